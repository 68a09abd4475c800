/*
 * Makes two raw fetches: downloadFile hands the body from getErrorCodeMessages at fileUrl straight
 * to the observer, and fetchHeaders asks getMapFromUrl on getService() for a string map, first
 * rewriting the url to the configured server when one is set.
 */
package com.calvatix.society.linfen_app.api;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api3.DownloadApi;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.core.SessionManager;

import io.reactivex.Observer;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class DownloadApiImpl implements DownloadApi {

    @Override
    public void downloadFile(String fileUrl,  Observer<ResponseBody> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().getErrorCodeMessages(fileUrl), observer);
    }

    @Override
    public void fetchHeaders(String url, Observer<Response<ArrayMap<String, String>>> observer) {
        // The config_server setting, when not empty, stands in for the scheme and host of the url.
        Context context = SessionManager.getInstance().getContext();
        String configServer = context == null ? null : context.getString(R.string.config_server);
        if (!TextUtils.isEmpty(configServer)) {
            // HttpUrl.get throws IllegalArgumentException on a url that is not well-formed http or
            // https; encodedPath always starts with a slash, so a path /x/y with query z=1 becomes
            // configServer + "/x/y?z=1", and a url with no query gets no "?".
            HttpUrl parsed = HttpUrl.get(url);
            url = configServer + parsed.encodedPath() + (parsed.encodedQuery() == null ? "" : "?" + parsed.encodedQuery());
        }
        ApiClient.subscribeSafely(ApiClient.getInstance().getService().getMapFromUrl(url), observer);
    }
}
