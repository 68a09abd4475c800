/*
 * Handles the server host response requested by ErrorCodePresenter.loadData. On an HTTP success it
 * saves the host map to a file and sets the base URL to the host stored under society-app-server.
 * It then rebuilds the API services, and only after that starts the error table download and the
 * view's retry. On a failure it logs the message and hides the loading view.
 */
package com.calvatix.society.linfen_app.presenter;

import android.support.v4.util.ArrayMap;

import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ResultCallback;

import retrofit2.Response;

final class ErrorProfileCallback implements ResultCallback {

    private final ErrorCodePresenter presenter;

    private ErrorProfileCallback(ErrorCodePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(ErrorCodePresenter presenter) {
        return new ErrorProfileCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        Response<ArrayMap<String, String>> response = (Response<ArrayMap<String, String>>) o;
        if (response.isSuccessful()) {
            com.calvatix.social.module_common.CommonUtilsKt.writeServerHostFile(presenter.view.getViewContext(), response.body());
            com.calvatix.social.module_common.NetworkConfig.setBaseUrl((String) CommonUtilsKt.getServerHosts().get("society-app-server"));
            ApiClient.getInstance().initServices();
            presenter.loadErrorMessages(presenter.view.getErrorText());
            presenter.view.onRetryClicked();
        } else {
            L.e(response.message());
            presenter.view.hideLoading();
        }
    }
}
