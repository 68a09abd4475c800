/*
 * Forwards each click, together with the clicked view, to SystemMessageActivity.onMessageClicked
 * for the activity captured when the listener was created by create.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class SystemMessageClickListener implements View.OnClickListener {

    private final SystemMessageActivity activity;

    private SystemMessageClickListener(SystemMessageActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SystemMessageActivity activity) {
        return new SystemMessageClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        SystemMessageActivity.onMessageClicked(activity, v);
    }
}
