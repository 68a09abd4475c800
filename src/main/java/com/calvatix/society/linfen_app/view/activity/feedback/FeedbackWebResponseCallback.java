/*
 * A single shared instance forwards each ResponseEntity result to the static access$2800 helper.
 * It holds no activity, so the handler receives only the response and no screen reference.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class FeedbackWebResponseCallback implements ResultCallback {

    private static final FeedbackWebResponseCallback INSTANCE = new FeedbackWebResponseCallback();

    private FeedbackWebResponseCallback() {
    }

    public static ResultCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onResult(Object data) {
        FeedbackWebActivity.access$2800((ResponseEntity) data);
    }
}
