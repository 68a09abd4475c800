/*
 * Passes a ResponseEntity result to the activity's showPublicServicePhone. The sibling
 * FeedbackSubmitResponseCallback routes the same result type to showUserServicePhone instead, so
 * the callback a request is given decides which phone display runs.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class FeedbackSubmitCompleteCallback implements ResultCallback {

    private final FeedbackSubmitActivity activity;

    private FeedbackSubmitCompleteCallback(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(FeedbackSubmitActivity activity) {
        return new FeedbackSubmitCompleteCallback(activity);
    }

    @Override
    public void onResult(Object data) {
        activity.showPublicServicePhone((ResponseEntity) data);
    }
}
