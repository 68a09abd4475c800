package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.DownloadApi;
import com.calvatix.society.linfen_app.api2.ApiClient;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * This does not extend BaseApi. The two calls use different services.
 */
public class DownloadApiImpl implements DownloadApi {

    @Override
    public void downloadFile(String fileUrl,  Observer<ResponseBody> observer) {
        // The body is returned raw, and the observer owns reading and closing it.
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().downloadFile(fileUrl), observer);
    }

    @Override
    public void fetchHeaders(String url, Observer<Response<ArrayMap<String, String>>> observer) {
        // This uses getService(), not getApiService().
        ApiClient.subscribeSafely(ApiClient.getInstance().getService().fetchHeaders(url), observer);
    }
}
