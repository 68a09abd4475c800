/*
 * Routes a click to the static ForgetPasswordActivity.onResetClick, supplying the activity fixed
 * at construction and the clicked view.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ForgetPasswordResetClickListener implements View.OnClickListener {

    private final ForgetPasswordActivity activity;

    private ForgetPasswordResetClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * A new instance is made for every call, bound to the given activity.
     */
    public static View.OnClickListener create(ForgetPasswordActivity activity) {
        return new ForgetPasswordResetClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ForgetPasswordActivity.onResetClick(activity, view);
    }
}
