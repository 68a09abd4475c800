/*
 * Declares a streamed Retrofit GET to a URL given on each call, so the response body is read as a
 * stream rather than buffered in memory.
 */
package com.calvatix.ijj.linfen_society.core;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface AppUpdateService {

    @GET
    @Streaming
    Observable<ResponseBody> updateApp(@Url String imageUrl);

}
