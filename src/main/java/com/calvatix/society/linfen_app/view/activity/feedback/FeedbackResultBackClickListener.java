/*
 * Keeps a reference to the FeedbackResultActivity that created it. onClick ignores which view was
 * tapped and calls finish on that activity without setting a result first.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

/**
 * The back-button listener for FeedbackResultActivity; it closes the screen.
 */
final class FeedbackResultBackClickListener implements View.OnClickListener {

    private final FeedbackResultActivity activity;

    private FeedbackResultBackClickListener(FeedbackResultActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackResultActivity activity) {
        return new FeedbackResultBackClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
