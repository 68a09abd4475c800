/*
 * Sends clicks to the static ForgetPasswordActivity.onBackClick with the activity captured at
 * creation and the clicked view.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ForgetPasswordBackClickListener implements View.OnClickListener {

    private final ForgetPasswordActivity activity;

    private ForgetPasswordBackClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a fresh listener bound to the given activity on every call.
     */
    public static View.OnClickListener create(ForgetPasswordActivity activity) {
        return new ForgetPasswordBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ForgetPasswordActivity.onBackClick(activity, view);
    }
}
