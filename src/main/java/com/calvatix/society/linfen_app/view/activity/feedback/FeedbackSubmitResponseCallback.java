/*
 * Forwards a ResponseEntity result to the activity's showUserServicePhone, whereas
 * FeedbackSubmitCompleteCallback reaches showPublicServicePhone. The result must be a
 * ResponseEntity, or the cast throws.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class FeedbackSubmitResponseCallback implements ResultCallback {

    private final FeedbackSubmitActivity activity;

    private FeedbackSubmitResponseCallback(FeedbackSubmitActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(FeedbackSubmitActivity activity) {
        return new FeedbackSubmitResponseCallback(activity);
    }

    @Override
    public void onResult(Object data) {
        activity.showUserServicePhone((ResponseEntity) data);
    }
}
