package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

/**
 * The retry listener; it closes the screen in its own handler, separate from back and close.
 */
final class FeedbackResultRetryClickListener implements View.OnClickListener {

    private final FeedbackResultActivity activity;

    private FeedbackResultRetryClickListener(FeedbackResultActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackResultActivity activity) {
        return new FeedbackResultRetryClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
