package com.calvatix.society.linfen_app.view.activity.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.core.SessionManager;

/**
 * Takes the new token from a completed profile: it is saved and the profile reloaded, as in the
 * activity's own handler. The raw Object is cast to String, so any other type throws
 * ClassCastException here.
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
    public void onResult(Object o) {
        Toast.makeText(activity, "完善成功", Toast.LENGTH_SHORT).show();
        SharedPreferences.Editor editor =
                activity.getSharedPreferences("token_preference", Context.MODE_PRIVATE).edit();
        editor.putString("token", (String) o);
        editor.apply();
        SessionManager.getInstance().setToken((String) o);
        activity.presenter.loadUserInfo(true);
    }
}
