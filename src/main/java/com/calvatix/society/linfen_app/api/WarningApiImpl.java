/*
 * Sends the session token and a fixed empty second argument to loadNewestMessage on the client's
 * fixed service, then subscribes the caller's observer through ApiClient.subscribeSafely; there is
 * no release() because the interface does not extend BaseApi.
 */
package com.calvatix.society.linfen_app.api;

import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.api3.WarningApi;
import com.calvatix.society.linfen_app.bean.WarningMessage;
import com.calvatix.society.linfen_app.core.SessionManager;

import io.reactivex.Observer;

/**
 * Fetches the newest warning notice; ResponseMapper unwraps it for the observer.
 */
public class WarningApiImpl implements WarningApi {

    @Override
    public void queryWarning(Observer<WarningMessage> observer) {
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
                .loadNewestMessage(SessionManager.getInstance().getToken(), "")
                .map(new ResponseMapper<>()), observer);
    }
}
