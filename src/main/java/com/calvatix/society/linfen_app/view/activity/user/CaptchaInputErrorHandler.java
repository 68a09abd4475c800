/*
 * Feeds a result to CaptchaInputActivity.handleErrorResult for the activity captured at creation.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class CaptchaInputErrorHandler implements ResultCallback {

    private final CaptchaInputActivity activity;

    private CaptchaInputErrorHandler(CaptchaInputActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(CaptchaInputActivity activity) {
        return new CaptchaInputErrorHandler(activity);
    }

    /**
     * The raw Object is cast to String before delegating, so a result of any other type throws
     * ClassCastException here.
     */
    @Override
    public void accept(Object o) {
        CaptchaInputActivity.handleErrorResult(activity, (String) o);
    }
}
