/*
 * Runs a screen that collects a phone number, a social security number and a new password,
 * validates them, and starts an SMS verification code request. The launch intent's "status" extra
 * picks how the fields are prefilled and which handler the captcha button gets. Most statuses go
 * through validateResetInput, then checkCanReset asks the server whether a reset is allowed, then
 * validateAndSendCaptcha requests the code. Status 1 goes straight to validateAndSendCaptcha. Any
 * input containing "**" is treated as masked and replaced by the id and phone cached in the
 * "baseUserInfoPreference" preferences, which are read once in onCreate.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draravan.customkeyboard.KeyboardIdentity;
import com.draravan.customkeyboard.KeyboardUtils;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.calvatix.ijj.linfen_society.view.custom.ClearEditText;

public class ForgetPasswordActivity extends BaseActivity {

    /**
     * The view fields are filled by ButterKnife as optional bindings, so they may be null.
     * onCreate and every validator dereference them without checks, so the layout must contain all
     * four.
     */
    @Nullable
    @BindView(R.id.forget_phone)
    TextInputLayout forgetPhoneInput;

    @Nullable
    @BindView(R.id.forget_id_number)
    TextInputLayout forgetIdNumberInput;

    @Nullable
    @BindView(R.id.forget_password)
    TextInputLayout forgetPasswordInput;

    @Nullable
    @BindView(R.id.forget_captcha)
    Button forgetCaptcha;

    /**
     * Becomes the "verificationPatten" value: "voice" when true, "text" when false. In this class
     * it is only ever assigned false.
     */
    Boolean voiceCaptcha = false;
    /**
     * Read from the "status" intent extra, or -1 when the extra is absent. It chooses the setup
     * branch in onCreate and is forwarded to CaptchaInputActivity.
     */
    int forgetStatus;

    /**
     * Cached values, or empty strings when the preference is missing. They are sent instead of any
     * field text that contains "**".
     */
    @Nullable
    private String userIdNumber;
    @Nullable
    private String userPhoneNumber;

    /**
     * Opens customer service and tags the request with this screen's page value, so that activity
     * can tell where it was entered from.
     */
    @OnClick({R.id.forget_action_help})
    void help() {
        startActivity(new Intent(this, CustomerServiceActivity.class)
                .putExtra("enterPage", AppConfig.APP_PAGE.FORGET_PASSWORD.getValue()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Binding must happen before any field access below, otherwise every bound view is still
        // null.
        ButterKnife.bind(this);

        // The ID field uses an in-app keyboard. On focus the system keyboard is hidden, then the
        // custom one is shown if already attached, or attached to this field on first use. On blur
        // it is hidden.
        KeyboardIdentity customKeyBoard = new KeyboardIdentity(this);
        KeyboardUtils.bindKeyboard(customKeyBoard, forgetIdNumberInput.getEditText());
        forgetIdNumberInput.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                customKeyBoard.hideKeyboard();
            } else {
                OthersUtils.hideKeyboard(ForgetPasswordActivity.this);
                if (customKeyBoard.attached) {
                    customKeyBoard.showKeyboard();
                } else {
                    customKeyBoard.attachKeyboard((EditText) v);
                }
            }

        });
        // Default title. Status 0 replaces it further down.
        setTitleBar("重设密码", true, false);
        setHomeClickListener((v) -> finish());
        forgetStatus = getIntent().getIntExtra("status", -1);
        SharedPreferences baseUserInfoPreferences = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
        userIdNumber = baseUserInfoPreferences.getString("userIdNumber", "");
        userPhoneNumber = baseUserInfoPreferences.getString("userPhoneNumber", "");
        // A status not listed here, such as 5, leaves the captcha button with no click listener,
        // so tapping it does nothing.
        switch (forgetStatus) {
            case -1:
            case 4:
                forgetCaptcha.setOnClickListener((v) -> validateResetInput());
                break;
            // The account is routed by length. For example, an 18-character value fills the ID
            // field and an 11-character value fills the phone field. Any other length, or a null
            // extra, leaves both fields empty.
            case 0:
                String account = null;
                if (getIntent() != null) {
                    account = getIntent().getStringExtra("inputAccount");
                }
                if (account != null) {
                    if (account.length() == 18) {
                        forgetIdNumberInput.getEditText().setText(account);
                    } else if (account.length() == 11) {
                        forgetPhoneInput.getEditText().setText(account);
                    }
                }
                forgetPhoneInput.setHint("请输入手机号");
                setTitleBar("注册", true, false);
                forgetCaptcha.setOnClickListener((v) -> validateResetInput());
                break;
            // The ID field is hidden and the phone field is locked to the passed account. This
            // path skips ID validation and the server check. Each tap resets voiceCaptcha to false
            // before requesting the code.
            case 1:
                if (getIntent() != null) {
                    forgetIdNumberInput.setVisibility(View.GONE);
                    forgetPhoneInput.getEditText().setText(getIntent().getStringExtra("inputAccount"));
                    forgetPhoneInput.getEditText().setFocusable(false);
                    forgetPhoneInput.getEditText().setFocusableInTouchMode(false);
                    ((ClearEditText) forgetPhoneInput.getEditText()).hideClearButton();
                }
                forgetCaptcha.setOnClickListener((v) -> {
                    voiceCaptcha = false;
                    validateAndSendCaptcha();
                });
                break;
            // Locks the phone field to the passed account but keeps its clear button, unlike
            // status 1.
            case 2:
                if (getIntent() != null) {
                    forgetPhoneInput.getEditText().setText(getIntent().getStringExtra("inputAccount"));
                    forgetPhoneInput.getEditText().setFocusable(false);
                    forgetPhoneInput.getEditText().setFocusableInTouchMode(false);
                }
                forgetCaptcha.setOnClickListener((v) -> validateResetInput());
                break;
            // Only the ID field is prefilled; the phone field stays editable.
            case 3:
                if (getIntent() != null)
                    forgetIdNumberInput.getEditText().setText(getIntent().getStringExtra("inputAccount"));
                forgetCaptcha.setOnClickListener((v) -> validateResetInput());
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failing check sets an error, so the user sees
     * one problem at a time. A value containing "**", such as "138****0000", skips the format
     * check but must still be non-empty. Only when every check passes are all three errors cleared
     * and checkCanReset called.
     */
    final void validateResetInput() {
        if (forgetPhoneInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPhoneInput.getEditText().getText())) {
            forgetPhoneInput.setError("手机号不能为空");
        } else if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**") && !OthersUtils.isValidPhone(forgetPhoneInput.getEditText().getText().toString().trim())) {
            forgetPhoneInput.setError("请输入有效的手机号");
        } else if (forgetIdNumberInput.getEditText().getText() == null || TextUtils.isEmpty(forgetIdNumberInput.getEditText().getText())) {
            forgetPhoneInput.setError(null);
            forgetIdNumberInput.setError("社会保障号码不能为空");
        } else if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**") && !OthersUtils.isValidIdCard(forgetIdNumberInput.getEditText().getText().toString().trim())) {
            forgetPhoneInput.setError(null);
            forgetIdNumberInput.setError("请输入有效的社会保障号码");
        } else if (forgetPasswordInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPasswordInput.getEditText().getText())) {
            forgetPhoneInput.setError(null);
            forgetIdNumberInput.setError(null);
            forgetPasswordInput.setError("密码不能为空");
        } else if (forgetPasswordInput.getEditText().getText().toString().trim().length() < 6) {
            forgetPhoneInput.setError(null);
            forgetIdNumberInput.setError(null);
            forgetPasswordInput.setError("密码不能少于6位");
        } else if (forgetPasswordInput.getEditText().getText().toString().trim().length() > 16) {
            forgetPhoneInput.setError(null);
            forgetIdNumberInput.setError(null);
            forgetPasswordInput.setError("密码不能多于16位");
        } else {
            forgetPhoneInput.setError(null);
            forgetIdNumberInput.setError(null);
            forgetPasswordInput.setError(null);
            checkCanReset();
        }

    }

    /**
     * Builds the canReset request from the two fields, substituting the cached values for masked
     * ones. The same local first holds the id number, then is reassigned to the phone. The id is
     * trimmed, but unmasked phone text is sent as typed.
     */
    private void checkCanReset() {
        String phoneNumberParam;
        ArrayMap<String, Object> map = new ArrayMap<>();
        // masked input ("**") falls back to the stored user info
        if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**")) {
            phoneNumberParam = forgetIdNumberInput.getEditText().getText().toString().trim();
        } else {
            phoneNumberParam = userIdNumber;
        }
        map.put("idNumber", phoneNumberParam);
        if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
            phoneNumberParam = forgetPhoneInput.getEditText().getText().toString();
        } else {
            phoneNumberParam = userPhoneNumber;
        }
        map.put("phoneNumber", phoneNumberParam);
        // The request runs asynchronously. The callback receives the raw result and casts it to a
        // Boolean response.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance()
                        .getAppService()
                        .canReset(map),
                new HttpObserver<>(this, (result) -> {
                    ResponseEntity<Boolean> responseEntity = (ResponseEntity<Boolean>) result;
                    // A result code of 0 with true data continues to the SMS request. A result
                    // code of 0 with false data shows the server's accessory text instead. Any
                    // other code shows the mapped API error.
                    if (responseEntity.getResultCode() == 0) {
                        if (responseEntity.getData()) {
                            validateAndSendCaptcha();
                        } else {
                            AppDialog.createOneButtonDialog(this, responseEntity.getAccessory().toString()
                                    , "知道了", new AppDialog.ButtonActionListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog, View which) {
                                            // The positive button dismisses the dialog and calls
                                            // onDismissConfirmed. The negative button sends the
                                            // user to ReplacePhoneActivity.
                                            dialog.dismiss();
                                            onDismissConfirmed();
                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface dialog, View which) {
                                            dialog.dismiss();
                                            openReplacePhone();
                                        }
                                    }).show();
                        }
                    } else {
                        AppDialog.createOneButtonDialog(this, ApiException.getApiExceptionMessage(responseEntity)
                                , "知道了", new AppDialog.ButtonActionListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface dialog, View which) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegativeClick(DialogInterface dialog, View which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }));
    }

    /**
     * Returns silently when either field's text is null. Otherwise it resolves masked values the
     * same way as checkCanReset and hands them to ReplacePhoneActivity as "phone" and "idNumber".
     */
    private void openReplacePhone() {
        if (forgetPhoneInput.getEditText().getText() == null || forgetIdNumberInput.getEditText().getText() == null) {
            return;
        }
        String idNumberParam;
        if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**")) {
            idNumberParam = forgetIdNumberInput.getEditText().getText().toString().trim();
        } else {
            idNumberParam = userIdNumber;
        }

        String phoneNumberParam;
        if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
            phoneNumberParam = forgetPhoneInput.getEditText().getText().toString();
        } else {
            phoneNumberParam = userPhoneNumber;
        }
        startActivity(new Intent(this, ReplacePhoneActivity.class)
                .putExtra("phone", phoneNumberParam)
                .putExtra("idNumber", idNumberParam));
    }

    private void onDismissConfirmed() {

    }

    /**
     * Validates only phone and password; the ID field is not checked here because status 1 hides
     * it. It then requests an SMS code with category "phone_login", sending the text or voice
     * pattern from voiceCaptcha.
     */
    final void validateAndSendCaptcha() {
        if (forgetPhoneInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPhoneInput.getEditText().getText())) {
            forgetPhoneInput.setError("手机号不能为空");
        } else if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**") && !OthersUtils.isValidPhone(forgetPhoneInput.getEditText().getText().toString().trim())) {
            forgetPhoneInput.setError("请输入有效的手机号");
        } else if (forgetPasswordInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPasswordInput.getEditText().getText())) {
            forgetPhoneInput.setError(null);
            forgetPasswordInput.setError("密码不能为空");
        } else if (forgetPasswordInput.getEditText().getText().toString().trim().length() < 6) {
            forgetPhoneInput.setError(null);
            forgetPasswordInput.setError("密码不能少于6位");
        } else if (forgetPasswordInput.getEditText().getText().toString().trim().length() > 16) {
            forgetPhoneInput.setError(null);
            forgetPasswordInput.setError("密码不能多于16位");
        } else {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("category", "phone_login");
            map.put("verificationPatten", voiceCaptcha ? "voice" : "text");
            String idNumberParam;
            // The id is resolved here, outside the request map, because it is needed only for the
            // next screen, which this request's callback starts.
            if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**")) {
                idNumberParam = forgetIdNumberInput.getEditText().getText().toString().trim();
            } else {
                idNumberParam = userIdNumber;
            }

            String phoneNumberParam;
            if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
                phoneNumberParam = forgetPhoneInput.getEditText().getText().toString();
            } else {
                phoneNumberParam = userPhoneNumber;
            }
            map.put("mobile", phoneNumberParam);
            map.put("appName", "Linfen-Android");
            map.put("signature", "临汾人社");

            // On result code 0 the user moves to CaptchaInputActivity, carrying the untrimmed
            // password, the status and isPhoneLogin false. Any other code shows the mapped API
            // error in a dialog.
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getSmsService().requestSMSCaptcha(map),
                    new HttpObserver<>(this, (result) -> {
                        ResponseEntity<Object> responseEntity = (ResponseEntity<Object>) result;
                        if (responseEntity.getResultCode() == 0) {
                            startActivity(new Intent(this, CaptchaInputActivity.class)
                                    .putExtra("phone", phoneNumberParam)
                                    .putExtra("password", forgetPasswordInput.getEditText().getText().toString())
                                    .putExtra("forgetStatus", forgetStatus)
                                    .putExtra("idNumber", idNumberParam)
                                    .putExtra("isPhoneLogin", false));
                        } else {
                            AppDialog.createOneButtonDialog(this, ApiException.getApiExceptionMessage(responseEntity)
                                    , "知道了", new AppDialog.ButtonActionListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog, View which) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface dialog, View which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }));
        }
    }

}
