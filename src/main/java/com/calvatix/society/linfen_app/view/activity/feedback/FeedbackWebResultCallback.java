/*
 * Passes its result to access$2700 together with the owning FeedbackWebActivity, without any cast.
 * The helper alone decides how to read the data, and no type is checked here.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class FeedbackWebResultCallback implements ResultCallback {

    private final FeedbackWebActivity activity;

    private FeedbackWebResultCallback(FeedbackWebActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(FeedbackWebActivity activity) {
        return new FeedbackWebResultCallback(activity);
    }

    @Override
    public void onResult(Object data) {
        FeedbackWebActivity.access$2700(activity, data);
    }
}
