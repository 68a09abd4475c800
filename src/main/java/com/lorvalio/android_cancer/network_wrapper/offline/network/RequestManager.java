/*
 * Sends GET or POST requests through Retrofit, hands the text result to one shared DataCallback,
 * and stores a copy of each successful response in the offline database. Each cached row is keyed
 * by a hash of the url, header text and parameter map. When the device has no network, or a sent
 * call fails, the newest row under that key is read on an AsyncTask and delivered in place of live
 * data. create is the only entry point: it stores the application context and gives the database
 * helper to DatabaseManager before any request. The callback, the context and the main-thread
 * toast handler are static and shared by every request.
 */
package com.lorvalio.android_cancer.network_wrapper.offline.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvalio.android_cancer.network_wrapper.OkHttpCustomClient;
import com.lorvalio.android_cancer.network_wrapper.offline.database.DatabaseManager;
import com.lorvalio.android_cancer.network_wrapper.offline.database.OfflineDataBaseHelper;
import com.lorvalio.android_cancer.network_wrapper.offline.database.OfflineDatabaseDao;
import com.lorvalio.android_cancer.network_wrapper.offline.database.RequestBean;
import com.lorvalio.android_cancer.network_wrapper.utils.EncryptUtil;
import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.lorvalio.android_cancer.network_wrapper.util.NetworkUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class RequestManager {
    public static final int GET = 0;
    /**
     * Public and mutable. When false, responses are not cached, failures go straight to onError,
     * and with no network only the poor-network toast appears.
     */
    public static boolean offlineEnable = true;
    public static final int POST = 1;
    public static final int PUT = 2;
    public static final int DELETE = 3;

    /**
     * Bound to the main looper so toasts show from any thread. Message 0 means cached data is
     * being used; 1 means no network with caching off.
     */
    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    /** 处理网络加载不出来数据，加载离线数据的情况 */
                    Toast.makeText(mContext, "当前加载离线数据", Toast.LENGTH_SHORT).show();

                    break;
                case 1:
                    Toast.makeText(mContext, "您的网络状况不佳", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One callback shared by every request. It must be set before results arrive, and a later
     * setDataCallback also redirects results of requests still in flight.
     */
    private static DataCallback dataCallback;
    /**
     * Holds the application context, not the caller's, so the static field does not keep a screen
     * alive. The toasts and the network check read it.
     */
    private static Context mContext;

    /**
     * 一般情况下建议使用这个请求方法
     *
     * @param context        上下文
     * @param requestMethod  请求方式
     * @param url            完整的请求地址
     * @param token          token，如果需要使用的话
     * @param parameter      参数体
     */
    public static void create(Context context, int requestMethod, String url, String token, HashMap<String, Object> parameter) {
        // Must come first, because both request helpers and the handler read mContext.
        mContext = context.getApplicationContext();
        DatabaseManager.initializeInstance(OfflineDataBaseHelper.getInstance(mContext));
        // Codes outside 0 to 3 hit default and send nothing, with no callback.
        switch (requestMethod) {
            case GET:
                createGetRequest(url,token, parameter);
                break;
            case POST:
                createPostRequest(url, token, parameter);
                break;
            case PUT:
                createPutRequest(url, token, parameter);
                break;
            case DELETE:
                createDeleteRequest(url, token, parameter);
                break;
            default:
                break;
        }
    }

    private static void createDeleteRequest(String url, String token, HashMap<String, Object> parameter) {
    }

    private static void createPutRequest(String url, String token, HashMap<String, Object> parameter) {
    }

    private static void createPostRequest(final String baseUrl,String token,  @NonNull final HashMap<String, Object> parameter) {
        // A Retrofit instance is built per call. Retrofit's baseUrl throws
        // IllegalArgumentException unless the url's path ends in '/', so that happens before any
        // request.
        PostService postService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpCustomClient.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(PostService.class);
        // With no connection the request is never sent; the cache branch below answers instead.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            // enqueue runs the call off the calling thread. Retrofit on Android delivers these
            // callbacks on the main thread, so the cache write below gets its own thread.
            postService.loadData(token, parameter).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            // A response body can be read only once, so the text is kept for both
                            // the callback and the cache row.
                            final String responseContent = response.body().string();
                            // A missing callback raises NullPointerException, which the
                            // IOException handler below does not catch.
                            if (dataCallback == null) {
                                throw new NullPointerException("DataCallback cannot be null");
                            } else {
                                // Live data is delivered before caching, so the caller does not
                                // wait on the database.
                                dataCallback.callData(responseContent);

                                // The key joins the final url, the request's header text and the
                                // map's toString in that order. The offline branch builds the same
                                // three parts from the method's arguments.
                                final String url = call.request().url() == null ? "" : call.request().url().toString();
                                final String head = call.request().headers() == null ? "" : call.request().headers().toString();
                                final String body = parameter.toString();
                                final String hash = EncryptUtil.SHA512(url + head + body);
                                if (offlineEnable) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Stamps the row with the current millisecond time,
                                            // which the no-network toast shows later.
                                            OfflineDatabaseDao.insertIntoDataBase(new RequestBean(hash, url, head, body, responseContent, System.currentTimeMillis()));
                                        }
                                    }).start();
                                }


                            }
                        } else {
                            // A status outside 200 to 299 sends the HTTP reason phrase without
                            // caching and without trying the cache.
                            dataCallback.onError(response.message());
                        }
                    } catch (IOException e) {
                        dataCallback.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        t.printStackTrace();
                        if (offlineEnable) {
                            String url = call.request().url() == null ? "" : call.request().url().toString();
                            String header = call.request().headers() == null ? "" : call.request().headers().toString();
                            String body = parameter.toString();
                            String hash = EncryptUtil.SHA512(url + header + body);
                            new AsyncTask<String, Void, List<RequestBean>>() {
                                @Override
                                protected List<RequestBean> doInBackground(String... strings) {
                                    // strings[0] is the hash passed to execute.
                                    return OfflineDatabaseDao.queryFromDataBase(strings[0]);
                                }

                                @Override
                                protected void onPostExecute(List<RequestBean> requestBeans) {
                                    super.onPostExecute(requestBeans);
                                    // The query returns at most one row, so index 0 is the newest
                                    // cached response. Unlike the no-network path, no toast is
                                    // shown here.
                                    if (requestBeans.size() > 0) {
                                        dataCallback.callData(requestBeans.get(0).getFormContent());
                                    } else {
                                        dataCallback.onError("暂无离线数据");
                                    }
                                }
                            }.execute(hash);
                        } else {
                            dataCallback.onError(t.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            //本地数据库读取
            if (offlineEnable) {
                // GET is used only as message code 0, which the handler turns into the
                // offline-data toast.
                handler.sendEmptyMessage(GET);
                // Rebuilds the header text as name: value lines, and only when a token was given,
                // so the key can line up with the one built from the request's headers online.
                StringBuilder headBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(token)) {
                    headBuilder.append("token").append(": ").append(token).append("\n");
                }
                String bodyString = "";
                // A null map leaves the body part of the key empty.
                if (parameter != null) {
                    bodyString = parameter.toString();
                }

                // Same url, header and body order as the online key.
                String sha512Hash = EncryptUtil.SHA512(baseUrl + headBuilder.toString() + bodyString);
                // AsyncTask runs the query on a background thread and onPostExecute on the main
                // thread, where the callback and the toast run.
                AsyncTask<String, Void, List<RequestBean>> asyncTask = new AsyncTask<String, Void, List<RequestBean>>() {
                    @Override
                    protected List<RequestBean> doInBackground(String... strings) {
                        System.out.println("doInBackground  ...");
                        return OfflineDatabaseDao.queryFromDataBase(strings[0]);
                    }

                    @Override
                    protected void onPostExecute(List<RequestBean> requestBeans) {
                        System.out.println("onPostExecute  ...");
                        if (requestBeans.size() > 0) {
                            dataCallback.callData(requestBeans.get(0).getFormContent());
                            // updateTime is the millisecond stamp written at insert, shown as
                            // local time in yyyy-MM-dd HH:mm:ss form.
                            Date date = new Date(requestBeans.get(0).getUpdateTime());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            String s = simpleDateFormat.format(date);
                            Toast.makeText(mContext, "当前数据为 " + s + " 缓存数据", Toast.LENGTH_LONG).show();
                        } else {
                            dataCallback.onError("暂无离线数据");
                        }
                    }
                };
                // AsyncTask expects execute on the main thread, so create should be called there.
                asyncTask.execute(sha512Hash);
                LogUtility.d("async task executed");
            } else {
                // Caching off and no network: only the poor-network toast appears, and the
                // callback is never called.
                handler.sendEmptyMessage(1);
            }

        }
    }

    /**
     * Same flow as createPostRequest, except that the map is sent as query parameters. The stored
     * url therefore contains them, and the offline key has to add them too.
     */
    private static void createGetRequest(final String baseUrl,String token, @NonNull final HashMap<String, Object> parameter) {

        GetService getService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpCustomClient.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build()
                .create(GetService.class);
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            getService.loadData(token,parameter).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.isSuccessful()) {
                            final String responseContent = response.body().string();
                            if (dataCallback == null) {
                                throw new NullPointerException("DataCallback cannot be null");
                            } else {
                                dataCallback.callData(responseContent);

                                // Here the url already carries the query string made from the map,
                                // so the map appears in the key twice: inside the url and as its
                                // toString.
                                final String url = call.request().url() == null ? "" : call.request().url().toString();
                                final String head = call.request().headers() == null ? "" : call.request().headers().toString();
                                final String body = parameter.toString();
                                final String hash = EncryptUtil.SHA512(url + head + body);
                                if (offlineEnable) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            OfflineDatabaseDao.insertIntoDataBase(new RequestBean(hash, url, head, body, responseContent, System.currentTimeMillis()));
                                        }
                                    }).start();
                                }


                            }
                        } else {
                            dataCallback.onError(response.message());
                        }
                    } catch (IOException e) {
                        dataCallback.onError(e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        t.printStackTrace();
                        // Same cache fallback as the POST path, keyed on the url that includes the
                        // query.
                        if (offlineEnable) {
                            String url = call.request().url() == null ? "" : call.request().url().toString();
                            String header = call.request().headers() == null ? "" : call.request().headers().toString();
                            String body = parameter.toString();
                            String hash = EncryptUtil.SHA512(url + header + body);
                            new AsyncTask<String, Void, List<RequestBean>>() {
                                @Override
                                protected List<RequestBean> doInBackground(String... strings) {
                                    return OfflineDatabaseDao.queryFromDataBase(strings[0]);
                                }

                                @Override
                                protected void onPostExecute(List<RequestBean> requestBeans) {
                                    super.onPostExecute(requestBeans);
                                    if (requestBeans.size() > 0) {
                                        dataCallback.callData(requestBeans.get(0).getFormContent());
                                    } else {
                                        dataCallback.onError("暂无离线数据");
                                    }
                                }
                            }.execute(hash);
                        } else {
                            dataCallback.onError(t.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            //本地数据库读取
            if (offlineEnable) {
                // GET is used only as message code 0, the offline-data toast.
                handler.sendEmptyMessage(GET);
                StringBuilder headBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(token)) {
                    headBuilder.append("token").append(": ").append(token).append("\n");
                }
                String bodyString = "";
                // The online path stores the request's url, which carries the parameters as its
                // query, so the same url is built here.
                HttpUrl.Builder requestUrl = HttpUrl.get(baseUrl).newBuilder();
                if (parameter != null) {
                    bodyString = parameter.toString();
                    // Parameters are added in the map's own iteration order, the same order its
                    // toString uses, so both parts of the key describe the map identically.
                    for (Map.Entry<String, Object> entry : parameter.entrySet()) {
                        requestUrl.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }

                // The built url's text comes first. For example, a base ending in '/' with the map
                // {a=1} becomes that base plus ?a=1, followed by the header text and "{a=1}".
                String sha512Hash = EncryptUtil.SHA512(requestUrl.build() + headBuilder.toString() + bodyString);
                AsyncTask<String, Void, List<RequestBean>> asyncTask = new AsyncTask<String, Void, List<RequestBean>>() {
                    @Override
                    protected List<RequestBean> doInBackground(String... strings) {
                        System.out.println("doInBackground  ...");
                        return OfflineDatabaseDao.queryFromDataBase(strings[0]);
                    }

                    @Override
                    protected void onPostExecute(List<RequestBean> requestBeans) {
                        System.out.println("onPostExecute  ...");
                        if (requestBeans.size() > 0) {
                            dataCallback.callData(requestBeans.get(0).getFormContent());
                            Date date = new Date(requestBeans.get(0).getUpdateTime());
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            String s = simpleDateFormat.format(date);
                            Toast.makeText(mContext, "当前数据为 " + s + " 缓存数据", Toast.LENGTH_LONG).show();
                        } else {
                            dataCallback.onError("暂无离线数据");
                        }
                    }
                };
                asyncTask.execute(sha512Hash);
                LogUtility.d("async task executed");
            } else {
                // POST is used only as message code 1, the poor-network toast.
                handler.sendEmptyMessage(POST);
            }

        }
    }

    /**
     * Replaces the one callback that every later and pending result goes to.
     */
    public static void setDataCallback(DataCallback callback) {
        dataCallback = callback;
    }

    /**
     * Receives either response text, live or cached, or an error message. In the paths shown, both
     * run on the main thread.
     */
    public interface DataCallback {
        void callData(String data);

        void onError(String e);
    }
}
