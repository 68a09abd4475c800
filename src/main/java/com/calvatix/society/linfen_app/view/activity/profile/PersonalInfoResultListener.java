/*
 * Adapts a generic result callback to the activity's onUserInfoLoaded, narrowing the untyped
 * payload to a Boolean first.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class PersonalInfoResultListener implements ResultCallback {
    private final PersonalInfoActivity activity;

    private PersonalInfoResultListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(PersonalInfoActivity activity) {
        return new PersonalInfoResultListener(activity);
    }

    @Override
    public void onResult(Object data) {
        // A non-Boolean payload throws ClassCastException here; null passes the cast and reaches
        // onUserInfoLoaded as null.
        PersonalInfoActivity.onUserInfoLoaded(activity, (Boolean) data);
    }
}
