/*
 * Delivers a submission result, cast to ResponseEntity, to the activity's onSubmitted. Nothing
 * here retries; it only forwards the single result to the activity captured at creation.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class FeedbackSubmitRetryCallback implements ResultCallback {

    private final FeedbackSubmitActivity activity;

    private FeedbackSubmitRetryCallback(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(FeedbackSubmitActivity activity) {
        return new FeedbackSubmitRetryCallback(activity);
    }

    @Override
    public void onResult(Object data) {
        activity.onSubmitted((ResponseEntity) data);
    }
}
