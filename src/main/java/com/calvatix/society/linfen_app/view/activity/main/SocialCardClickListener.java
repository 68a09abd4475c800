/*
 * Forwards each click, together with the clicked view, to
 * SocialCardSubListActivity.onSubItemClicked for the activity captured when the listener was
 * created by create.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class SocialCardClickListener implements View.OnClickListener {

    private final SocialCardSubListActivity activity;

    private SocialCardClickListener(SocialCardSubListActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SocialCardSubListActivity activity) {
        return new SocialCardClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        SocialCardSubListActivity.onSubItemClicked(activity, v);
    }
}
