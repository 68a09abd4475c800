/*
 * Lets a signed-in user change their password. Two text watchers keep a validity flag per field
 * and, whenever either field changes, switch the submit card between clickable and not clickable
 * and recolour it. On submit, both passwords are RSA-encrypted with a public key stored under the
 * app's files directory, hex-encoded, and sent by requestModifyPassword. That method reads the
 * shared oldPassword and newPassword fields, so they must be filled before it runs. Success shows
 * a dialog that leads back to LoginActivity, and other buttons open customer service or the
 * forgot-password screen.
 */
package com.calvatix.ijj.linfen_society.view.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.core.RSAUtil;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.util.HexUtility;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.ForgetPasswordActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.LoginActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.io.File;

public class ModifyPasswordActivity extends BaseActivity {
    /**
     * Written only by the two watchers; the submit card is enabled only while both are true.
     */
    private boolean oldPasswordValid = false;
    private boolean newPasswordValid = false;
    /**
     * These hold plain text, then the hex ciphertext after submit, or "" on failure;
     * requestModifyPassword sends whatever is here.
     */
    String oldPassword;
    String newPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        setTitleBar("修改密码", true,false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViews();
    }

    private void initViews(){
        // Opens customer service tagged with this page's APP_PAGE value.
        findViewById(R.id.action_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ModifyPasswordActivity.this, CustomerServiceActivity.class)
                        .putExtra("enterPage", AppConfig.APP_PAGE.MODIFY_PASSWORD.getValue()));
            }
        });
        // Both inputs are final so the submit listener below can read them at tap time.
        final TextInputEditText oldPasswordInput = findViewById(R.id.modify_old_password);
        final TextInputEditText newPasswordInput = findViewById(R.id.modify_new_password);
        oldPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text counts, since the length check adds nothing beyond the
                // emptiness test.
                oldPasswordValid = !TextUtils.isEmpty(editable) && editable.length() >= 1;
                // The enabled state is recomputed from both flags on every change, so clearing
                // either field disables the card again.
                if (oldPasswordValid && newPasswordValid) {
                    findViewById(R.id.action_do_modify).setClickable(true);
                    ((CardView)findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#03a9f4"));
                }else {
                    findViewById(R.id.action_do_modify).setClickable(false);
                    ((CardView)findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#818a91"));
                }
            }
        });
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The new password needs six or more characters: "abc12" (5) keeps the card
                // disabled, while "abc123" (6) enables it if the old field is filled.
                newPasswordValid = !TextUtils.isEmpty(editable) && editable.length() >= 6;
                if (oldPasswordValid && newPasswordValid) {
                    findViewById(R.id.action_do_modify).setClickable(true);
                    ((CardView)findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#03a9f4"));
                }else {
                    findViewById(R.id.action_do_modify).setClickable(false);
                    ((CardView)findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#818a91"));
                }
            }
        });
        findViewById(R.id.action_do_modify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The text is read at tap time, so the values sent match what is on screen rather
                // than the last watcher run.
                oldPassword = oldPasswordInput.getText().toString();
                newPassword = newPasswordInput.getText().toString();
                try {
                    // The key file path is getFilesDir()/<server profile url>/pub_key.der. The key
                    // is loaded separately for each password, and both values become hex strings
                    // of the ciphertext.
                    oldPassword = HexUtility.encodeHex(RSAUtil.encrypt(oldPassword.getBytes(),
                            RSAUtil.loadPublicKey(new File(getFilesDir() + File.separator + AppSingleton.getInstance().getServerProfileUrl() + File.separator + "pub_key.der"))));
                    newPassword = HexUtility.encodeHex(RSAUtil.encrypt(newPassword.getBytes(),
                            RSAUtil.loadPublicKey(new File(getFilesDir() + File.separator + AppSingleton.getInstance().getServerProfileUrl() + File.separator + "pub_key.der"))));
                } catch (Exception e) {
                    e.printStackTrace();
                    oldPassword = "";
                    newPassword = "";
                    DialogUtility.alert(ModifyPasswordActivity.this, "密码加密失败,请稍后重试");
                    return;
                }
                LogUtility.w("old and new password encrypted");
                // These checks run on the entered text, since the encrypted values are never
                // empty; the request is made only when both fields are non-empty.
                if (TextUtils.isEmpty(oldPasswordInput.getText())) {
                    DialogUtility.alert(ModifyPasswordActivity.this, "旧密码不能为空");
                }else if (TextUtils.isEmpty(newPasswordInput.getText())) {
                    DialogUtility.alert(ModifyPasswordActivity.this, "新密码不能为空");
                }else {
                    requestModifyPassword();
                }
            }
        });
        findViewById(R.id.forget_old_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no user info in memory, the account is taken from the saved "userIdNumber"
                // preference, or "" if none was stored.
                if (AppSingleton.getInstance().getUserBaseInfo() == null){
                    SharedPreferences preferences = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
                    startActivity(new Intent(ModifyPasswordActivity.this, ForgetPasswordActivity.class)
                            .putExtra("inputAccount", preferences.getString("userIdNumber", "")));
                }else {
                    startActivity(new Intent(ModifyPasswordActivity.this, ForgetPasswordActivity.class)
                            .putExtra("inputAccount", AppSingleton.getInstance().getUserBaseInfo().getIdNumber()));
                }
            }
        });
    }

    /**
     * Sends the encrypted pair to modifyUserPwd for the current phone number; the listener passed
     * here handles only received data.
     */
    final void requestModifyPassword() {
        final ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("newUserPwd", newPassword);
        params.put("oldUserPwd", oldPassword);
        RetrofitEngine.subscribeAsync(
                RetrofitEngine.getInstance().getAppService()
                        .modifyUserPwd(AppSingleton.getInstance().getPhone(), params)
                        .map(new HttpResultFunc<>()),
                new HttpObserver(this, new HttpDataListener() {
                    @Override
                    public void onDataReceived(Object object) {
                        // On success the user is told to log in again, and the dialog's button
                        // leads to LoginActivity.
                        AppDialog.createDialog(ModifyPasswordActivity.this, "修改成功,请重新登录", "好的",
                                new AppDialog.ButtonActionListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog, View view) {
                                        dialog.dismiss();
                                        // CLEAR_TASK with NEW_TASK empties the whole task, so
                                        // pressing back on the login screen cannot return to this
                                        // or any earlier screen.
                                        startActivity(new Intent(ModifyPasswordActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    }

                                    @Override
                                    public void onNegativeClick(DialogInterface dialog, View view) {
                                        // Dismissing this way leaves the user on this screen after
                                        // the successful change.
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                })
        );
    }
}
