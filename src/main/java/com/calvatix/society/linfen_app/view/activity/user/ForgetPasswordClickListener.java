/*
 * Routes clicks to the static ForgetPasswordActivity.onViewClicked, passing the bound activity and
 * the view, so one static handler receives whichever view was clicked.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ForgetPasswordClickListener implements View.OnClickListener {

    private final ForgetPasswordActivity activity;

    private ForgetPasswordClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Each call returns a new instance.
     */
    public static View.OnClickListener create(ForgetPasswordActivity activity) {
        return new ForgetPasswordClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        ForgetPasswordActivity.onViewClicked(activity, view);
    }
}
