package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

/**
 * The close listener, kept apart from the back and retry listeners so each reaches its own
 * handler.
 */
final class FeedbackResultCloseClickListener implements View.OnClickListener {

    private final FeedbackResultActivity activity;

    private FeedbackResultCloseClickListener(FeedbackResultActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackResultActivity activity) {
        return new FeedbackResultCloseClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        FeedbackResultActivity.access$1800(activity, view);
    }
}
