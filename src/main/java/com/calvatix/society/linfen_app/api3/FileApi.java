/*
 * Declares a param-driven download delivered as a raw ResponseBody and a no-argument status call
 * delivered as a wrapped Object, with release() from BaseApi.
 */
package com.calvatix.society.linfen_app.api3;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.bean.ResponseEntity;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public interface FileApi extends BaseApi {

    void downloadFile(ArrayMap<String, Object> params,
                      Observer<ResponseBody> observer);

    void fetchStatus(Observer<ResponseEntity<Object>> observer);
}
