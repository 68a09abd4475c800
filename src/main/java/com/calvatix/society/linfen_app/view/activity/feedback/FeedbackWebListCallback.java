/*
 * Captures a List at creation; when the ResponseEntity result arrives, it hands the activity, that
 * list and the result to FeedbackWebActivity's access$2900. The handler therefore gets the same
 * list object the request was started with.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

import java.util.List;

final class FeedbackWebListCallback implements ResultCallback {

    private final FeedbackWebActivity activity;

    private final List list;

    private FeedbackWebListCallback(FeedbackWebActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    public static ResultCallback create(FeedbackWebActivity activity, List list) {
        return new FeedbackWebListCallback(activity, list);
    }

    @Override
    public void onResult(Object data) {
        FeedbackWebActivity.access$2900(activity, list, (ResponseEntity) data);
    }
}
