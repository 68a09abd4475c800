/*
 * Calls the activity's loadServicePhone when its view is clicked, ignoring the view itself. Each
 * click makes a new call, so repeated taps produce repeated loadServicePhone calls.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

final class FeedbackSubmitOptionClickListener implements View.OnClickListener {

    private final FeedbackSubmitActivity activity;

    private FeedbackSubmitOptionClickListener(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackSubmitActivity activity) {
        return new FeedbackSubmitOptionClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.loadServicePhone();
    }
}
