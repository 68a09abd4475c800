/*
 * Loads the splash configuration, stores the returned server hosts, sets up the network services
 * and then hands off to the view's navigation. Alongside that it fetches a list of error entries,
 * merges them into a JSON file in app storage and publishes a code-to-message map on AppSingleton.
 * When no fresh entries are available, it rebuilds that map from the file instead. File reads and
 * writes run on the RxJava io scheduler, and their results are handled on the Android main thread.
 */
package com.calvatix.ijj.linfen_society.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.ijj.linfen_society.bean.ErrorEntity;
import com.calvatix.ijj.linfen_society.biz.ISplashBiz;
import com.calvatix.ijj.linfen_society.biz.impl.SplashBizImpl;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.ISplashView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SplashPresenter {

    /**
     * When this is null, loadSplash does nothing, and saveErrorMessages takes its file branch,
     * where readErrorCodeFile returns an empty list.
     */
    ISplashView view;
    private ISplashBiz biz;

    public SplashPresenter(ISplashView view) {
        this.view = view;
        this.biz = new SplashBizImpl();
    }

    /**
     * Asks biz for the config that matches the view's version and branches on the HTTP outcome. A
     * successful response leads to navigation and an unsuccessful one finishes the splash.
     */
    public void loadSplash() {
        if (view != null) {
            biz.loadSplashConfig(view.getVersion(), new HttpObserver<>(o -> {
                        Response<ArrayMap<String, String>> response = (Response<ArrayMap<String, String>>) o;
                        if (response.isSuccessful()) {
                            // A null body is stored as an empty map, so this path never hands null
                            // to setServerHosts.
                            AppSingleton.getInstance().setServerHosts((response.body() == null) ? new ArrayMap<>() : response.body());
                            RetrofitEngine.getInstance().initServices();
                            loadErrorProfile(view.getToken());

                            // Navigation does not wait for the error-profile request; its result
                            // arrives later through its own observer.
                            view.onNavigate();
                        } else {
                            // On an unsuccessful response, no hosts are stored and the error
                            // profile is not requested.
                            LogUtility.e(response.message());
                            view.onSplashFinish();
                        }
                    }
            ));
        }
    }

    // 加载错误信息code map
    public void loadErrorProfile(String token) {
        // The raw body is parsed by hand here rather than through HttpObserver, so parse and read
        // failures stay inside onNext.
        biz.downloadSplashImage(token, new DefaultObserver() {

            @Override
            public void onNext(Object o) {
                ResponseBody responseBody = (ResponseBody) o;
                try {
                    ObjectMapper mapper = new ObjectMapper();
                    // The body is read fully as bytes and mapped into a ResponseEntity whose data
                    // is a list of ErrorEntity.
                    ResponseEntity<ArrayList<ErrorEntity>> responseEntity = mapper.readValue(responseBody.bytes(), new TypeReference<ResponseEntity<ArrayList<ErrorEntity>>>() {
                    });
                    if (responseEntity.getResultCode() == 0) {
                        // Null or empty data is still passed on, and saveErrorMessages then falls
                        // back to the saved file.
                        SplashPresenter.this.saveErrorMessages(responseEntity.getData());
                    } else {
                        LogUtility.e(ApiException.getApiExceptionMessage(responseEntity));
                    }
                } catch (Exception e) {
                    // A read or parse failure is only printed, so no error-code map is published
                    // from this response.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                LogUtility.d("load error profile completed");
            }
        });
    }

    /**
     * Publishes the error-code map either from the fresh list, also persisting it, or from the
     * saved file when the list is null or empty or the view is gone.
     */
    private void saveErrorMessages(ArrayList<ErrorEntity> errorEntityList) {
        if (view != null && (errorEntityList != null && !errorEntityList.isEmpty())) {
            SharedPreferences settings = view.getContext3().getSharedPreferences("errorMessagePreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Collections.max uses ErrorEntity's natural ordering; the non-empty check above keeps
            // it from throwing on an empty list.
            editor.putString("lastModifyTime", Collections.max(errorEntityList).getLastModifyTime());
            editor.apply();
            Observable.create(emitter -> {
                // A copy of the list is handed to the io thread, and the returned status string is
                // logged on the main thread.
                emitter.onNext(writeErrorCodeFile(new ArrayList<>(errorEntityList)));
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> LogUtility.w("save profile :"+o), Throwable::printStackTrace);
            // The map is built from the fresh list only, not from the merged file. With two
            // entries for code 500, "A" then "B", the code ends up mapped to "B".
            SparseArray<String> errorCodes = new SparseArray<>(errorEntityList.size());
            for (ErrorEntity error : errorEntityList) {
                if (!TextUtils.isEmpty(errorCodes.get(error.getCode()))) {
                    errorCodes.remove(error.getCode());
                }
                errorCodes.put(error.getCode(), error.getMessage());
            }
            AppSingleton.getInstance().setErrorCodes(errorCodes);
        } else {

            // Even with a null view this path runs; readErrorCodeFile then returns an empty list,
            // and an empty map is published.
            Observable.create(emitter -> {
                ArrayList<ErrorEntity> allErrorMessages = readErrorCodeFile();
                emitter.onNext(allErrorMessages);
                emitter.onComplete();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        ArrayList<ErrorEntity> errorEntities = (ArrayList<ErrorEntity>) o;
                        SparseArray<String> errorCodes = new SparseArray<>(errorEntities.size());
                        for (ErrorEntity error : errorEntities) {
                            errorCodes.put(error.getCode(), error.getMessage());
                        }
                        AppSingleton.getInstance().setErrorCodes(errorCodes);
                    }, Throwable::printStackTrace);
        }
    }

    /**
     * Merges the new entries with those already saved and rewrites the file as one JSON array. It
     * returns "write success!" or "write failed!", or "" when the list is null. It needs a
     * non-null view for getContext3, which saveErrorMessages checks before scheduling this call.
     */
    private String writeErrorCodeFile(ArrayList<ErrorEntity> errorEntityList) {

        String ret = "";

        if (errorEntityList != null) {
            ArrayList<ErrorEntity> oldErrorProfiles = readErrorCodeFile();
            // Set membership depends on ErrorEntity's equals and hashCode. The written array
            // follows the set's iteration order, not insertion order.
            Set<ErrorEntity> allErrorProfiles = new HashSet<>();
            Iterator iterator = errorEntityList.iterator();
            // Each new entry is compared against all saved entries; saved entries sharing its id
            // are dropped so that the new version replaces them.
            while (iterator.hasNext()) {
                ErrorEntity newErrorEntity = (ErrorEntity) iterator.next();
                Iterator oldIterator = oldErrorProfiles.iterator();
                while (oldIterator.hasNext()) {
                    ErrorEntity oldErrorEntity = (ErrorEntity) oldIterator.next();
                    if (oldErrorEntity.getId().equals(newErrorEntity.getId())) {
                        oldIterator.remove();
                    }
                }
            }
            // The saved entries left here matched no new id; all new entries are added after them.
            allErrorProfiles.addAll(oldErrorProfiles);
            if (!errorEntityList.isEmpty()) {
                allErrorProfiles.addAll(errorEntityList);
            }
            // If serialization fails, this stays empty, and an empty file is still written.
            String strContent = "";
            ObjectMapper mapper = new ObjectMapper();
            try {
                strContent = mapper.writeValueAsString(allErrorProfiles);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            File directory = view.getContext3().getFilesDir();
            if (!directory.exists()) {
                directory.mkdir();
            }
            // This is the same path readErrorCodeFile reads, so the two must change together.
            File file = new File(directory + File.separator + "errorCodeMsg.txt");
            try {
                if (file.exists()) {
                    file.delete();
                    file.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(file));
                writer.write(strContent);
                writer.flush();
                // The success status is set only after the content has been written and flushed.
                ret = "write success!";
            } catch (IOException e) {
                e.printStackTrace();
                ret = "write failed!";
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Returns the saved entries, or an empty list when the view is null, the file is absent or
     * reading or parsing fails.
     */
    final ArrayList<ErrorEntity> readErrorCodeFile() {
        ArrayList<ErrorEntity> list = new ArrayList<>();
        if (view != null) {
            StringBuilder sb = new StringBuilder();
            try {
                File file = new File(view.getContext3().getFilesDir() + File.separator + "errorCodeMsg.txt");
                if (file.exists()) {
                    InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
                    BufferedReader br = new BufferedReader(isr);
                    String mimeTypeLine = null;
                    // Lines are joined without separators, and the JSON parser accepts this
                    // because newlines are only whitespace between tokens.
                    while ((mimeTypeLine = br.readLine()) != null) {
                        sb.append(mimeTypeLine);
                    }
                    br.close();
                    ObjectMapper mapper = new ObjectMapper();
                    LogUtility.w("errorMsgCode:" + sb.toString());
                    list = mapper.readValue(sb.toString(), new TypeReference<ArrayList<ErrorEntity>>() {
                    });
                }
            } catch (IOException e) {
                // Jackson's parse exceptions are IOExceptions, so malformed content also ends
                // here, and the empty list is returned.
                e.printStackTrace();
            }
        }
        return list;
    }
}
