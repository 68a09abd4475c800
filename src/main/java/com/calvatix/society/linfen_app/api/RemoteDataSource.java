/*
 * Implements FileApi by forwarding each call to the shared ApiClient service with the current
 * session token. It then hands the request that call returns, together with the caller's observer,
 * to ApiClient.subscribeSafely. It holds no state, so release has nothing to do.
 */
package com.calvatix.society.linfen_app.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.society.linfen_app.api3.FileApi;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

public class RemoteDataSource implements FileApi {

    @Override
    public void release() {
        // nothing to release
    }

    @Override
    public void fetchStatus(Observer<ResponseEntity<Object>> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
                .getUserInfo(SessionManager.getInstance().getToken()), observer
        );
    }

    @Override
    public void downloadFile(ArrayMap<String, Object> queryMap, Observer<ResponseBody> observer) {
        // Passes the caller's query map unchanged to bindUserDevice, and the reply reaches the
        // observer as a raw ResponseBody.
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
                .bindUserDevice(SessionManager.getInstance().getToken(), queryMap), observer
        );
    }


}
