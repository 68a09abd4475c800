/*
 * Handles the auth-cycle answer for RoutePresenter. On result code 0 it shows the AuthCycle data,
 * otherwise the error message ApiException derives, and it does nothing once the presenter's view
 * has been cleared.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class AuthCycleCallback implements ResultCallback {

    private final RoutePresenter presenter;

    private AuthCycleCallback(RoutePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(RoutePresenter presenter) {
        return new AuthCycleCallback(presenter);
    }

    @Override
    public void onResult(Object o) {
        // The presenter's view is nulled on detach while the request may still answer.
        if (presenter.view == null) {
            return;
        }
        // The result is expected to be a ResponseEntity whose data, on success, is an AuthCycle.
        ResponseEntity entity = (ResponseEntity) o;
        if (entity.getResultCode() == 0) {
            presenter.view.showAuthCycle((AuthCycle) entity.getData());
        } else {
            presenter.view.showPayError(ApiException.getErrorMessage(entity));
        }
    }
}
