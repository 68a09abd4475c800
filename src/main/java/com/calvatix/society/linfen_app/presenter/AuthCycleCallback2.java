/*
 * Turns the reply to AuthCyclePresenter's cycle query into a view update. The result is cast to
 * ResponseEntity, and the presenter's view gets either the data as an AuthCycle or an error text.
 */
package com.calvatix.society.linfen_app.presenter;

import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.ResultCallback;

final class AuthCycleCallback2 implements ResultCallback {

    private final AuthCyclePresenter presenter;

    private AuthCycleCallback2(AuthCyclePresenter presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(AuthCyclePresenter presenter) {
        return new AuthCycleCallback2(presenter);
    }

    @Override
    public void onResult(Object o) {
        ResponseEntity entity = (ResponseEntity) o;
        // Result code 0 is the only success case; any other code goes to the error branch.
        if (entity.getResultCode().intValue() == 0) {
            presenter.view.showCycle((AuthCycle) entity.getData());
        } else {
            presenter.view.showCycleError(ApiException.getErrorMessage(entity));
        }

    }
}
