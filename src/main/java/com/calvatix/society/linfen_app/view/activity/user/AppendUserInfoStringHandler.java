package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

/**
 * Forwards a result to the activity's static handler; the raw Object is cast to String, so any
 * other type throws ClassCastException here.
 */
final class AppendUserInfoStringHandler implements ResultCallback {

    private final AppendUserInfoActivity activity;

    private AppendUserInfoStringHandler(AppendUserInfoActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(AppendUserInfoActivity activity) {
        return new AppendUserInfoStringHandler(activity);
    }

    @Override
    public void accept(Object o) {
        AppendUserInfoActivity.handleStringResult(activity, (String) o);
    }
}
