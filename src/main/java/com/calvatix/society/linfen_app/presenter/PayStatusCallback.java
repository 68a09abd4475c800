package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

/**
 * Shows the PayStatus carried by a successful ResponseEntity (result code 0) for
 * RoutePresenter.loadPayStatus, or the error text ApiException builds from the entity for any
 * other code.
 */
final class PayStatusCallback implements ResultCallback {

    private final RoutePresenter presenter;

    private PayStatusCallback(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(RoutePresenter presenter) {
        return new PayStatusCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        // The result must be a ResponseEntity; on success, its data must be a PayStatus.
        ResponseEntity entity = (ResponseEntity) o;
        if (entity.getResultCode() == 0) {
            presenter.view.showPayStatus((PayStatus) entity.getData());
        } else {
            presenter.view.showPayError(ApiException.getErrorMessage(entity));
        }
    }
}
