/*
 * Closes the NoticeHistoryActivity captured when the listener was created, on each click.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class NoticeHistoryClickListener implements View.OnClickListener {

    private final NoticeHistoryActivity activity;

    private NoticeHistoryClickListener(NoticeHistoryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(NoticeHistoryActivity activity) {
        return new NoticeHistoryClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
