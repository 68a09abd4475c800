/*
 * Closes FeedbackSubmitActivity when its view is clicked by calling finish on the activity
 * captured at creation. The clicked View is not used, and nothing is saved first.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

final class FeedbackSubmitClickListener implements View.OnClickListener {

    private final FeedbackSubmitActivity activity;

    private FeedbackSubmitClickListener(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackSubmitActivity activity) {
        return new FeedbackSubmitClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
