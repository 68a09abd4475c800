/*
 * Runs a two-step phone replacement screen that reuses one phone field, one code field, one
 * send-code link and one confirm button for both steps. In step one the user requests a code for
 * the current phone and confirms; validateOriginPhone2 sends the ID number, phone and code and
 * gets back a permission id. It then clears the inputs and sets phoneBound, which switches the
 * same widgets to step two. In step two, requestCode first checks whether the new number is
 * already bound, and submitPhoneChange sends the permission id with the new number. The returned
 * string is saved as the token and the app restarts at MainActivity.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.presenter.ForgottenPasswordPresenter;
import com.calvatix.ijj.linfen_society.view.IForgottenPasswordView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.MainActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class ReplacePhoneActivity extends BaseActivity implements IForgottenPasswordView {
    /**
     * Shared by every countdown started here; pushing -1 into it ends whichever countdown is
     * running.
     */
    PublishSubject<Long> countdownSubject = PublishSubject.create();
    TextInputLayout phoneLayout;
    TextInputLayout captchaLayout;
    private TextView forgetPasswordText;
    ForgottenPasswordPresenter presenter = new ForgottenPasswordPresenter(this);
    /**
     * Nothing in this class changes it, so getConfirmPassword always returns "text".
     */
    private Boolean useVoiceCode = false;
    /**
     * The countdown shows this value down to 0, so the link is disabled for this many seconds plus
     * the final tick.
     */
    Long countdownSeconds = 60L;
    /**
     * Set only when a code is requested, so the request parameters use the number that was in the
     * field at that moment, not the text present at confirm time.
     */
    String newPhoneNumber;
    /**
     * Received from validateOriginPhone2 and required by submitPhoneChange, so step two only has a
     * value here after step one succeeded.
     */
    Long permissionId;
    /**
     * False for the old-phone step and true after the old phone is validated; it chooses the
     * branch in requestCode and in the confirm handler.
     */
    boolean phoneBound = false;
    /**
     * Becomes true once a code has been sent, and false again when the old phone is unbound.
     */
    private boolean captchaSent = false;
    @Nullable
    @BindView(R.id.replace_id_number)
    TextView idNUmberText;
    @Nullable
    private String userIdNumber;
    @Nullable
    private String userPhoneNumber;
    /**
     * A non-null extra takes priority in the ID label even when empty; the request parameters
     * additionally reject empty or masked values.
     */
    private String intentIdNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_phone);
        ButterKnife.bind(this);
        setTitleBar("更换手机号", true, false);
        setHomeClickListener(v -> finish());
        // The stored ID number and phone default to "" when absent, which the later
        // TextUtils.isEmpty checks treat as missing.
        SharedPreferences sp = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        userIdNumber = sp.getString("userIdNumber", "");
        userPhoneNumber = sp.getString("userPhoneNumber", "");
        intentIdNumber = getIntent().getStringExtra("idNumber");
        initViews();
    }

    @Override
    protected void onDestroy() {
        cancelCountdown();
        super.onDestroy();
    }

    private void initViews() {

        // feedback
        findViewById(R.id.action_feedback).setOnClickListener(v -> startActivity(new Intent(this, CustomerServiceActivity.class)
                .putExtra("enterPage", AppConfig.APP_PAGE.MODIFY_PHONE.getValue())));
        // confirm
        findViewById(R.id.reset_action_confirm).setOnClickListener(v -> {
            // Both steps apply the same empty-field checks. Only the call made on success differs:
            // validateOriginPhone2 before binding and submitPhoneChange after. phoneLayout is
            // assigned further down, but it is read only at click time.
            if(!phoneBound){
                if (TextUtils.isEmpty(phoneLayout.getEditText().getText())) {
                    phoneLayout.setError("手机号不能为空");

                } else if (TextUtils.isEmpty(captchaLayout.getEditText().getText())) {
                    phoneLayout.setError(null);
                    captchaLayout.setError("验证码不能为空");
                } else {
                    phoneLayout.setError(null);
                    captchaLayout.setError(null);
                    validateOriginPhone2();
                }
            }else{
                if (TextUtils.isEmpty(phoneLayout.getEditText().getText())) {
                    phoneLayout.setError("手机号不能为空");

                } else if (TextUtils.isEmpty(captchaLayout.getEditText().getText())) {
                    phoneLayout.setError(null);
                    captchaLayout.setError("验证码不能为空");
                } else {
                    phoneLayout.setError(null);
                    captchaLayout.setError(null);
                    submitPhoneChange();
                }
            }
        });
        // These must be assigned before the hint, the label and the listeners below use them.
        phoneLayout = (TextInputLayout) findViewById(R.id.reset_origin_phone);
        captchaLayout = (TextInputLayout) findViewById(R.id.reset_input_captcha);
        forgetPasswordText = (TextView) findViewById(R.id.reset_action_forget_password);
        phoneLayout.setHint("原手机号:"+AppSingleton.getInstance().getUserInfo().getUserPhone());
        // Label precedence: the intent extra, then the stored ID number, then the plain ID number
        // from the user info as the last fallback.
        if (intentIdNumber != null) {
            idNUmberText.setText("社会保障号码："+intentIdNumber);
        } else if (!TextUtils.isEmpty(userIdNumber)) {
            idNUmberText.setText("社会保障号码："+userIdNumber);
        } else {
            idNUmberText.setText("社会保障号码："+AppSingleton.getInstance().getUserInfo().getIdNumber());
        }
        forgetPasswordText.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(phoneLayout.getEditText().getText())) {
                phoneLayout.setError(null);
                // Trimmed so that spaces around the number do not reach the request.
                newPhoneNumber = phoneLayout.getEditText().getText().toString().trim();
                requestCode();
            } else {
                // An empty field also stops any running countdown, so the link becomes usable
                // again at once.
                cancelCountdown();
                phoneLayout.setError("手机号不能为空");
            }
        });
        captchaLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only when the code field is non-empty and a code has already
                // been sent; clearing the field disables it again.
                if (!TextUtils.isEmpty(s) && captchaSent) {
                    findViewById(R.id.reset_action_confirm).setClickable(true);
                    findViewById(R.id.reset_action_confirm).setBackgroundResource(R.drawable.blue_btn_selector);
                } else {
                    findViewById(R.id.reset_action_confirm).setClickable(false);
                    findViewById(R.id.reset_action_confirm).setBackgroundResource(R.drawable.bg_corner_button_passive);
                }
            }
        });
    }

    /**
     * Counts down on the main thread and keeps the send-code link disabled until the count ends or
     * is cancelled.
     */
    private void startCountdown() {
        // interval emits 0,1,2…; take(61) passes 0..60, and map turns them into 60..0. For
        // example, tick 0 shows 60 and tick 60 shows 0, then the stream completes. takeWhile sits
        // before map, so a -1 from the subject ends the stream before it is mapped.
        countdownSubject.mergeWith(Observable.interval(1L, TimeUnit.SECONDS))
                .takeWhile(value -> value != -1L)
                .take(countdownSeconds + 1L)
                .map(value -> countdownSeconds - value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Long>() {

                    void updateCountdown(final Long countdown) {
                        forgetPasswordText.setClickable(false);
                        forgetPasswordText.setTextColor(getResources().getColor(R.color.dark_gray));
                        forgetPasswordText.setText("（" + countdown + "秒）");
                    }

                    @Override
                    public void onNext(Long value) {
                        updateCountdown(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        // Runs on both a normal finish and a cancel, because takeWhile completes
                        // the stream. This restores the clickable link and its original text.
                        forgetPasswordText.setClickable(true);
                        forgetPasswordText.setTextColor(getResources().getColor(R.color.blue_500));
                        Log.d("counter", "onComplete: complete");
                        forgetPasswordText.setText("获取验证码");
                    }
                });
    }

    // emitting -1 stops a running countdown through takeWhile
    final void cancelCountdown() {
        // The -1 is pushed only when the subject has observers.
        if (countdownSubject.hasObservers()) {
            countdownSubject.onNext(-1L);
        }
    }

    /**
     * The permission id from step one is sent along with the same ID number, phone and code fields
     * that validateOriginPhone2 sends.
     */
    final void submitPhoneChange() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("permissionId", permissionId);
        // A value containing "***" is treated as masked and skipped. For example, an intent extra
        // like 1401***1234 falls through to the stored ID number, and then to the encrypted ID
        // from the user info.
        if (!TextUtils.isEmpty(intentIdNumber) && !intentIdNumber.contains("***")) {
            params.put("idNumber", intentIdNumber);
        } else if (!TextUtils.isEmpty(userIdNumber)) {
            params.put("idNumber", userIdNumber);
        } else {
            params.put("idNumber", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
        }
        // If no unmasked new number was captured, the stored phone number is sent instead.
        if (!TextUtils.isEmpty(newPhoneNumber) && !newPhoneNumber.contains("***")) {
            params.put("phoneNumber", newPhoneNumber);
        } else {
            params.put("phoneNumber", userPhoneNumber);
        }
        params.put("checkCode", captchaLayout.getEditText().getText().toString().trim());
        params.put("deviceToken", AppSingleton.getInstance().getDeviceToken());
        params.put("deviceType", "Android");
        // If the package lookup fails, the request still goes out, just without deviceVersion.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String version = pInfo.versionName;
            params.put("deviceVersion", "Linfen-Android-" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // On success the response string goes to saveTokenAndEnterMain; HttpObserver handles the
        // failure path.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().modifyPhone(params).map(new HttpResultFunc<String>()),
                new HttpObserver<String>(this, this::saveTokenAndEnterMain));
    }

    /**
     * Validates the current phone and code. On success it resets the form for the new number
     * without starting a new screen.
     */
    final void validateOriginPhone2() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (!TextUtils.isEmpty(intentIdNumber) && !intentIdNumber.contains("***")) {
            params.put("idNumber", intentIdNumber);
        } else if (!TextUtils.isEmpty(userIdNumber)) {
            params.put("idNumber", userIdNumber);
        } else {
            params.put("idNumber", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
        }
        if (!TextUtils.isEmpty(newPhoneNumber) && !newPhoneNumber.contains("***")) {
            params.put("phoneNumber", newPhoneNumber);
        } else {
            params.put("phoneNumber", userPhoneNumber);
        }
        params.put("checkCode", captchaLayout.getEditText().getText().toString().trim());
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().validateOriginPhone(params).map(new HttpResultFunc<Long>()),
                new HttpObserver<Long>(this, (Long s) -> {
                    // This id is kept for submitPhoneChange.
                    permissionId = s;
                    captchaSent = false;
                    Toast.makeText(this, "解绑成功！", Toast.LENGTH_SHORT).show();
                    phoneLayout.getEditText().setText(null);
                    phoneLayout.setHint("新手机号:");
                    captchaLayout.getEditText().setText(null);
                    // Stops the old-phone countdown so that a code can be requested for the new
                    // number right away.
                    cancelCountdown();
                    phoneBound = true;
                    // Confirm stays disabled until the code field's watcher sees new input.
                    findViewById(R.id.reset_action_confirm).setClickable(false);
                    ((TextView)findViewById(R.id.reset_action_confirm)).setText("完成");
                    findViewById(R.id.reset_action_confirm).setBackgroundResource(R.drawable.bg_corner_button_passive);
                }));
    }

    /**
     * The string is stored through setPhone, read back through getPhone into token_preference, and
     * the user is marked as logged in.
     */
    final void saveTokenAndEnterMain(String token) {
        AppSingleton.getInstance().setPhone(token);
        SharedPreferences sp = getSharedPreferences("token_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("token", AppSingleton.getInstance().getPhone());
        ed.apply();
        AppSingleton.getInstance().setLoggedIn(true);
        // The clear-task and new-task flags make MainActivity the only activity left, so back
        // cannot return to this flow.
        startActivity(new Intent(this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * Step one sends a code directly through the presenter. Step two first asks the server how
     * many accounts use newPhoneNumber.
     */
    public void requestCode() {
        if(!phoneBound) {
            presenter.sendVerificationCode();
        }else{
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().phoneBindNumber(newPhoneNumber).map(new HttpResultFunc<Integer>()),
                    new HttpObserver<Integer>(this, i -> {
                        // A count of 1 or more means the number is taken: a dialog is shown and no
                        // code is sent. Only 0 leads to sendMobileCode.
                        if(i>=1){
                            AppDialog.createOneButtonDialog(this, "该手机号已占用，请到【客服与帮助】中找回手机号", "知道了",
                                    new AppDialog.ButtonActionListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface di, View view) {
                                            di.dismiss();
                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface di, View view) {
                                            di.dismiss();
                                        }
                                    }).show();
                        }else{
                            presenter.sendMobileCode();
                        }
                    }));
        }
    }

    @Nullable
    @Override
    public String getPhone() {
        // Despite its name, this returns the ID number, using the same precedence and mask check
        // as the request parameters.
        if (!TextUtils.isEmpty(intentIdNumber) && !intentIdNumber.contains("***")) {
            return intentIdNumber;
        } else if (!TextUtils.isEmpty(userIdNumber)) {
            return userIdNumber;
        } else {
            return AppSingleton.getInstance().getUserInfo().getIdNumberEnc();
        }
    }

    @Nullable
    @Override
    public String getCode() {
        // Returns the phone number: the captured new number if it is unmasked, otherwise the
        // stored one.
        if (!TextUtils.isEmpty(newPhoneNumber) && !newPhoneNumber.contains("***")) {
            return newPhoneNumber;
        } else {
            return userPhoneNumber;
        }
    }

    /**
     * Shows the message in a one-button dialog, and either button dismisses it.
     */
    @Override
    public void showError(String message) {
        AppDialog.createOneButtonDialog(this, message, "知道了", new AppDialog.ButtonActionListener() {
            @Override
            public void onPositiveClick(DialogInterface di, View view) {
                di.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface di, View view) {
                di.dismiss();
            }
        }).show();
    }

    @Nullable
    @Override
    public String getNewPassword() {
        return null;
    }

    @Override
    public void setCode(String code) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onResetSuccess() {
        // Starts the countdown and sets captchaSent, which the code field's watcher needs before
        // it will enable confirm.
        startCountdown();
        captchaSent = true;
        AppDialog.createOneButtonDialog(this, "发送成功", "知道了", new AppDialog.ButtonActionListener() {
            @Override
            public void onPositiveClick(DialogInterface di, View view) {
                di.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface di, View view) {
                di.dismiss();
            }
        }).show();
    }

    /**
     * The value is chosen as "voice" or "text" by useVoiceCode.
     */
    @Override
    public String getConfirmPassword() {
        return useVoiceCode ? "voice" : "text";
    }


    @Override
    public void setNewPassword(String password) {

    }

    /**
     * Always returns the fixed string "phone_login".
     */
    @Override
    public String getAccount() {
        return "phone_login";
    }
}
