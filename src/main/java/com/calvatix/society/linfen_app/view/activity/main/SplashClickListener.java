/*
 * Forwards each click, together with the clicked view, to SplashActivity.onSplashClicked for the
 * activity captured at creation.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class SplashClickListener implements View.OnClickListener {

    private final SplashActivity activity;

    private SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SplashActivity activity) {
        return new SplashClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        SplashActivity.onSplashClicked(activity, v);
    }
}
