/*
 * Submits a record map with the session token to the service's setUserPassword and unwraps the
 * reply through ResponseMapper for an Object-typed observer; release() is empty.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.RecordApi;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class RecordApiImpl implements RecordApi {

    @Override
    public void release() {}

    @Override
    public void submitRecord(ArrayMap map, Observer<Object> observer) {
        String token = SessionManager.getInstance().getToken();
        // The raw ArrayMap and Observable types let callers pass a map with any key and value
        // types.
        Observable observable = ApiClient.getInstance()
                .getApiService()
                .setUserPassword(token, map)
                .map(new ResponseMapper<>());
        ApiClient.subscribeSafely(observable, observer);
    }
}
