/*
 * POSTs the map as a converter-serialized body with the token in a header, returning the raw
 * response body.
 */
package com.lorvalio.android_cancer.network_wrapper.offline.network;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 用来提交的接口，提供给请求类使用
 */
public interface PostService {
    @POST(" ")
    Call<ResponseBody> loadData(
            @Header("token") String token,
            @Body HashMap<String, Object> body
    );
}
