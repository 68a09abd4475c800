/*
 * Forwards clicks to ForgetPasswordActivity.onNextClick with the activity captured at creation and
 * the clicked view.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ForgetPasswordNextClickListener implements View.OnClickListener {

    private final ForgetPasswordActivity activity;

    private ForgetPasswordNextClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener per call, each tied to the activity passed in.
     */
    public static View.OnClickListener create(ForgetPasswordActivity activity) {
        return new ForgetPasswordNextClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ForgetPasswordActivity.onNextClick(activity, view);
    }
}
