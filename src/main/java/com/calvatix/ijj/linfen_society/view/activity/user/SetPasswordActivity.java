/*
 * Collects a new password, RSA-encrypts it with a server public key and submits it through
 * SettingPasswordPresenter, which talks back through ISettingPasswordView. The submit handler
 * prepares a key file under a folder named after the server profile URL and hands it to
 * presenter.downloadKeyFile. showAvatar then takes the key file, or falls back to the stored one
 * when given null. It encrypts and hex-encodes the trimmed password and calls
 * presenter.submitPassword; getPassword exposes the result. The key's last-modified time is kept
 * in shared preferences, written by showError and read by getConfirmPassword.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.core.RSAUtil;
import com.calvatix.ijj.linfen_society.presenter.SettingPasswordPresenter;
import com.calvatix.ijj.linfen_society.util.HexUtility;
import com.calvatix.ijj.linfen_society.view.ISettingPasswordView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.MainActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.io.File;
import java.io.IOException;

public class SetPasswordActivity extends BaseActivity implements ISettingPasswordView {

    @BindView(R.id.set_password_input) @Nullable TextInputLayout passwordInput;

    private SettingPasswordPresenter presenter = new SettingPasswordPresenter(this);
    /**
     * Hex string of the encrypted password, set by showAvatar. It is null before the first attempt
     * and empty after a failed one.
     */
    String encryptedPassword;

    /**
     * Rejects empty or all-space input and anything under 6 characters. Length is checked on the
     * trimmed text, the same text that is encrypted.
     */
    @OnClick(R.id.submit_password) void submitPassword() {
        if (TextUtils.isEmpty(passwordInput.getEditText().getText()) || TextUtils.isEmpty(passwordInput.getEditText().getText().toString().trim())) {
            passwordInput.setError("密码不能为空");
        } else if (passwordInput.getEditText().getText().toString().trim().length() < 6) {
            passwordInput.setError("密码不少于6位");
        } else {
            passwordInput.setError(null);
            try {

                // The key lives at filesDir/serverProfileUrl/pub_key.der, the same path showAvatar
                // falls back to.
                File folder = new File(getFilesDir() + File.separator + AppSingleton.getInstance().getServerProfileUrl());
                if (!folder.exists()) {
                    folder.mkdir();
                }
                File destinationFile = new File(folder + File.separator + "pub_key.der");
                // createNewFile leaves an existing file in place. An IOException here is printed
                // and shown as a tip, and the download is then never started.
                destinationFile.createNewFile();
                presenter.downloadKeyFile(destinationFile);
            } catch (IOException e) {
                e.printStackTrace();
                showTip("密钥文件创建失败，请重试!");
            }

        }
    }

    @Override public String getPassword() {
        return encryptedPassword;
    }

    @Override public Context getContext() {
        return this;
    }

    /**
     * When the "required" extra equals "3", the caller receives result code 10013. Otherwise
     * MainActivity starts in a fresh task that clears the back stack. Both paths finish this
     * activity.
     */
    @Override public void onPasswordSet() {
        if (getIntent() != null && getIntent().getExtras() != null
                && getIntent().getStringExtra("required") != null && getIntent().getStringExtra("required").equals("3")) {
            setResult(10013);
        } else {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);

        initTitleBar("设置密码", true, false);
        setOnBackClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        // The submit button is enabled and restyled only while the text has at least 6 characters,
        // before the trimmed length rule in submitPassword is applied.
        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable) && editable.length() >= 6) {
                    findViewById(R.id.submit_password).setBackgroundResource(R.drawable.blue_btn_selector);
                    findViewById(R.id.submit_password).setClickable(true);
                } else {
                    findViewById(R.id.submit_password).setBackgroundResource(R.drawable.bg_corner_button_passive);
                    findViewById(R.id.submit_password).setClickable(false);

                }

            }
        });

    }

    /**
     * Returns the saved public key modify time, or null if none has been stored.
     */
    @Nullable @Override
    public String getConfirmPassword() {
        SharedPreferences pref = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
        return pref.getString("publicKeyLastModifyTime", null);
    }

    /**
     * Stores the given modify time under the key that getConfirmPassword reads. apply writes it to
     * disk asynchronously.
     */
    @Override public void showError(String modifyTime) {
        SharedPreferences pref = getSharedPreferences("modifySincePreference", MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("publicKeyLastModifyTime", modifyTime);
        edit.apply();
    }

    /**
     * If keyFile is null and the folder is missing, keyFile stays null and is still passed to
     * loadPublicKey. Any exception while loading the key or encrypting leaves encryptedPassword
     * empty, so the tip is shown instead of a submission.
     */
    @Override public void showAvatar(@Nullable File keyFile) {
        if (keyFile == null) {
            File publicKeyStore = new File(getFilesDir() + File.separator + AppSingleton.getInstance().getServerProfileUrl());
            if (publicKeyStore.exists()) {
                keyFile = new File(publicKeyStore + File.separator + "pub_key.der");
            }
        }

        try {
            // getBytes with no argument uses the platform default charset before encryption.
            encryptedPassword = HexUtility.bytesToHex(RSAUtil.encrypt(passwordInput.getEditText().getText().toString().trim().getBytes(), RSAUtil.loadPublicKey(keyFile)));
        } catch (Exception e) {
            e.printStackTrace();
            encryptedPassword = "";
        }
        LogUtility.w("encrypted password length :" + encryptedPassword.length());
        if (!TextUtils.isEmpty(encryptedPassword)) {
            presenter.submitPassword();
        } else {
            showTip("密码为空或加密失败，请重试!");
        }
    }

    @Override
    public void showTip(String tip) {
        // Both dialog buttons simply dismiss the dialog.
        AppDialog.createOneButtonDialog(this, tip, "知道了", new AppDialog.ButtonActionListener() {
            @Override public void onPositiveClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }

            @Override public void onNegativeClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }
}
