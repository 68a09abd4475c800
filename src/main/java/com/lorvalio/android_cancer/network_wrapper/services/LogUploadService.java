/*
 * Retrofit declaration of a single multipart POST to api/logs that uploads one file part and sends
 * the app name as the project query parameter.
 */
package com.lorvalio.android_cancer.network_wrapper.services;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LogUploadService {
    @Multipart
    @POST("api/logs")
    Call<ResponseBody> uploadLog(@Query("project") String appName, @Part MultipartBody.Part partFile);
}
