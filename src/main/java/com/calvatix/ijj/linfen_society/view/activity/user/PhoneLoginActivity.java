/*
 * Drives SMS-code login. It shows a masked copy of the phone number saved in the
 * "baseUserInfoPreference" preferences and checks the entered or saved number. It then asks the
 * server how many social-security numbers that phone is bound to, and only when the count is at
 * most one does it request an SMS captcha and open CaptchaInputActivity. The field
 * savedPhoneNumber is shared: onCreate loads it, getCaptcha and sendCaptcha substitute it whenever
 * the field text contains "***", and a successful send overwrites the stored number. getCaptcha is
 * the click entry point and calls sendCaptcha from its bind-count callback.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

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
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

public class PhoneLoginActivity extends BaseActivity {

    /**
     * Filled in by the generated view binding during ButterKnife.bind; onCreate and both request
     * methods read its EditText directly.
     */
    @BindView(R.id.phone_input_phone_number)
    @Nullable TextInputLayout phoneInput;

    /**
     * Unmasked number from preferences, "" when none was saved; kept so the masked text shown in
     * the field can be swapped back for the real number.
     */
    @Nullable
    private String savedPhoneNumber;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_login);
        // Must follow setContentView so the views exist to bind; phoneInput is used a few lines
        // below.
        ButterKnife.bind(this);
        setTitleBar("短信验证码登录", true, false);
        setHomeClickListener(v -> finish());

        //获取保存的手机号
        SharedPreferences prefs = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        savedPhoneNumber = prefs.getString("userPhoneNumber", "");
        String sbuResult = "";
        // Only an 11-character value is masked, e.g. "13812345678" becomes "138" + "****" + "5678"
        // = "138****5678"; any other saved value leaves the field empty.
        if (!TextUtils.isEmpty(savedPhoneNumber) && savedPhoneNumber.length() == 11) {
            String prefix = savedPhoneNumber.substring(0, 3);
            String suffix = savedPhoneNumber.substring(savedPhoneNumber.length() - 4, savedPhoneNumber.length());
            sbuResult = prefix + "****" + suffix;
            phoneInput.getEditText().setText(sbuResult);
        }
        //监听登录界面手机号输入框的变化
        phoneInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only switches the captcha button between its active and passive backgrounds; the
            // button stays clickable, and getCaptcha still rejects an empty field.
            @Override public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById(R.id.phone_action_get_captcha).setBackgroundResource(R.drawable.blue_btn_selector);
                } else {
                    findViewById(R.id.phone_action_get_captcha).setBackgroundResource(R.drawable.bg_corner_button_passive);
                }
            }
        });
    }

    @OnClick(R.id.phone_action_get_captcha) public void getCaptcha() {
        // An empty field stops here with an error, before any network call.
        if (phoneInput.getEditText().getText() == null || TextUtils.isEmpty(phoneInput.getEditText().getText())) {
            phoneInput.setError("手机号不能为空");
            return;
        }

        String phoneNumber = phoneInput.getEditText().getText().toString().trim();
        //号码含星号时使用保存的手机号
        if (phoneNumber.contains("***")) {
            phoneNumber = savedPhoneNumber;
        }
        if (!OthersUtils.isValidPhone(phoneNumber)) {
            phoneInput.setError("请输入有效的手机号");
        } else {
            // Clears any error left by an earlier invalid attempt.
            phoneInput.setError(null);
            //先判断手机号是否绑定了多个
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().phoneBindNumber(phoneNumber)
                    .map(new HttpResultFunc<>()), new HttpObserver<>(this, integer -> {
                //绑定多个时，只用社会保障号码登陆
                if (integer > 1) {
                    // More than one binding blocks SMS login: the first button dismisses the
                    // dialog and finishes this screen, while the second only dismisses it, so no
                    // captcha is sent either way.
                    AppDialog.a(PhoneLoginActivity.this, "您的手机号绑定了多个社会保障号码", "用社会保障号码登录",
                            new AppDialog.ButtonActionListener() {
                                @Override public void a(DialogInterface dialog, View v) {
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override public void b(DialogInterface dialog, View v) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    // A count of 0 or 1 lets the flow go on to request the SMS code.
                    sendCaptcha();
                }
            }));
        }
    }

    /**
     * Sends the field's text as the mobile number, or the unmasked saved number when the field still
     * shows the masked form such as "138****5678".
     */
    final void sendCaptcha() {
        // Fixed request fields; "mobile", "appName" and "signature" are added only once the field
        // holds text.
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("category", "phone_login");
        params.put("verificationPatten", "text");
        // Reads the field again instead of reusing getCaptcha's number, so the masked form is
        // resolved again here.
        if (!TextUtils.isEmpty(phoneInput.getEditText().getText())
                && !TextUtils.isEmpty(phoneInput.getEditText().getText().toString())) {
            String fieldText = phoneInput.getEditText().getText().toString().trim();
            // Declared final because the success callback below captures it for saving and for the
            // next screen.
            final String phoneNumber = fieldText.contains("***") ? savedPhoneNumber : fieldText;
            params.put("mobile", phoneNumber);
            params.put("appName", "Linfen-Android");
            params.put("signature", "临汾人社");
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getSmsService().requestSMSCaptcha(params),
                    new HttpObserver<>(this, responseEntity -> {
                        // A result code of 0 counts as a successful send; any other code goes to
                        // the error dialog.
                        if (responseEntity.getResultCode() == 0) {
                            //手机登录,保存号码
                            SharedPreferences sharedPreferences = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Saves the unmasked number, so the next onCreate pre-fills it in
                            // masked form.
                            editor.putString("userPhoneNumber", phoneNumber);
                            editor.apply();

                            // Hands the number and the phone-login flag to CaptchaInputActivity,
                            // which takes over code entry.
                            startActivity(new Intent(PhoneLoginActivity.this, CaptchaInputActivity.class)
                                    .putExtra("phone", phoneNumber)
                                    .putExtra("isPhoneLogin", true));
                            Toast.makeText(PhoneLoginActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            // Shows the server's message; both buttons only dismiss it, leaving
                            // the user on this screen to retry.
                            AppDialog.a(PhoneLoginActivity.this, ApiException.getApiExceptionMessage(responseEntity), "知道了",
                                    new AppDialog.ButtonActionListener() {
                                        @Override public void a(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                        }

                                        @Override public void b(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    })
            );
        } else if (!phoneInput.getEditText().getText().toString().contains("***")) {
            //手机号无效
            phoneInput.setError("请输入有效的手机号");
        }
    }
}
