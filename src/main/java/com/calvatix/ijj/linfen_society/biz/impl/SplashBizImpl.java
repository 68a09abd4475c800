/*
 * Fetches splash resources through RetrofitEngine: the image download uses the app service and the
 * configuration uses the default service, and each request goes to subscribeAsync, which delivers
 * its result to the caller's observer.
 */
package com.calvatix.ijj.linfen_society.biz.impl;

import android.support.v4.util.ArrayMap;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.biz.ISplashBiz;
import com.calvatix.ijj.linfen_society.network.ApiService;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class SplashBizImpl implements ISplashBiz {

    @Override
    public void downloadSplashImage(String imageUrl, Observer<ResponseBody> observer) {
        RetrofitEngine instance = RetrofitEngine.getInstance();
        // Logs the engine and service objects at warning level before the request is built.
        LogUtility.w("RetrofitEngine.getInstance()" + instance);
        ApiService apiService = instance.getAppService();
        LogUtility.w("RetrofitEngine.getInstance().getApiService():" + apiService);

        Observable<ResponseBody> responseBodyObservable = apiService.loadErrorProfile(imageUrl);
        RetrofitEngine.subscribeAsync(responseBodyObservable, observer);
    }

    @Override
    public void loadSplashConfig(String url, Observer<Response<ArrayMap<String, String>>> observer) {
        // Uses the default service, not the app service, and keeps the Retrofit Response wrapper
        // so the observer can read both status and body.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getDefaultService()
                .loadServerProfile(url), observer);
    }

}
