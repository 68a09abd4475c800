/*
 * Delivers a result to CaptchaInputActivity.handleMessageResult for the activity captured at
 * creation.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class CaptchaInputMessageHandler implements ResultCallback {

    private final CaptchaInputActivity activity;

    private CaptchaInputMessageHandler(CaptchaInputActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(CaptchaInputActivity activity) {
        return new CaptchaInputMessageHandler(activity);
    }

    /**
     * Casts the raw result to String first, so a non-String value throws ClassCastException before
     * the activity sees it.
     */
    @Override
    public void accept(Object o) {
        CaptchaInputActivity.handleMessageResult(activity, (String) o);
    }
}
