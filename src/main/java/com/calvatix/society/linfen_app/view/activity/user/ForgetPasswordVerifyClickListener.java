/*
 * Forwards clicks to ForgetPasswordActivity.onVerifyClick, passing the activity captured at
 * construction and the clicked view.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ForgetPasswordVerifyClickListener implements View.OnClickListener {

    private final ForgetPasswordActivity activity;

    private ForgetPasswordVerifyClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Every call returns a fresh listener tied to the activity passed in.
     */
    public static View.OnClickListener create(ForgetPasswordActivity activity) {
        return new ForgetPasswordVerifyClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ForgetPasswordActivity.onVerifyClick(activity, view);
    }
}
