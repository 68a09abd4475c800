/*
 * Passes a result to CaptchaInputActivity.handleStringResult for the activity captured at
 * creation.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class CaptchaInputStringHandler implements ResultCallback {

    private final CaptchaInputActivity activity;

    private CaptchaInputStringHandler(CaptchaInputActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(CaptchaInputActivity activity) {
        return new CaptchaInputStringHandler(activity);
    }

    /**
     * The Object is cast to String, so other types fail here with ClassCastException; a null
     * result is passed on as null.
     */
    @Override
    public void accept(Object o) {
        CaptchaInputActivity.handleStringResult(activity, (String) o);
    }
}
