/*
 * Requests the auth cycle for the given params from a service built on the caller's url, sending
 * the session token with it.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.AuthCycleApi;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class AuthCycleApiImpl implements AuthCycleApi {

    @Override
    public void queryAuthCycle(String url, ArrayMap<String, Object> params,
                               Observer<ResponseEntity<AuthCycle>> observer) {
        String token = SessionManager.getInstance().getToken();
        // There is no ResponseMapper step here, so the observer receives the whole ResponseEntity
        // and must unwrap the AuthCycle itself.
        Observable<ResponseEntity<AuthCycle>> observable = ApiClient.getInstance()
                .createService(url)
                .getAuthCycle(token, params);
        ApiClient.subscribeSafely(observable, observer);
    }
}
