/*
 * Passes a result to SystemMessageActivity.onResponse. The untyped tag is cast to ResponseEntity,
 * so a tag of any other type throws ClassCastException, while null reaches the activity as null.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class SystemMessageResponseCallback implements ResultCallback {

    private final SystemMessageActivity activity;

    private SystemMessageResponseCallback(SystemMessageActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(SystemMessageActivity activity) {
        return new SystemMessageResponseCallback(activity);
    }

    @Override
    public void onResult(Object tag) {
        SystemMessageActivity.onResponse(activity, (ResponseEntity) tag);
    }
}
