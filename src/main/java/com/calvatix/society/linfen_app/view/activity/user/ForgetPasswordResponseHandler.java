/*
 * Delivers a result to ForgetPasswordActivity.handleResponse as a ResponseEntity, together with
 * the activity captured at creation.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class ForgetPasswordResponseHandler implements ResultCallback {

    private final ForgetPasswordActivity activity;

    private ForgetPasswordResponseHandler(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(ForgetPasswordActivity activity) {
        return new ForgetPasswordResponseHandler(activity);
    }

    /**
     * Casting to ResponseEntity throws ClassCastException for any other type, so callers must
     * deliver that type; null passes through.
     */
    @Override
    public void accept(Object o) {
        ForgetPasswordActivity.handleResponse(activity, (ResponseEntity) o);
    }
}
