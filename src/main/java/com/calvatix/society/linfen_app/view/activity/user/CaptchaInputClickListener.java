/*
 * Forwards each click to the static CaptchaInputActivity.onViewClicked together with the activity
 * captured at creation, so the click logic stays in the activity.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class CaptchaInputClickListener implements View.OnClickListener {

    private final CaptchaInputActivity activity;

    private CaptchaInputClickListener(CaptchaInputActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static View.OnClickListener create(CaptchaInputActivity activity) {
        return new CaptchaInputClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        CaptchaInputActivity.onViewClicked(activity, view);
    }
}
