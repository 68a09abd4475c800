/*
 * Lets the user complete a profile: fields the session already holds are shown and locked, and the
 * Save button validates the form and sends what was entered. On success the token from the
 * response replaces the stored one, both in preferences and in the session, and the presenter is
 * asked to reload the profile. The presenter answers through showUserInfo, which caches the
 * profile and closes the screen. fillUserInfo must run after setContentView because it looks up
 * views in that layout.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.UserInfoPresenter;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.UserInfoView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class AppendUserInfoActivity extends BaseActivity implements UserInfoView {

    /**
     * Built at field initialisation with this activity as its view, so its results come back
     * through showUserInfo, showNickname and getContext4.
     */
    UserInfoPresenter presenter = new UserInfoPresenter(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_user_info);
        setActionBar("基本资料", true, false);
        setHomeListener(view -> finish());
        fillUserInfo();
    }

    private void fillUserInfo() {
        final TextInputLayout completeUserName =
                (TextInputLayout) findViewById(R.id.complete_user_name);
        final TextInputLayout completeUserIdNumber =
                (TextInputLayout) findViewById(R.id.complete_user_id_number);
        final TextInputLayout completeUserPhone =
                (TextInputLayout) findViewById(R.id.complete_user_phone);

        // Assumes the session already holds a non-null UserInfo; only fields that are empty there
        // stay editable.
        UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            completeUserName.getEditText().setText(userInfo.getUserName());
            // Turning off focus stops editing, but the prefilled value is still read and submitted
            // on save unless it contains "**".
            completeUserName.getEditText().setFocusable(false);
            completeUserName.getEditText().setFocusableInTouchMode(false);
        }
        if (!TextUtils.isEmpty(userInfo.getIdNumber())) {
            completeUserIdNumber.getEditText().setText(userInfo.getIdNumber());
            completeUserIdNumber.getEditText().setFocusable(false);
            completeUserIdNumber.getEditText().setFocusableInTouchMode(false);
        }
        if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
            completeUserPhone.getEditText().setText(userInfo.getUserPhone());
            completeUserPhone.getEditText().setFocusable(false);
            completeUserPhone.getEditText().setFocusableInTouchMode(false);
        }
        // Checks run in the order name, ID number, phone, and only the first failing field gets an
        // error. For example, with name and phone both blank, only the name error shows and
        // nothing is sent.
        findViewById(R.id.complete_save_user).setOnClickListener(view -> {
            // Text is trimmed first, so input of only spaces counts as empty.
            if (completeUserName.getEditText().getText() == null
                    || TextUtils.isEmpty(completeUserName.getEditText().getText().toString().trim())) {
                completeUserName.setError("姓名不能为空");
            } else if (!NameValidator.isValidChineseName(
                    completeUserName.getEditText().getText().toString().trim())) {
                completeUserName.setError("请输入合法的姓名");
            } else if (completeUserIdNumber.getEditText().getText() == null
                    || TextUtils.isEmpty(completeUserIdNumber.getEditText().getText().toString().trim())) {
                completeUserIdNumber.setError("身份证号码不能为空");
            } else if (completeUserPhone.getEditText().getText() == null
                    || TextUtils.isEmpty(completeUserPhone.getEditText().getText().toString().trim())) {
                completeUserPhone.setError("手机号不能为空");
            } else {
                // If all three values contain "**", the map stays empty and is still submitted.
                ArrayMap<String, Object> params = new ArrayMap<>();
                // Masked values ("**") are not sent back
                if (!completeUserName.getEditText().getText().toString().trim().contains("**")) {
                    params.put("userName", completeUserName.getEditText().getText().toString().trim());
                }
                if (!completeUserIdNumber.getEditText().getText().toString().trim().contains("**")) {
                    params.put("idNumber", completeUserIdNumber.getEditText().getText().toString().trim());
                }
                if (!completeUserPhone.getEditText().getText().toString().trim().contains("**")) {
                    params.put("phoneNumber", completeUserPhone.getEditText().getText().toString().trim());
                }
                submitUserInfo(params);
            }
        });
    }

    private void submitUserInfo(ArrayMap<String, Object> params) {
        // The reply passes through ResponseMapper, and the loading observer hands the mapped value
        // to the lambda, which treats it as the new token.
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().appendUserInfo(
                SessionManager.getInstance().getToken(),
                params).map(new ResponseMapper<>()), new LoadingObserver<String>(this, true,
                token -> {
                    Toast.makeText(this, "完善成功", Toast.LENGTH_SHORT).show();
                    // The token is stored under "token" in the private "token_preference" file and
                    // in SessionManager before the profile reload is requested.
                    SharedPreferences.Editor editor =
                            getSharedPreferences("token_preference", MODE_PRIVATE).edit();
                    editor.putString("token", token);
                    editor.apply();
                    SessionManager.getInstance().setToken(token);
                    // The screen stays open here and closes only when the reload delivers a
                    // profile to showUserInfo.
                    presenter.loadUserInfo(true);
                }));
    }

    @Override
    public Context getContext4() {
        return this;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Caches the fresh profile in the session before closing, so code that reads
        // SessionManager sees the completed data.
        SessionManager.getInstance().setUserInfo(userInfo);
        finish();
    }

    @Override
    public void showNickname(String nickName) {
        // Shows the given string in an alert with a single "知道了" label; both button callbacks only
        // dismiss the dialog.
        DialogHelper.createDialog(this, nickName, "知道了", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }
}
