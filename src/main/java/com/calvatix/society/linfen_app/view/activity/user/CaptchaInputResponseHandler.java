/*
 * Hands a result to CaptchaInputActivity.handleResponse as a ResponseEntity, together with the
 * activity captured at creation.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class CaptchaInputResponseHandler implements ResultCallback {

    private final CaptchaInputActivity activity;

    private CaptchaInputResponseHandler(CaptchaInputActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(CaptchaInputActivity activity) {
        return new CaptchaInputResponseHandler(activity);
    }

    /**
     * The cast throws ClassCastException for anything that is not a ResponseEntity; a null result
     * passes through the cast unchanged.
     */
    @Override
    public void accept(Object o) {
        CaptchaInputActivity.handleResponse(activity, (ResponseEntity) o);
    }
}
