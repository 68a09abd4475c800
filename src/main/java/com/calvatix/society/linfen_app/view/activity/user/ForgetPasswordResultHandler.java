/*
 * Forwards a ResponseEntity result to ForgetPasswordActivity.handleResetResult along with the
 * activity and two strings captured at creation, so values known when the request is made reach
 * the handler with its response.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class ForgetPasswordResultHandler implements ResultCallback {

    private final ForgetPasswordActivity activity;
    private final String firstValue;
    private final String secondValue;

    private ForgetPasswordResultHandler(ForgetPasswordActivity activity, String firstValue, String secondValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    /**
     * The two strings are passed on in the same order, first then second; swapping them here swaps
     * them in the handler.
     */
    public static ResultCallback create(ForgetPasswordActivity activity, String firstValue, String secondValue) {
        return new ForgetPasswordResultHandler(activity, firstValue, secondValue);
    }

    @Override
    public void accept(Object o) {
        ForgetPasswordActivity.handleResetResult(activity, firstValue, secondValue, (ResponseEntity) o);
    }
}
