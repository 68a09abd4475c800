/*
 * Routes clicks to the static ForgetPasswordActivity.onSendClick with the captured activity and
 * the clicked view.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ForgetPasswordSendClickListener implements View.OnClickListener {

    private final ForgetPasswordActivity activity;

    private ForgetPasswordSendClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a new listener on each call, bound to the given activity.
     */
    public static View.OnClickListener create(ForgetPasswordActivity activity) {
        return new ForgetPasswordSendClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ForgetPasswordActivity.onSendClick(activity, view);
    }
}
