/*
 * Singleton that builds the app's Retrofit services and runs uploads and downloads on RxJava
 * schedulers. The constructor sets up a shared OkHttp builder with logging, a user-agent
 * interceptor, timeouts and retry, and builds the default service. initServices builds the app,
 * update and sms services from the stored server hosts, and their getters call it on first use.
 * Every service converts JSON with Jackson and returns RxJava 2 types. uploadFile and postForFile
 * do their network work on io threads and deliver to the observer on the main thread. postForFile
 * writes the file on a computation thread in between.
 */
package com.calvatix.society.linfen_app.api2;

import android.content.pm.ApplicationInfo;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api.transfer.DownloadObserver;
import com.calvatix.society.linfen_app.api.transfer.ProgressListener;
import com.calvatix.society.linfen_app.api.transfer.ProgressResponseBody;
import com.calvatix.society.linfen_app.api.transfer.UploadObserver;
import com.calvatix.society.linfen_app.api.transfer.UploadRequestBody;
import com.calvatix.society.linfen_app.core.SessionManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Desc: 网络引擎
 */
public class ApiClient {
    /**
     * Created eagerly when the class loads, so SessionManager's context must already be available.
     */
    private static final ApiClient instance = new ApiClient();
    /**
     * Shared by every service; each build() call makes a new client with the same settings.
     */
    private final OkHttpClient.Builder httpClientBuilder;
    private ApiService appService;
    private ApiService updateService;
    private ApiService smsService;
    private ApiService defaultService;

    private ApiClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Debuggable builds log request and response headers only, never bodies; other builds log
        // nothing.
        boolean debuggable = (SessionManager.getInstance().getContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        interceptor.setLevel(debuggable ? HttpLoggingInterceptor.Level.HEADERS
                : HttpLoggingInterceptor.Level.NONE);
        httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(interceptor);
        httpClientBuilder.addInterceptor(new UserAgentInterceptor());
        new Cache(SessionManager.getInstance().getCacheFile(),
                10 * 1024 * 1024);
        try {
            httpClientBuilder.connectTimeout(AppConstants.timeoutSeconds,
                    TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(AppConstants.timeoutSeconds,
                    TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(AppConstants.timeoutSeconds,
                    TimeUnit.SECONDS);
            httpClientBuilder.retryOnConnectionFailure(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hostUrl = "http://172.16.5.207:8001/";
        // This is the service getService returns.
        defaultService = new Retrofit.Builder().baseUrl(hostUrl)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build()).build().create(ApiService.class);
    }

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Subscribes on io and delivers on the main thread; subscribe simply delegates here.
     */
    public static <T> void subscribeSafely(Observable<T> observable,
                                          Observer<? super T> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static <T> void subscribe(Observable<T> observable, Observer<? super T> observer) {
        subscribeSafely(observable, observer);
    }

    /**
     * An empty or null serverUrl falls back to the built-in file server upload address.
     */
    public static void uploadFile(String serverUrl, File file, UploadObserver<ResponseBody> uploadObserver) {
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = "http://file.storage.sx.portal.example/upload";
        }
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        // The observer is both the body's progress sink and the call's subscriber, so it receives
        // percent updates as well as the response.
        UploadRequestBody requestBody = new UploadRequestBody(file, uploadObserver);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        parts.add(part);
        Observable observable = ApiClient.getInstance()
                .getApiService().uploadFiles(serverUrl, parts);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uploadObserver);
    }

    /**
     * Posts params to the URL and saves the answer in the file's directory under the file's name.
     * On a computation thread the body is wrapped so progressListener sees the bytes, and
     * saveResponseToFile then writes it. The result map reaches downloadObserver on the main
     * thread.
     */
    public static void postForFile(String fileAccessUrl, ArrayMap<String, Object> params, final File file,
                                   final DownloadObserver<ArrayMap<String, Object>> downloadObserver,
                                   final ProgressListener progressListener) {
        Observable observable = ApiClient.getInstance()
                .getApiService().downloadFile(fileAccessUrl, params);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<Response<ResponseBody>, ArrayMap<String, Object>>() {
                    @Override
                    public ArrayMap<String, Object> apply(Response<ResponseBody> response) throws Exception {
                        // A response without a body, as Retrofit gives for an error status, skips
                        // the wrapping.
                        if (response.body() != null) {
                            // Rebuilding with the raw response keeps the original status code,
                            // which saveResponseToFile checks.
                            response = Response.success(new ProgressResponseBody(response.body(), progressListener), response.raw());
                        }
                        return downloadObserver.saveResponseToFile(response, file.getParent(), file.getName());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadObserver);
    }

    /**
     * Reads the stored server hosts; when there are none, it writes a default set and uses that.
     * Any missing or empty host among the app, update and sms servers is replaced by its default
     * before its service is built. Calling this again rebuilds all three services.
     */
    public void initServices() {
        ArrayMap<String, String> serverHosts = CommonUtilsKt.getServerHosts();
        LogUtility.w("CommonUtilsKt.getServerHosts()" + serverHosts);
        if (null == serverHosts) {
            serverHosts = new ArrayMap<>();
            serverHosts.put("society-app-server", "http://api.app.main.portal.example");
            serverHosts.put("app-update-server", "http://update.app.portal.example");
            serverHosts.put("static-resource-server", "http://file.storage.main.portal.example/static");
            serverHosts.put("file-server", "http://file.storage.main.portal.example");
            serverHosts.put("sms-server", "http://sms.main.portal.example");
            serverHosts.put("security-public-key-url", "http://security.main.portal.example/security/public.der");
            // 设置serverhosts
            CommonUtilsKt.writeServerHostFile(SessionManager.getInstance().getContext(), serverHosts);
        }
        if (TextUtils.isEmpty(serverHosts.get("society-app-server"))) {
            serverHosts.put("society-app-server", "http://api.app.main.portal.example");
        }
        // The app service's base ends in the mobile foundation path, so its endpoint paths are
        // relative to that path. The update and sms bases end with a slash only.
        appService = new Retrofit.Builder()
                // 通用服务器
                .baseUrl(serverHosts.get("society-app-server") + "/foundation/v1.0/mobile/")
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build()).build()
                .create(ApiService.class);

        if (TextUtils.isEmpty(serverHosts.get("app-update-server"))) {
            serverHosts.put("app-update-server", "http://update.app.portal.example");
        }
        updateService = new Retrofit.Builder().baseUrl(serverHosts.get("app-update-server") + "/")
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build()).build()
                .create(ApiService.class);

        if (TextUtils.isEmpty(serverHosts.get("sms-server"))) {
            serverHosts.put("sms-server", "http://sms.main.portal.example");
        }
        smsService = new Retrofit.Builder().baseUrl(serverHosts.get("sms-server") + "/")
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build()).build()
                .create(ApiService.class);
    }

    /**
     * Lazy: the first call builds all three services through initServices.
     */
    public ApiService getSmsService() {
        if (null == smsService) {
            initServices();
        }
        return smsService;
    }

    /**
     * Builds a new service on each call for another host, with the same foundation path and client
     * settings; nothing is cached.
     */
    public ApiService createService(String hostUrl) {
        return new Retrofit.Builder().baseUrl(hostUrl + "/foundation/v1.0/mobile/")
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(
                        RxJava2CallAdapterFactory.create())
                .client(httpClientBuilder.build()).build()
                .create(ApiService.class);
    }

    /**
     * Same lazy start as getSmsService; the warning is logged each time the services have to be
     * built.
     */
    public ApiService getApiService() {
        if (null == appService) {
            LogUtility.w("apiService is null invoke init()");
            initServices();
        }
        return appService;
    }


    public ApiService getUpdateService() {
        if (null == updateService) {
            initServices();
        }
        return updateService;
    }

    /**
     * The constructor's default service, which needs no initServices.
     */
    public ApiService getService() {
        return defaultService;
    }
}
