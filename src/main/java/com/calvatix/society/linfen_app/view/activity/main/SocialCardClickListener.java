/*
 * Closes the SocialCardSubListActivity captured by create, on each click.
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
        activity.finish();
    }
}
