package com.calvatix.ijj.module_common.http

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The file server: a multipart POST of one file to an absolute url, answered with the raw body
 * ({"url": ...}).
 */
interface CollectService {

    @Multipart
    @POST
    fun upload(@Url url: String, @Part file: MultipartBody.Part): Observable<ResponseBody>
}
