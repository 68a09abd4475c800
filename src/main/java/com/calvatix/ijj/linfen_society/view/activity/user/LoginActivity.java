/*
 * Runs a password login screen whose account field accepts an 18-character ID number or an
 * 11-character phone number. login() checks the input, sets accountType and asks LoginPresenter to
 * download a public key file under the app's files directory. showAvatar takes that key file,
 * replaces the plain password with its RSA ciphertext in hex, and starts the presenter login that
 * matches accountType; the presenter reads its request back through getLoginParams. getPassword
 * and setAccount share one preference entry holding a key modification time. On success the
 * account is saved to preferences so the next onCreate can prefill it masked, and the screen
 * closes.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.draravan.customkeyboard.KeyboardIdentity;
import com.draravan.customkeyboard.KeyboardUtils;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.core.RSAUtil;
import com.calvatix.ijj.linfen_society.presenter.LoginPresenter;
import com.calvatix.ijj.linfen_society.util.HexUtility;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.ILoginView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.MainActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.io.File;
import java.io.IOException;

public class LoginActivity extends BaseActivity implements ILoginView {

    @Nullable
    @BindView(R.id.snack_container)
    CoordinatorLayout container;

    @Nullable
    @BindView(R.id.login_input_password)
    TextInputLayout inputPassword;

    @Nullable
    @BindView(R.id.login_input_account)
    TextInputLayout inputAccount;

    @Nullable
    @BindView(R.id.login_action_login)
    Button actionLogin;

    /**
     * Full ID number loaded from preferences in onCreate; it stands in for the masked text shown
     * in the account field while that text is left unedited.
     */
    @Nullable
    private String savedIdNumber;

    /**
     * Full saved phone number, read only when no ID number is saved, so it stays null otherwise.
     */
    @Nullable
    private String savedPhoneNumber;

    /**
     * 0 for an 18-character ID number and 1 for an 11-character phone number; set in login() and
     * read later by showAvatar and getLoginParams to choose the request.
     */
    private int accountType;

    private LoginPresenter presenter = new LoginPresenter(this);

    /**
     * Trimmed plain password set by login(); showAvatar replaces it with hex RSA ciphertext, or
     * with an empty string if encryption throws.
     */
    private String password;

    private boolean keyRetried;

    @OnClick(R.id.login_action_phone_login)
    public void phoneLogin() {
        Intent intent = new Intent(this, PhoneLoginActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.login_action_register)
    void register() {
        // Opens ForgetPasswordActivity with status 0 and forwards the account text, masked text
        // included, when the field is not empty.
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        if (this.inputAccount.getEditText() != null && this.inputAccount.getEditText().getText() != null && !TextUtils.isEmpty(this.inputAccount.getEditText().getText()))
            intent.putExtra("inputAccount", this.inputAccount.getEditText().getText().toString());
        intent.putExtra("status", 0);
        startActivity(intent);
    }

    @OnClick(R.id.login_action_help)
    void help() {
        startActivity(new Intent(this, CustomerServiceActivity.class).putExtra("enterPage", AppConfig.APP_PAGE.LOGIN.getValue()));
    }

    @OnClick(R.id.login_action_login)
    public void login() {
        // Checks run in order: empty account, then a blank or whitespace-only password, then
        // account length; each failure sets an error on its field and stops there.
        String account = this.inputAccount.getEditText().getText().toString();
        if (TextUtils.isEmpty(account)) {
            this.inputAccount.setError("账号不能为空！");
        } else if (this.inputPassword.getEditText() == null || TextUtils.isEmpty(this.inputPassword.getEditText().getText()) || TextUtils.isEmpty(this.inputPassword.getEditText().getText().toString().trim())) {
            this.inputPassword.setError("密码不能为空");
            this.inputAccount.setError(null);
        } else {
            this.inputAccount.setError(null);
            this.inputPassword.setError(null);
            // Trimming means leading and trailing spaces never reach encryption.
            password = this.inputPassword.getEditText().getText().toString().trim();
            // Length alone decides the type. A masked saved account keeps the same lengths
            // (6+8+4=18 for an ID, 3+4+4=11 for a phone), so it passes and is swapped for the
            // saved value later by getIdNumber or getPhoneNumber.
            if (account.length() == 18) {
                // 身份证
                try {
                    // The key lives at filesDir/<server profile url>/pub_key.der, so each server
                    // profile gets its own key file.
                    File dir = new File(getFilesDir() + File.separator + AppSingleton.getInstance().getServerProfileUrl());
                    if (!dir.exists()) dir.mkdirs();
                    File keyFile = new File(dir + File.separator + "pub_key.der");
                    keyFile.createNewFile();
                    // accountType is set before the download starts so that showAvatar later reads
                    // the type of this attempt.
                    accountType = 0;
                    this.presenter.downloadKeyFile(keyFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    showError("登录失败，请重试");
                }
            } else if (account.length() == 11) {
                try {
                    File dir = new File(getFilesDir() + File.separator + AppSingleton.getInstance().getServerProfileUrl());
                    if (!dir.exists()) dir.mkdirs();
                    File keyFile = new File(dir + File.separator + "pub_key.der");
                    keyFile.createNewFile();
                    accountType = 1;
                    this.presenter.downloadKeyFile(keyFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    showError("登录失败，请重试");
                }
            } else {
                this.inputAccount.setError("您的输入有误！");
            }
        }
    }

    @OnClick(R.id.login_action_forget_password)
    public void forgetPassword() {
        // The presenter gets the real account rather than the masked text.
        this.presenter.queryLoginStatus(resolveForgetPasswordAccount());
    }

    @Nullable
    private String resolveForgetPasswordAccount() {
        // A "**" in the field marks the masked saved value, so the saved ID number is used if
        // present, else the saved phone number; edited text is used as typed.
        return this.inputAccount.getEditText().getText().toString().contains("**") ?
                (!TextUtils.isEmpty(this.savedIdNumber) ? this.savedIdNumber : this.savedPhoneNumber) :
                this.inputAccount.getEditText().getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setTitleBar("登录", true, false);
        setHomeIcon(R.drawable.ic_close);
        setHomeClickListener(v -> finish());
        KeyboardIdentity identity = new KeyboardIdentity(this);
        KeyboardUtils.a(identity, this.inputAccount.getEditText());
        // Gaining focus first hides the system keyboard through OthersUtils and then runs the
        // KeyboardIdentity calls.
        this.inputAccount.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                identity.c();
            } else {
                OthersUtils.hideKeyboard(this);
                if (identity.b) {
                    identity.b();
                } else {
                    identity.a((EditText) v);
                }
            }
        });
        // Prefill with a masked saved account: an ID number shows its first 6 characters, eight
        // asterisks and its last 4; a phone number shows its first 3, four asterisks and its last
        // 4.
        SharedPreferences sp = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        this.savedIdNumber = sp.getString("userIdNumber", "");
        if (!TextUtils.isEmpty(savedIdNumber)) {
            // Saved ID numbers shorter than 15 characters are loaded but not displayed.
            if (savedIdNumber.length() >= 15) {
                String end = savedIdNumber.substring(savedIdNumber.length() - 4, savedIdNumber.length());
                String begin = savedIdNumber.substring(0, 6);
                this.inputAccount.getEditText().setText(begin + "********" + end);
            }
        } else {
            this.savedPhoneNumber = sp.getString("userPhoneNumber", "");
            if (!TextUtils.isEmpty(savedPhoneNumber) && savedPhoneNumber.length() == 11) {
                String end = savedPhoneNumber.substring(savedPhoneNumber.length() - 4, savedPhoneNumber.length());
                String begin = savedPhoneNumber.substring(0, 3);
                this.inputAccount.getEditText().setText(begin + "****" + end);
            }
        }
        // The watchers are attached after prefilling, so the masked text set above does not run
        // them. Both apply one rule: the button is active and clickable only when the account has
        // at least 11 characters and the password at least 1.
        this.inputAccount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s) && s.length() >= 11
                        && !TextUtils.isEmpty(inputPassword.getEditText().getText())
                        && inputPassword.getEditText().getText().length() >= 1) {
                    actionLogin.setBackgroundResource(R.drawable.blue_btn_selector);
                    actionLogin.setClickable(true);
                } else {
                    actionLogin.setBackgroundResource(R.drawable.bg_corner_button_passive);
                    actionLogin.setClickable(false);
                }
            }
        });
        // Same rule as the account watcher, with the two fields' roles swapped.
        this.inputPassword.getEditText().addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(inputAccount.getEditText().getText())
                        && inputAccount.getEditText().getText().length() >= 11
                        && !TextUtils.isEmpty(s) && s.length() >= 1) {
                    actionLogin.setBackgroundResource(R.drawable.blue_btn_selector);
                    actionLogin.setClickable(true);
                } else {
                    actionLogin.setBackgroundResource(R.drawable.bg_corner_button_passive);
                    actionLogin.setClickable(false);
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Nullable
    public String getIdNumber() {
        // The field text is used unless it is empty or contains "***" (the masked form); in those
        // cases the saved ID number is returned instead.
        return this.inputAccount.getEditText() != null && !TextUtils.isEmpty(this.inputAccount.getEditText().getText()) && !this.inputAccount.getEditText().getText().toString().contains("***") ? this.inputAccount.getEditText().getText().toString() : this.savedIdNumber;
    }

    @Nullable
    public String getPhoneNumber() {
        // Same rule as getIdNumber, but the fallback is the saved phone number, which is null
        // whenever an ID number was saved.
        return this.inputAccount.getEditText() != null && !TextUtils.isEmpty(this.inputAccount.getEditText().getText()) && !this.inputAccount.getEditText().getText().toString().contains("***") ? this.inputAccount.getEditText().getText().toString() : this.savedPhoneNumber;
    }

    @Override
    public void onLoginSuccess() {
        // Saves the account first, while the field still holds it, before the screen closes.
        saveUserInfo();
        SharedPreferences sp = getSharedPreferences("token_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stores the phone number held by AppSingleton under the "token" key.
        editor.putString("token", AppSingleton.getInstance().getPhone());
        editor.apply();
        AppSingleton.getInstance().setLoggedIn(true);
        // A caller that passed the extra "required" equal to "2" gets result code 10012 and this
        // screen just closes; any other start clears the task and opens MainActivity as its new
        // root.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getStringExtra("required") == null || !getIntent().getStringExtra("required").equals("2")) {
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else
            setResult(10012);
        finish();
    }

    @Override
    public ArrayMap<String, Object> getLoginParams() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // accountType decides the key: "idNumber" for type 0, "phoneNumber" otherwise.
        if (this.accountType == 0)
            params.put("idNumber", getIdNumber());
        else
            params.put("phoneNumber", getPhoneNumber());
        // Sends whatever password showAvatar left in the field, which is the hex ciphertext once
        // encryption has succeeded.
        params.put("userPwd", this.password);
        params.put("deviceToken", AppSingleton.getInstance().getDeviceToken());
        params.put("deviceType", "Android");
        try {
            // The version name gets a "Linfen-Android-" prefix; if the package lookup fails,
            // deviceVersion is left out of the map.
            params.put("deviceVersion", "Linfen-Android-" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void showError(String message) {
        // Nothing is shown while the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!this.isFinishing()) {
            // One exact message text gets a two-button dialog: the first button opens
            // ReplacePhoneActivity and the second runs onLoginSuccess. Every other message gets a
            // single dismiss button.
            if (message.equals("当前手机号码绑定多个社会保障号码，将影响后续使用，请尽快修改。")) {
                new AlertDialog.Builder(this).setTitle("重要提示").setMessage(message)
                        .setPositiveButton("去修改", (dialog, which) -> {
                            startActivity(new Intent(LoginActivity.this, ReplacePhoneActivity.class));
                        })
                        .setNegativeButton("继续使用", (dialog, which) -> {
                            onLoginSuccess();
                        }).show();
            } else {
                AppDialog.createOneButtonDialog(this, message,
                        "知道了", new AppDialog.ButtonActionListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View v) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View v) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }
    }

    @Override
    public void showAvatar(@Nullable File avatarFile) {
        // A null file falls back to pub_key.der under the profile directory, but only when that
        // directory exists.
        if (avatarFile == null) {
            File keyFile = new File(getFilesDir() + File.separator + AppSingleton.getInstance().getServerProfileUrl());
            if (keyFile.exists())
                avatarFile = new File(keyFile + File.separator + "pub_key.der");
        }
        try {
            if (avatarFile != null) {
                // Encrypts the password bytes with the public key loaded from the file and
                // hex-encodes the ciphertext.
                password = HexUtility.bytesToHex(RSAUtil.encrypt(password.getBytes(), RSAUtil.loadPublicKey(avatarFile)));
            } else {
                // With no key file, the stored key modification time is cleared and login() runs
                // again from validation.
                setAccount(null);
                login();
                return;
            }
        } catch (Exception e) {
            // Any failure leaves the password empty, which the check below sends down the same
            // clear-and-retry path.
            e.printStackTrace();
            password = "";
        }
        LogUtility.w("password encrypted");
        if (!TextUtils.isEmpty(password)) {
            keyRetried = false;
            // Type 0 calls presenter.login and type 1 calls presenter.loginWithPassword; any other
            // value sends nothing.
            if (accountType == 0)
                presenter.login();
            else if (accountType == 1) {
                presenter.loginWithPassword();
            }
        } else if (!keyRetried) {
            keyRetried = true;
            setAccount(null);
            login();
        } else {
            keyRetried = false;
            showError("登录失败，请重试");
        }
    }

    @Nullable
    @Override
    public String getPassword() {
        // Returns the key modification time stored by setAccount, or null when it is unset or has
        // been cleared.
        SharedPreferences sp = getSharedPreferences("modifySincePreference", Context.MODE_PRIVATE);
        return sp.getString("publicKeyLastModifyTime", null);
    }

    @Override
    public void setAccount(String publicKeyModifyTime) {
        SharedPreferences sp = getSharedPreferences("modifySincePreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Putting null removes the entry, so getPassword then returns null.
        editor.putString("publicKeyLastModifyTime", publicKeyModifyTime);
        editor.apply();
    }

    private void saveUserInfo() {
        SharedPreferences sp = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A field length of 11 marks a phone login and any other length an ID login. The other key
        // is removed by putting null, so onCreate prefills only the latest account.
        if (this.inputAccount.getEditText().getText().length() == 11) {
            editor.putString("userPhoneNumber", getPhoneNumber());
            editor.putString("userIdNumber", null);
        } else {
            editor.putString("userPhoneNumber", null);
            editor.putString("userIdNumber", getIdNumber());
        }
        editor.apply();
    }

    @Override
    public void setPassword(String message) {
        // The first button dismisses and calls register(), which opens ForgetPasswordActivity with
        // status 0; the second only dismisses.
        AppDialog.createDialog(this, message, "去注册", "输错了", new AppDialog.ButtonActionListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View v) {
                dialog.dismiss();
                register();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View v) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showErrorCode(Integer status) {
        // Works like register(), but passes the given status through instead of 0.
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        if (this.inputAccount.getEditText() != null && this.inputAccount.getEditText().getText() != null && !TextUtils.isEmpty(this.inputAccount.getEditText().getText()))
            intent.putExtra("inputAccount", this.inputAccount.getEditText().getText().toString());
        intent.putExtra("status", status);
        startActivity(intent);
    }
}
