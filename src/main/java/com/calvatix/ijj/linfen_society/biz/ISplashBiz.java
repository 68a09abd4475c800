/*
 * Declares the splash-screen calls: fetching the image as a raw body and fetching the
 * configuration as a full Retrofit Response of string pairs.
 */
package com.calvatix.ijj.linfen_society.biz;

import android.support.v4.util.ArrayMap;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface ISplashBiz {
    void downloadSplashImage(String url, Observer<ResponseBody> responseBodyObserver);

    /**
     * The Retrofit Response wrapper leaves HTTP status and headers visible to the observer, not
     * just the body.
     */
    void loadSplashConfig(String url, Observer<Response<ArrayMap<String, String>>> responseObserver);
}
