package com.lorvalio.android_cancer.network_wrapper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The HTTP client of the offline requests (RequestManager): a plain OkHttp client with connect
 * and read time-outs.
 */
public class OkHttpCustomClient {

    public static OkHttpClient create() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }
}
