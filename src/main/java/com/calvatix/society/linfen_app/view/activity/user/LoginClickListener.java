/*
 * Forwards each click to the static LoginActivity.onViewClicked with the activity captured at
 * creation and the clicked view.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    private final LoginActivity activity;

    private LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a new listener per call.
     */
    public static View.OnClickListener create(LoginActivity activity) {
        return new LoginClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        LoginActivity.onViewClicked(activity, view);
    }
}
