package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import java.util.ArrayList;

/**
 * Handles the pay-record answer for RoutePresenter.loadAgent. On result code 0 it shows the
 * records from the entity's data and then any notice; other codes show the error message
 * ApiException derives.
 */
final class RouteListCallback implements ResultCallback {

    private final RoutePresenter presenter;

    private RouteListCallback(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(RoutePresenter presenter) {
        return new RouteListCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        ResponseEntity entity = (ResponseEntity) o;
        if (entity.getResultCode() == 0) {
            presenter.view.showPayRecords((ArrayList) entity.getData());
            // The accessory is optional; when present, it is expected to be a String shown as a
            // notice after the records.
            if (entity.getAccessory() != null) {
                presenter.view.showNotice((String) entity.getAccessory());
            }

        } else {
            presenter.view.showPayError(ApiException.getErrorMessage(entity));
        }
    }
}
