/*
 * Handles the user info response requested by UserInfoPresenter.loadUserInfo. Code 0 converts the
 * data to a UserInfo and shows it, possibly followed by a device-token upload. The code equal to
 * AppConstants.flagMask carries a new token, which is stored in the session and in shared
 * preferences before the same load is repeated. Any other code ends the refresh and shows the
 * error text. forceRefresh is kept only so that repeated load uses the same flag.
 */
package com.calvatix.society.linfen_app.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ResultCallback;

final class UserInfoCallback implements ResultCallback {

    private final UserInfoPresenter presenter;
    private final boolean forceRefresh;

    private UserInfoCallback(UserInfoPresenter presenter, boolean forceRefresh) {
        this.presenter = presenter;
        this.forceRefresh = forceRefresh;
    }

    public static ResultCallback create(UserInfoPresenter presenter, boolean forceRefresh) {
        return new UserInfoCallback(presenter, forceRefresh);
    }

    @Override
    public void onResult(Object o) {
        ResponseEntity entity = (ResponseEntity) o;
        if (entity.getResultCode().intValue() == 0) {
            UserInfo userInfo = null;
            try {
                ObjectMapper mapper = new ObjectMapper();
                // The data arrives as a generic object, so it is written back to JSON and read
                // again to get a typed UserInfo. By Jackson's default, a field that UserInfo does
                // not declare makes readValue throw.
                String source = mapper.writeValueAsString(entity.getData());
                userInfo = mapper.readValue(source, new TypeReference<UserInfo>() {
                });
                presenter.view.showUserInfo(userInfo);
                // A bind status of "0" triggers the device-token upload; a null status skips it.
                if ("0".equals(userInfo.getUserDeviceBindStatus())) {
                    presenter.uploadDeviceToken();
                }

            } catch (Exception e) {
                e.printStackTrace();
                // If the failure comes after showUserInfo, for example from the token upload,
                // userInfo is already set and no failure text is shown.
                if (userInfo == null) {
                    // resultCode is 0 here, so the entity's own message is a success text (often
                    // empty); show a fixed failure text instead.
                    L.e("user info parse failed: " + e);
                    presenter.view.showNickname("获取用户信息失败，请稍后重试");
                }
            }
        } else if (entity.getResultCode().equals(AppConstants.flagMask)) {
            // The response carries a new token: store it and load again
            SessionManager.getInstance().setRefreshing(false);
            // The token is taken from the data field and kept in the session. It is also saved
            // under token in token_preference when the view has a context.
            SessionManager.getInstance().setToken((String) entity.getData());
            if (presenter.view.getContext4() != null) {
                SharedPreferences preference = presenter.view.getContext4().getSharedPreferences("token_preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                editor.putString("token", SessionManager.getInstance().getToken());
                editor.apply();
            }
            // The load is repeated with the same forceRefresh flag; if that reply again carries
            // flagMask, the cycle repeats.
            presenter.loadUserInfo(forceRefresh);
        } else {
            // Refreshing is cleared on this path as well; only the code 0 path leaves it
            // untouched.
            SessionManager.getInstance().setRefreshing(false);
            L.e(com.calvatix.society.linfen_app.api2.ApiException.getErrorMessage(entity));
            presenter.view.showNickname(com.calvatix.society.linfen_app.api2.ApiException.getErrorMessage(entity));
        }
    }
}
