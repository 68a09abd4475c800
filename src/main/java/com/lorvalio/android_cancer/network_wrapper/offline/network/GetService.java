/*
 * Retrofit call that sends a GET with the token as a header and each map entry as a query
 * parameter, returning the raw response body.
 */
package com.lorvalio.android_cancer.network_wrapper.offline.network;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

public interface GetService {
    @GET(" ")
    Call<ResponseBody> loadData(
            @Header("token") String token,
            @QueryMap HashMap<String, Object> body
    );
}
