package com.calvatix.society.linfen_app.view.activity.profile;

import com.calvatix.society.linfen_app.api2.ResultCallback;

/**
 * Passes the callback payload unchanged and uncast to onPasswordChanged, so any type check on the data
 * happens in the activity.
 */
final class ModifyPasswordResultListener implements ResultCallback {
    private final ModifyPasswordActivity activity;

    private ModifyPasswordResultListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(ModifyPasswordActivity activity) {
        return new ModifyPasswordResultListener(activity);
    }

    @Override
    public void onResult(Object data) {
        ModifyPasswordActivity.onPasswordChanged(activity, data);
    }
}
