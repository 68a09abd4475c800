/*
 * Sends two tokenless requests on the client's fixed service: fetchString sends the params to
 * loginByPhone and fetchObject sends them to matchIdNumberAndPhone.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.ConfigApi;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api2.ApiClient;

import io.reactivex.Observer;

public class ConfigApiImpl implements ConfigApi {

    @Override
    public void release() {

    }

    /**
     * Neither method maps the reply, so observers get the full ResponseEntity, and no session
     * token goes with these calls.
     */
    @Override
    public void fetchString(ArrayMap<String, Object> params,
                                 Observer<ResponseEntity<String>> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().loginByPhone(params), observer);
    }

    @Override
    public void fetchObject(ArrayMap<String, Object> params, Observer<ResponseEntity<Object>> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().matchIdNumberAndPhone(params), observer);
    }

}
