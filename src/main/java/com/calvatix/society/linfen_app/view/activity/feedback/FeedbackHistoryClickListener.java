package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

/**
 * Forwards clicks to FeedbackHistoryActivity together with the view that was clicked.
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
        // The clicked view is passed on so one handler can serve several views.
        FeedbackHistoryActivity.access$1700(activity, view);
    }
}
