/*
 * SMS-code login entry: the user types a phone number or keeps the masked saved one, and the
 * server is asked how many ID numbers it is bound to. Only when there is at most one is a code
 * sent and CaptchaInputActivity opened. getCaptcha() validates and runs the count query,
 * onIdNumberCountChecked() either blocks with a dialog or calls requestCaptcha(), and
 * onCaptchaResponse() saves the phone and moves on or shows the server's error. Both network calls
 * go through ApiClient.subscribeSafely with a LoadingObserver that hands the result to a lambda.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class PhoneLoginActivity extends BaseActivity {
    @Nullable
    @BindView(R.id.action_check_local)
    TextInputLayout phoneInput;
    /**
     * Full saved phone number from preferences, empty when none is saved; the field shows only its
     * masked form.
     */
    @Nullable
    private String savedPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvatix.society.linfen_app.R.layout.activity_phone_login);
        ButterKnife.bind(this);
        setActionBar("短信验证码登录", true, false);
        setHomeListener(view -> finish());
        final SharedPreferences preferences = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        savedPhone = preferences.getString("userPhoneNumber", "");
        // Only the masked form is shown; the field keeps the full saved number
        if (!TextUtils.isEmpty(savedPhone) && savedPhone.length() == 11) {
            String maskedPhone = savedPhone.substring(0, 3) + "****" + savedPhone.substring(savedPhone.length() - 4, savedPhone.length());
            phoneInput.getEditText().setText(maskedPhone);
        }
        phoneInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button background changes here; clickability is left as it is, and
                // getCaptcha() does its own empty check.
                if (!TextUtils.isEmpty(s)) {
                    findViewById(com.calvatix.society.linfen_app.R.id.phone_action_get_captcha)
                            .setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.blue_btn_selector);
                } else {
                    findViewById(com.calvatix.society.linfen_app.R.id.phone_action_get_captcha)
                            .setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.bg_corner_button_passive);
                }
            }
        });
    }

    @OnClick(com.calvatix.society.linfen_app.R.id.phone_action_get_captcha)
    public void getCaptcha() {
        if (phoneInput.getEditText().getText() != null && !TextUtils.isEmpty(phoneInput.getEditText().getText())) {
            String phoneNumber = phoneInput.getEditText().getText().toString().trim();
            // A masked field contains "***", so the saved full number replaces it for validation
            // and for the count query.
            if (phoneNumber.contains("***")) {
                phoneNumber = savedPhone;
            }
            if (!NameValidator.isValidPhone(phoneNumber)) {
                phoneInput.setError("请输入有效的手机号");
            } else {
                phoneInput.setError(null);
                // ResponseMapper unwraps the response; the callback casts the result to Integer as
                // the count of ID numbers bound to this phone.
                ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().getIdNumberCount(phoneNumber).map(new ResponseMapper<>()),
                        new LoadingObserver(this, true, result -> onIdNumberCountChecked((Integer) result)));
            }
        } else phoneInput.setError("手机号不能为空");
    }

    private void onIdNumberCountChecked(Integer count) {
        // A count above 1 blocks SMS login; 0 or 1 proceeds to sending the code.
        if (count.intValue() > 1) {
            AlertDialogHelper.DialogHelper.createDialog(this, "您的手机号绑定了多个身份证号码", "用身份证号码登录",
                    new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                            // The positive button closes this screen, leaving the user to log in
                            // with an ID number elsewhere.
                            finish();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                        }
                    }).show();
        } else {
            requestCaptcha();
        }
    }

    final void requestCaptcha() {
        ArrayMap<String, Object> parameter = new ArrayMap<>();
        parameter.put("category", "phone_login");
        parameter.put("verificationPatten", "text");
        // The code is sent only when the field holds text; a field with the "***" mask stands for
        // the saved full number. Otherwise the field gets the invalid-number error.
        if (TextUtils.isEmpty(phoneInput.getEditText().getText()) || TextUtils.isEmpty(enteredPhone()))
            phoneInput.setError("请输入有效的手机号");
        else {
            parameter.put("mobile", enteredPhone());
            parameter.put("appName", "Linfen-Society");
            parameter.put("signature", "临汾人社");
            // The parameter map carries the category, pattern, app name and signature that the SMS
            // service expects.
            ApiClient.subscribeSafely(ApiClient.getInstance().getSmsService().sendSmsCode(parameter),
                    new LoadingObserver(this, true, result -> onCaptchaResponse((ResponseEntity) result)));
        }
    }

    private String enteredPhone() {
        String phone = phoneInput.getEditText().getText().toString().trim();
        return phone.contains("***") ? savedPhone : phone;
    }

    private void onCaptchaResponse(ResponseEntity entity) {
        // A result code of 0 means the code was sent; any other value is shown through
        // ApiException.getErrorMessage.
        if (entity.getResultCode().intValue() == 0) {
            SharedPreferences.Editor editor = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE).edit();
            // Saving the number under userPhoneNumber lets this screen, and LoginActivity when no
            // ID is saved, pre-fill it masked next time.
            editor.putString("userPhoneNumber", enteredPhone());
            editor.apply();
            startActivity(new Intent(this, CaptchaInputActivity.class)
                    .putExtra("phone", enteredPhone())
                    .putExtra("isPhoneLogin", true));
            Toast.makeText(this, "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            AlertDialogHelper.DialogHelper.createDialog(this, ApiException.getErrorMessage(entity), "知道了",
                    new AlertDialogHelper.DialogClickListener() {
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
