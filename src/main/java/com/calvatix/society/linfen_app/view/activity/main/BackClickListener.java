/*
 * Closes the pay record screen on click. UserPayRecordActivity.onCreate registers it as the action
 * bar home listener through setHomeListener.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    private final UserPayRecordActivity activity;

    private BackClickListener(UserPayRecordActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserPayRecordActivity activity) {
        return new BackClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
