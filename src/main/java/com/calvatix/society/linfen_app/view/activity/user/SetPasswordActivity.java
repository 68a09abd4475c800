/*
 * Sets a password by encrypting it with a downloaded RSA public key that is cached per region.
 * Submitting validates the input, prepares filesDir/<region code>/pub_key.der and asks
 * KeyPresenter to download the key into it. onUploaded then encrypts the trimmed password into
 * encryptedPassword, which getFilePath returns, and calls presenter.fetchKey. resetUpload ends the
 * flow by returning result 10013 or by restarting at MainActivity. The key's
 * "publicKeyLastModifyTime" is read by getUploadUrl and written by showUploadError.
 */
package com.calvatix.society.linfen_app.view.activity.user;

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

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.core.RsaUtils;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.KeyPresenter;
import com.calvatix.society.linfen_app.util.Base64Util;
import com.calvatix.society.linfen_app.view.FileUploadView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;

import java.io.File;
import java.io.IOException;

public class SetPasswordActivity extends BaseActivity implements FileUploadView {
    @Nullable
    @BindView(R.id.query_pay_status_container)
    TextInputLayout passwordInput;
    /**
     * Base64 text of the encrypted password; empty after a failed encryption and null until
     * onUploaded runs.
     */
    String encryptedPassword;
    private KeyPresenter presenter = new KeyPresenter(this);

    @OnClick(R.id.submit_password)
    void submitPassword() {
        // Rejects whitespace-only input, which the watcher lets through; six spaces, for example,
        // enable the button but stop here. The 6-character minimum counts the trimmed text, the
        // same text that is encrypted.
        if (TextUtils.isEmpty(passwordInput.getEditText().getText())
                || TextUtils.isEmpty(passwordInput.getEditText().getText().toString().trim())) {
            passwordInput.setError("密码不能为空");
            return;
        }
        if (passwordInput.getEditText().getText().toString().trim().length() < 6) {
            passwordInput.setError("密码不少于6位");
            return;
        }
        passwordInput.setError(null);
        try {
            // The key file sits in a directory named after the session's region code. If creating
            // the file throws IOException, the stack trace is printed, a retry message is shown and
            // no download starts.
            File dir = new File(getFilesDir() + File.separator + SessionManager.getInstance().getRegionCode());
            if (!dir.exists()) {
                dir.mkdir();
            }
            File destination = new File(dir + File.separator + "pub_key.der");
            // createNewFile leaves an existing file as it is, so a previously cached key file is
            // reused as the download target.
            destination.createNewFile();
            presenter.downloadKey(destination);
        } catch (IOException e) {
            e.printStackTrace();
            setFileName("密钥文件创建失败，请重试!");
        }
    }

    @Override
    public String getFilePath() {
        return encryptedPassword;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void resetUpload() {
        // When the launch extra "required" equals "3", the caller receives result code 10013 and
        // this screen just closes. Any other launch restarts at MainActivity with the task
        // cleared.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getStringExtra("required") != null
                && getIntent().getStringExtra("required").equals("3")) {
            setResult(10013);
        } else
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvatix.society.linfen_app.R.layout.activity_set_password);
        ButterKnife.bind(this);
        setActionBar("设置密码", true, false);
        setHomeListener(view -> finish());
        // Keeps the submit button passive and unclickable until at least 6 characters are typed.
        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s) || s.length() < 6) {
                    SetPasswordActivity.this.findViewById(com.calvatix.society.linfen_app.R.id.submit_password).
                            setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.bg_corner_button_passive);
                    SetPasswordActivity.this.findViewById(com.calvatix.society.linfen_app.R.id.submit_password)
                            .setClickable(false);
                } else {
                    SetPasswordActivity.this.findViewById(com.calvatix.society.linfen_app.R.id.submit_password).
                            setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.blue_btn_selector);
                    SetPasswordActivity.this.findViewById(com.calvatix.society.linfen_app.R.id.submit_password)
                            .setClickable(true);
                }
            }
        });
    }

    @Nullable
    @Override
    public String getUploadUrl() {
        // Returns the stored "publicKeyLastModifyTime" value, or null if none has been saved.
        return getSharedPreferences("modifySincePreference", Context.MODE_PRIVATE).
                getString("publicKeyLastModifyTime", null);
    }

    @Override
    public void showUploadError(String errorMessage) {
        // Overwrites that stored value with the string it receives.
        SharedPreferences.Editor editor = getSharedPreferences("modifySincePreference", Context.MODE_PRIVATE).edit();
        editor.putString("publicKeyLastModifyTime", errorMessage);
        editor.apply();
    }

    @Override
    public void onUploaded(@Nullable File file) {
        // With no file supplied, falls back to the cached pub_key.der when the region directory
        // exists; otherwise file stays null.
        if (file == null) {
            File dir = new File(getFilesDir() + File.separator + SessionManager.getInstance().getRegionCode());
            if (dir.exists()) {
                file = new File(dir + File.separator + "pub_key.der");
            }
        }
        try {
            // Encrypts the trimmed password's bytes in the platform default charset. Any
            // exception, including a failed key load, leaves encryptedPassword empty.
            encryptedPassword = Base64Util.encode(RsaUtils.encrypt(passwordInput.getEditText().getText().toString().trim().getBytes(),
                    RsaUtils.loadPublicKey(file)));
        } catch (Exception e) {
            e.printStackTrace();
            encryptedPassword = "";
        }
        L.w("encrypted password is empty: " + TextUtils.isEmpty(encryptedPassword));
        // An empty result shows a retry message and skips fetchKey, so fetchKey runs only after
        // encryption succeeds.
        if (TextUtils.isEmpty(encryptedPassword)) {
            setFileName("密码为空或加密失败，请重试!");
            return;
        }
        presenter.fetchKey();
    }

    @Override
    public void setFileName(String s) {
        // Shows the given string in a dialog whose buttons only dismiss it; used for the key file
        // and encryption failure messages.
        AlertDialogHelper.DialogHelper.createDialog(this, s, "知道了",
                new AlertDialogHelper.DialogClickListener() {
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
