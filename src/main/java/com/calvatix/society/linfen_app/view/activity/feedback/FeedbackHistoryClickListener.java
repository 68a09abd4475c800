/*
 * Holds the FeedbackHistoryActivity it was created for and calls finish on it when clicked. The
 * click's View argument is ignored, so one instance can serve several views.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

/**
 * Closes FeedbackHistoryActivity on a click.
 */
final class FeedbackHistoryClickListener implements View.OnClickListener {

    private final FeedbackHistoryActivity activity;

    private FeedbackHistoryClickListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackHistoryActivity activity) {
        return new FeedbackHistoryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
