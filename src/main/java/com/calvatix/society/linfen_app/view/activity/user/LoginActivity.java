/*
 * Password login that accepts an 18-character ID number or an 11-character phone number. It
 * encrypts the password with an RSA public key downloaded per region, then hands the request to
 * KeyPresenter2. login() validates the field, sets accountType and starts the key download.
 * onFileSaved() encrypts the password and calls the presenter's login or bind, and getRequestParams()
 * supplies the request body. Results come back through onRefresh(), showRequestError(),
 * showLoadingText() or showErrorCode(). A saved account is shown masked, and
 * getIdNumber()/getPhoneNumber() substitute the full saved value until the user edits the field.
 */
package com.calvatix.society.linfen_app.view.activity.user;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.core.RsaUtils;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.KeyPresenter2;
import com.calvatix.society.linfen_app.util.Base64Util;
import com.calvatix.society.linfen_app.view.RequestView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;

import java.io.File;
import java.io.IOException;

public class LoginActivity extends BaseActivity implements RequestView {
    @Nullable
    @BindView(R.id.medicine_pay_year_status)
    TextInputLayout inputPassword;
    @Nullable
    @BindView(R.id.qeury_medicine_hint_text)
    TextInputLayout inputAccount;
    @Nullable
    @BindView(R.id.medicine_pay_money_unit)
    Button actionLogin;
    @Nullable
    @BindView(R.id.qeury_retired_hint_text)
    CoordinatorLayout container;
    /**
     * Full saved ID number read in onCreate, empty string when none is saved; only its masked form
     * ever reaches the field.
     */
    @Nullable
    private String idNumber;
    /**
     * Saved phone number, read only when no ID number is saved, so it stays null whenever an ID
     * exists.
     */
    @Nullable
    private String phoneNumber;
    /**
     * Holds the trimmed plain password after login(); onFileSaved() replaces it with the Base64
     * RSA ciphertext, which is the value getRequestParams() sends.
     */
    private String password;
    private KeyPresenter2 presenter;
    /**
     * 0 for an 18-character account (ID number), 1 for an 11-character one (phone). It is set by
     * login() before the download and read by onFileSaved() and getRequestParams().
     */
    private int accountType;
    /**
     * True until the first edit of the account field; while true, a masked field resolves to the
     * saved full value instead of an empty string.
     */
    private boolean useSavedAccount = true;
    /**
     * True while the one automatic key retry after a failed encryption is in progress.
     */
    private boolean keyRetried;

    public LoginActivity() {
        // The presenter gets this activity as its RequestView, so its callbacks land on the
        // overrides below.
        presenter = new KeyPresenter2(this);
    }

    @OnClick(R.id.login_action_register)
    void register() {
        Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
        // The typed text is forwarded only when it is non-empty and resolves to a phone or ID
        // value; for an unedited masked field the extra still carries the masked text, not the
        // saved number.
        if (inputAccount.getEditText() != null && inputAccount.getEditText().getText() != null
                && !TextUtils.isEmpty(inputAccount.getEditText().getText()) && (!TextUtils.isEmpty(getPhoneNumber()) || !TextUtils.isEmpty(getIdNumber()))) {
            intent.putExtra("inputAccount", inputAccount.getEditText().getText().toString());
        }
        intent.putExtra("status", 0);
        startActivity(intent);
    }

    @OnClick(R.id.login_action_help)
    void help() {
        startActivity(new Intent(this, CustomerServiceActivity.class).putExtra("enterPage", AppConstants.PageId.LOGIN.getCode()));
    }

    @OnClick(R.id.login_action_login)
    public void login() {
        // Checks run in order (empty account, account that no longer resolves, empty or blank
        // password), and only the first failing one sets an error.
        String account = inputAccount.getEditText().getText().toString();
        if (TextUtils.isEmpty(account)) inputAccount.setError("账号不能为空！");
        else if (TextUtils.isEmpty(getPhoneNumber()) && TextUtils.isEmpty(getIdNumber())) {
            inputAccount.setError("账号输入有误");
        } else if (inputPassword.getEditText() != null && !TextUtils.isEmpty(inputPassword.getEditText().getText())
                && !TextUtils.isEmpty(inputPassword.getEditText().getText().toString().trim())) {
            inputAccount.setError(null);
            inputPassword.setError(null);
            password = inputPassword.getEditText().getText().toString().trim();
            // Length is measured on the raw field text, so a masked ID (6 + 8 stars + 4 = 18
            // characters) still counts as an ID and a masked phone (3 + 4 + 4 = 11) as a phone.
            if (account.length() == 18) {
                try {
                    // The key path is filesDir/<region code>/pub_key.der; the directory and an
                    // empty file are created first so the download has a target.
                    File pubKeyPath = new File(getFilesDir() + File.separator + SessionManager.getInstance().getRegionCode());
                    if (!pubKeyPath.exists()) {
                        pubKeyPath.mkdir();
                    }
                    File pubKeyFile = new File(pubKeyPath + File.separator + "pub_key.der");
                    pubKeyFile.createNewFile();
                    accountType = 0;
                    // Nothing further happens here; the flow resumes in onFileSaved().
                    presenter.downloadKey(pubKeyFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    showRequestError("登录失败，请重试");
                }
            } else if (account.length() == 11) {
                try {
                    File pubKeyPath = new File(getFilesDir() + File.separator + SessionManager.getInstance().getRegionCode());
                    if (!pubKeyPath.exists()) {
                        pubKeyPath.mkdir();
                    }
                    File pubKeyFile = new File(pubKeyPath + File.separator + "pub_key.der");
                    pubKeyFile.createNewFile();
                    accountType = 1;
                    presenter.downloadKey(pubKeyFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    showRequestError("登录失败，请重试");
                }
            } else {
                // Any other length stops here, e.g. a 15-character ID never starts a key download.
                inputAccount.setError("您的输入有误！");
            }
        } else {
            inputPassword.setError("密码不能为空");
            inputAccount.setError(null);
        }
    }

    @OnClick(R.id.login_action_forget_password)
    public void forgetPassword() {
        presenter.queryBindCount(getResetAccount());
    }

    @Nullable
    private String getResetAccount() {
        String result;
        if (!inputAccount.getEditText().getText().toString().contains("**")) {
            result = inputAccount.getEditText().getText().toString();
        } else if (useSavedAccount) {
            result = !TextUtils.isEmpty(idNumber) ? idNumber : phoneNumber;
        } else {
            result = "";
        }
        return result;
    }

    @OnClick(R.id.login_action_phone_login)
    public void phoneLogin() {
        startActivity(new Intent(this, PhoneLoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setActionBar("登录", true, false);
        setHomeIcon(R.drawable.ic_close);
        setHomeListener(view -> finish());
        // This preference file holds the last successful account, written by saveUserInfo() and by
        // PhoneLoginActivity.
        final SharedPreferences preferences = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        idNumber = preferences.getString("userIdNumber", "");

        // Only the masked form is shown; the fields keep the full saved values
        if (!TextUtils.isEmpty(idNumber)) {
            // IDs shorter than 15 characters are loaded but not shown. A longer one shows its
            // first 6 and last 4 characters around 8 stars.
            if (idNumber.length() >= 15) {
                String maskedId = idNumber.substring(0, 6) + "********" + idNumber.substring(idNumber.length() - 4, idNumber.length());
                inputAccount.getEditText().setText(maskedId);
            }
        } else {
            phoneNumber = preferences.getString("userPhoneNumber", "");
            // Only an 11-character phone is shown, as its first 3 and last 4 digits around four
            // stars.
            if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                String maskedPhone = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                inputAccount.getEditText().setText(maskedPhone);
            }
        }

        // The setText calls above run before this watcher is attached, so pre-filling does not
        // clear useSavedAccount.
        inputAccount.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                useSavedAccount = false;
                // The button becomes active once the account has at least 11 characters and the
                // password at least one; the password watcher applies the same rule from its side.
                if (!TextUtils.isEmpty(editable) && editable.length() >= 11 && !TextUtils.isEmpty(inputPassword.getEditText().getText())
                        && inputPassword.getEditText().getText().length() >= 1) {
                    actionLogin.setBackgroundResource(R.drawable.blue_btn_selector);
                    actionLogin.setClickable(true);
                } else {
                    actionLogin.setBackgroundResource(R.drawable.bg_corner_button_passive);
                    actionLogin.setClickable(false);
                }
            }
        });

        inputPassword.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(inputAccount.getEditText().getText()) && inputAccount.getEditText().getText().length() >= 11
                        && !TextUtils.isEmpty(editable) && editable.length() >= 1) {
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
        return LoginActivity.this;
    }


    @Nullable
    public String getIdNumber() {
        String result;
        if (inputAccount.getEditText() != null && !TextUtils.isEmpty(inputAccount.getEditText().getText()) && !inputAccount.getEditText().getText().toString().contains("***")) {
            result = inputAccount.getEditText().getText().toString();
        } else if (useSavedAccount) {
            result = this.idNumber;
        } else {
            result = "";
        }
        return result;
    }


    @Nullable
    public String getPhoneNumber() {
        String result;
        if (inputAccount.getEditText() != null && !TextUtils.isEmpty(inputAccount.getEditText().getText()) && !inputAccount.getEditText().getText().toString().contains("***")) {
            result = inputAccount.getEditText().getText().toString();
        } else if (useSavedAccount) {
            result = this.phoneNumber;
        } else {
            result = "";
        }
        return result;
    }

    @Override
    public void onRefresh() {
        saveUserInfo();
        SharedPreferences tokenSp = getSharedPreferences("token_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = tokenSp.edit();
        editor.putString("token", SessionManager.getInstance().getToken());
        editor.apply();
        SessionManager.getInstance().setRefreshing(true);
        // A caller that passed extra required="2" gets result code 10012 back instead of a fresh
        // MainActivity task.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getStringExtra("required") != null
                && getIntent().getStringExtra("required").equals("2")) {
            setResult(10012);
        } else {
            // The clear-task and new-task flags leave MainActivity as the only activity in its
            // task.
            startActivity(new Intent(LoginActivity.this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        finish();
    }

    @Override
    public ArrayMap<String, Object> getRequestParams() {
        ArrayMap<String, Object> requestParams = new ArrayMap<>();
        if (accountType == 0) {
            requestParams.put("idNumber", getIdNumber());
        } else {
            requestParams.put("phoneNumber", getPhoneNumber());
        }
        requestParams.put("userPwd", password);
        requestParams.put("deviceToken", SessionManager.getInstance().getChannel());
        requestParams.put("deviceType", "Android");
        try {
            // If the package lookup fails, deviceVersion is simply left out of the map.
            String versionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            requestParams.put("deviceVersion", "Xiajin-" + versionName);// 版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    @Override
    public void showRequestError(String msg) {
        if (!isFinishing()) {
            // This is an exact-text match on the server message about a phone bound to several ID
            // numbers. Choosing to continue calls onRefresh(), finishing the login; any other
            // wording gets a one-button dialog.
            if (msg.equals("当前手机号码绑定多个身份证号码，将影响后续使用，请尽快修改。")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("重要提示").setMessage(msg)
                        .setPositiveButton("去修改", (dialog, which) -> startActivity(new Intent(this, ReplacePhoneActivity.class)))
                        .setNegativeButton("继续使用", (dialog, which) -> onRefresh()).show();
            } else {
                AlertDialogHelper.DialogHelper.createDialog(this, msg, "知道了", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        }
    }

    @Override
    public void onFileSaved(@Nullable File file) {
        if (file == null) {
            File keyDir = new File(getFilesDir() + File.separator + SessionManager.getInstance().getRegionCode());
            if (keyDir.exists()) {
                file = new File(keyDir + File.separator + "pub_key.der");
            }
        }
        try {
            if (file != null) {
                // This overwrites password with the ciphertext, so a rerun of login() must read
                // the plain text from the field again.
                password = Base64Util.encode(RsaUtils.encrypt(password.getBytes(), RsaUtils.loadPublicKey(file)));
            } else {
                setPhoneNumber(null);
                login();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any encryption failure empties password, which routes control to the retry branch
            // below.
            password = "";
        }
        if (!TextUtils.isEmpty(password)) {
            // accountType 0 goes to presenter.login() and 1 to presenter.bind(); no other value is
            // acted on.
            keyRetried = false;
            if (accountType == 0) presenter.login();
            else if (accountType == 1) presenter.bind();
        } else if (!keyRetried) {
            // The retry clears the stored publicKeyLastModifyTime and reruns login(), which starts
            // a new download if the input still passes its checks. A second failure in a row shows
            // an error instead.
            keyRetried = true;
            setPhoneNumber(null);
            login();
        } else {
            keyRetried = false;
            showRequestError("登录失败，请稍后重试");
        }
    }

    @Override
    @Nullable
    public String getToken() {
        final SharedPreferences prefs = getSharedPreferences("modifySincePreference", Context.MODE_PRIVATE);
        // Returns the value that setPhoneNumber() stores under publicKeyLastModifyTime, or null
        // when none is stored.
        return prefs.getString("publicKeyLastModifyTime", null);
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // Writes its argument under publicKeyLastModifyTime in modifySincePreference;
        // onFileSaved() passes null before each retry.
        final SharedPreferences preferences = getSharedPreferences("modifySincePreference", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString("publicKeyLastModifyTime", phoneNumber);
        editor.apply();
    }

    private void saveUserInfo() {
        // Keeps at most one saved account. An 11-character field saves the phone and nulls the ID;
        // any other length saves the ID and nulls the phone. An empty resolved value writes
        // nothing.
        final SharedPreferences preferences = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        if (inputAccount.getEditText().getText().length() == 11) {
            if (!TextUtils.isEmpty(getPhoneNumber())) {
                editor.putString("userPhoneNumber", getPhoneNumber());
                editor.putString("userIdNumber", null);
            }
        } else {
            if (!TextUtils.isEmpty(getIdNumber())) {
                editor.putString("userPhoneNumber", null);
                editor.putString("userIdNumber", getIdNumber());
            }
        }
        editor.apply();
    }

    @Override
    public void showLoadingText(String loadingText) {
        // Offers two choices: registering, which goes through register() and its account check, or
        // dismissing to correct the input.
        AlertDialogHelper.DialogHelper.createDialog(this, loadingText, "去注册",
                "输错了", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                        register();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                    }
                }).show();
    }

    @Override
    public void showErrorCode(Integer errorCode) {
        // Like register(), but it forwards the server's error code as status and passes the field
        // text whenever it is non-empty, masked or not.
        Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
        if (inputAccount.getEditText() != null && inputAccount.getEditText().getText() != null
                && !TextUtils.isEmpty(inputAccount.getEditText().getText())) {
            intent.putExtra("inputAccount", inputAccount.getEditText().getText().toString());
        }
        intent.putExtra("status", errorCode);
        startActivity(intent);
    }
}
