/*
 * Ends FeedbackSuccessActivity when its view is clicked by calling finish on the activity given to
 * create. It ignores the clicked view and sets no result before closing.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

final class FeedbackSuccessClickListener implements View.OnClickListener {

    private final FeedbackSuccessActivity activity;

    private FeedbackSuccessClickListener(FeedbackSuccessActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackSuccessActivity activity) {
        return new FeedbackSuccessClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
