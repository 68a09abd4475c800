/*
 * Lets the user complete a basic profile of name, social security number and phone, then sends the
 * changes to the server. Values already held in AppSingleton's user info are filled in and locked,
 * and a custom keyboard is attached to the ID field only when that field starts empty. On save the
 * inputs are checked in a fixed order and the unmasked ones are sent through RetrofitEngine. On
 * success the returned string is stored and a user-info reload starts through UserPresenter. The
 * activity closes only when that reload arrives through showUserInfo.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.draravan.customkeyboard.KeyboardIdentity;
import com.draravan.customkeyboard.KeyboardUtils;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.UserInfo;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.presenter.UserPresenter;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.IUserInfoView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.util.ArrayList;

public class AppendUserInfoActivity extends BaseActivity implements IUserInfoView {

    /**
     * Created together with the activity, with the activity passed in as the view that receives
     * showUserInfo and showMessage.
     */
    UserPresenter userPresenter = new UserPresenter(this);
    /**
     * Stays null whenever the ID was already filled in, which is why onBackPressed checks it
     * before use.
     */
    KeyboardIdentity keyboardIdentity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_user_info);
        setTitleBar("基本资料", true, false);
        setHomeClickListener(v -> finish());
        fillUserInfo();
    }

    @Override
    public void onBackPressed() {
        // A first back press only hides an open custom keyboard, and a second one leaves the
        // screen.
        if (null != keyboardIdentity && keyboardIdentity.isShow) {
            keyboardIdentity.hideKeyboard();
        } else {
            super.onBackPressed();
        }
    }

    private void fillUserInfo() {
        TextInputLayout userNameInput = (TextInputLayout) findViewById(R.id.complete_user_name);
        TextInputLayout socialIDNumInput = (TextInputLayout) findViewById(R.id.complete_user_id_number);
        TextInputLayout phoneInput = (TextInputLayout) findViewById(R.id.complete_user_phone);

        // Reads the cached user from the singleton and dereferences it at once, so a user must
        // already be cached before this screen opens.
        UserInfo userInfo = (AppSingleton.getInstance().getUserInfo());
        if (!TextUtils.isEmpty(userInfo.getUserName())) {
            userNameInput.getEditText().setText(userInfo.getUserName());
            // Known values are made unfocusable, so the user can see them but cannot type into
            // them.
            userNameInput.getEditText().setFocusable(false);
            userNameInput.getEditText().setFocusableInTouchMode(false);
        }
        if (!TextUtils.isEmpty(userInfo.getIdNumber())) {
            socialIDNumInput.getEditText().setText(userInfo.getIdNumber());
            socialIDNumInput.getEditText().setFocusable(false);
            socialIDNumInput.getEditText().setFocusableInTouchMode(false);
        } else {
            // The custom keyboard is attached only when no ID is known, because a prefilled ID
            // field is locked and never takes input.
            keyboardIdentity = new KeyboardIdentity(AppendUserInfoActivity.this);
            KeyboardUtils.bindKeyboard(keyboardIdentity, socialIDNumInput.getEditText());
            socialIDNumInput.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    keyboardIdentity.hideKeyboard();
                } else {
                    // Hides the other keyboard through OthersUtils before showing the custom one,
                    // so the two are not on screen at the same time.
                    OthersUtils.hideKeyboard(AppendUserInfoActivity.this);
                    // An already visible keyboard is simply shown again. Otherwise it is opened
                    // for this exact field, so its keys type into it.
                    if (keyboardIdentity.isShow) {
                        keyboardIdentity.showKeyboard();
                    } else {
                        keyboardIdentity.showKeyboardFor((EditText) v);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(userInfo.getUserPhone())) {
            phoneInput.getEditText().setText(userInfo.getUserPhone());
            phoneInput.getEditText().setFocusable(false);
            phoneInput.getEditText().setFocusableInTouchMode(false);
        }

        // The checks stop at the first failure and mark only that field. Name is checked for being
        // empty and then with isChineseName, while ID and phone are checked only for being empty,
        // with no format test here.
        findViewById(R.id.complete_save_user).setOnClickListener(v -> {
            if (null == userNameInput.getEditText().getText()
                    || TextUtils.isEmpty(userNameInput.getEditText().getText().toString().trim())) {
                userNameInput.setError("姓名不能为空");
            } else if (!OthersUtils.isChineseName(userNameInput.getEditText().getText().toString().trim())) {
                userNameInput.setError("请输入合法的姓名");
            } else if (null == socialIDNumInput.getEditText().getText()
                    || TextUtils.isEmpty(socialIDNumInput.getEditText().getText().toString().trim())) {
                socialIDNumInput.setError("社会保障号码不能为空");
            } else if (null == phoneInput.getEditText().getText()
                    || TextUtils.isEmpty(phoneInput.getEditText().getText().toString().trim())) {
                phoneInput.setError("手机号不能为空");
            } else {
                // Each field goes into the request only when its text has no "**". If the
                // prefilled ID contains "**", for example, only userName and phoneNumber are sent.
                // When all three contain it, the map is empty and is still submitted.
                ArrayMap<String, Object> params = new ArrayMap<>();
                // Masked values ("**") are left out of the update
                if (!userNameInput.getEditText().getText().toString().trim().contains("**")) {
                    params.put("userName", userNameInput.getEditText().getText().toString().trim());
                }
                if (!socialIDNumInput.getEditText().getText().toString().trim().contains("**")) {
                    params.put("idNumber", socialIDNumInput.getEditText().getText().toString().trim());
                }
                if (!phoneInput.getEditText().getText().toString().trim().contains("**")) {
                    params.put("phoneNumber", phoneInput.getEditText().getText().toString().trim());
                }

                submitUserInfo(params);
            }
        });
    }

    private void submitUserInfo(ArrayMap<String, Object> params) {
        // The singleton's current phone is passed as the first argument, together with the
        // collected fields. HttpResultFunc unwraps the response, so the observer receives a plain
        // String.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                        .updateUserInfo(AppSingleton.getInstance().getPhone(), params).map(new HttpResultFunc<>()),
                new HttpObserver<String>(AppendUserInfoActivity.this, token -> {
                    Toast.makeText(AppendUserInfoActivity.this, "完善成功", Toast.LENGTH_SHORT).show();
                    // The returned string is saved under "token" in the private "token_preference"
                    // file. apply writes it in the background without blocking the UI thread.
                    SharedPreferences preferences = getSharedPreferences("token_preference", MODE_PRIVATE);
                    SharedPreferences.Editor editPre = preferences.edit();
                    editPre.putString("token", token);
                    editPre.apply();
                    // The same string replaces the singleton's phone value, which the next
                    // updateUserInfo call from this screen would send.
                    AppSingleton.getInstance().setPhone(token);
                    // The screen stays open until this reload completes, because only showUserInfo
                    // finishes it.
                    userPresenter.loadUserInfo(true);
                }));
    }

    @Override
    public Context getContext3() {
        return this;
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        AppSingleton.getInstance().setUserInfo(userInfo);
        this.finish();
    }

    @Override
    public void showRoutes(ArrayList<RouteEntity> routes) {

    }

    /**
     * Both buttons only dismiss the dialog, so a shown message never changes the screen's state.
     */
    @Override
    public void showMessage(String msg) {
        AppDialog.createOneButtonDialog(this,
                msg,
                "知道了",
                new AppDialog.ButtonActionListener() {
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
