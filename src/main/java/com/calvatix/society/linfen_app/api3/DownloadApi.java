/*
 * Declares two raw fetches: a ResponseBody from a file url, and a retrofit Response carrying a
 * string map.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface DownloadApi {

    void downloadFile(String fileUrl, Observer<ResponseBody> observer);

    void fetchHeaders(String url, Observer<Response<ArrayMap<String, String>>> observer);
}
