/*
 * Walks a logged-in user through replacing the bound phone number in two rounds on one screen. In
 * the first round the phone field holds the old number. Tapping the code button goes through
 * LoginPresenter, and a sent code starts a 60-second countdown. Confirming then posts an unbind
 * request, whose reply supplies permissionId. onPhoneUnbound flips newPhoneVerified, empties the
 * fields and relabels the form, so the same field, code button and confirm button serve the second
 * round. There the new number is first checked for existing accounts, and confirming posts the
 * replacement with permissionId; the returned string is stored as the token and the app restarts
 * at MainActivity.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.LoginPresenter;
import com.calvatix.society.linfen_app.view.FormFieldView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class ReplacePhoneActivity extends BaseActivity implements FormFieldView {
    /**
     * ID number from the launching intent's "idNumber" extra; it may be null or masked with "***",
     * in which case the request builders fall back to the cached or session values.
     */
    private String currentIdNumber;
    /**
     * Set from the unbind reply in onPhoneUnbound and sent with the replace request; null until
     * the first round succeeds.
     */
    Long permissionId;
    /**
     * Trimmed phone field text captured each time a code is requested, so it holds the old number
     * during the first round and the new number during the second.
     */
    String newPhoneNumber;
    /**
     * Merged into every countdown stream so cancelCountdown can push a value into whichever
     * countdown is running.
     */
    PublishSubject<Long> countdownSubject = PublishSubject.create();
    TextInputLayout originPhoneLayout;
    TextInputLayout captchaLayout;
    /**
     * LoginPresenter is constructed with this activity as its FormFieldView; the getField methods
     * below return the ID number, phone, code channel and a fixed scene string.
     */
    LoginPresenter presenter = new LoginPresenter(this);
    /**
     * Set by clearFields once a code has been sent, and reset to false in onPhoneUnbound; the
     * confirm button is enabled only while this is true and the code field is non-empty.
     */
    private boolean codeSent;
    /**
     * Read from "baseUserInfoPreference" with a "" default, so a missing key gives an empty string
     * rather than null.
     */
    @Nullable
    private String savedIdNumber;
    private TextView forgetPasswordButton;
    @Nullable
    @BindView(R.id.third_tab_bottom_text)
    TextView idNumberText;
    @Nullable
    private String savedPhoneNumber;
    /**
     * Length of the countdown: take(1 + 60) lets ticks 0 to 60 through, which map to the labels 60
     * down to 0.
     */
    Long countdownSeconds = 60L;
    // true once the old phone has been unbound and the new phone is being entered
    boolean newPhoneVerified = false;
    /**
     * Only ever false here, so getFieldFour always answers "text".
     */
    private Boolean voiceCodeFlag = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvatix.society.linfen_app.R.layout.activity_replace_phone);
        ButterKnife.bind(this);
        setActionBar("更换手机号", true, false);
        setHomeListener(view -> finish());
        // The cached ID is loaded before setupViews because setupViews uses it to choose the ID
        // label text.
        SharedPreferences sharedPreferences = getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        savedIdNumber = sharedPreferences.getString("userIdNumber", "");
        savedPhoneNumber = sharedPreferences.getString("userPhoneNumber", "");
        currentIdNumber = getIntent().getStringExtra("idNumber");
        setupViews();
    }

    @Override
    protected void onDestroy() {
        cancelCountdown();
        super.onDestroy();
    }

    private void setupViews() {
        // Opens customer service tagged with the MODIFY_PHONE entry page so that screen knows
        // where the user came from.
        findViewById(com.calvatix.society.linfen_app.R.id.action_feedback).setOnClickListener(view ->
                startActivity(new Intent(this, CustomerServiceActivity.class)
                        .putExtra("enterPage", AppConstants.PageId.MODIFY_PHONE.getCode())));
        // This handler is registered before originPhoneLayout and captchaLayout are looked up,
        // which works only because they are read at click time. Before the unbind it calls
        // verifyNewPhone, which posts the unbind request; afterwards it calls verifyOldPhone,
        // which posts the replacement. Both branches apply the same empty-field checks.
        findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm).setOnClickListener(view -> {
            if (!newPhoneVerified) {
                if (TextUtils.isEmpty(originPhoneLayout.getEditText().getText())) {
                    originPhoneLayout.setError("手机号不能为空");
                } else if (TextUtils.isEmpty(captchaLayout.getEditText().getText())) {
                    // Only one error is shown at a time, so the phone error from an earlier
                    // attempt is cleared first.
                    originPhoneLayout.setError(null);
                    captchaLayout.setError("验证码不能为空");
                } else {
                    originPhoneLayout.setError(null);
                    captchaLayout.setError(null);
                    verifyNewPhone();
                }
            } else if (TextUtils.isEmpty(originPhoneLayout.getEditText().getText())) {
                originPhoneLayout.setError("手机号不能为空");
            } else if (TextUtils.isEmpty(captchaLayout.getEditText().getText())) {
                originPhoneLayout.setError(null);
                captchaLayout.setError("验证码不能为空");
            } else {
                originPhoneLayout.setError(null);
                captchaLayout.setError(null);
                verifyOldPhone();
            }
        });
        originPhoneLayout = findViewById(com.calvatix.society.linfen_app.R.id.reset_origin_phone);
        captchaLayout = findViewById(com.calvatix.society.linfen_app.R.id.reset_input_captcha);
        forgetPasswordButton = findViewById(com.calvatix.society.linfen_app.R.id.reset_action_forget_password);
        // Shows the session's current phone as the hint; onPhoneUnbound later replaces it with the
        // new-number prompt.
        originPhoneLayout.setHint("原手机号:" + SessionManager.getInstance().getUserInfo().getUserPhone());
        // Label priority: the intent ID (even a masked one, since only null is tested here), then
        // the cached ID, then the session login name, else just the prefix.
        if (currentIdNumber != null) {
            idNumberText.setText("身份证号码：" + currentIdNumber);
        } else if (!TextUtils.isEmpty(savedIdNumber)) {
            idNumberText.setText("身份证号码：" + savedIdNumber);
        } else if (SessionManager.getInstance().getLoginName() != null) {
            idNumberText.setText("身份证号码：" + SessionManager.getInstance().getLoginName());
        } else {
            idNumberText.setText("身份证号码：");
        }
        // This button requests a code. It snapshots the typed phone into newPhoneNumber before
        // sendCode, so the later confirm request uses the number as it was when the code was asked
        // for.
        forgetPasswordButton.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(originPhoneLayout.getEditText().getText())) {
                originPhoneLayout.setError(null);
                newPhoneNumber = originPhoneLayout.getEditText().getText().toString().trim();
                sendCode();
            } else {
                // With an empty phone field, any running countdown is stopped, and its onComplete
                // re-enables and relabels the button.
                cancelCountdown();
                originPhoneLayout.setError("手机号不能为空");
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
                    // Confirm is enabled only after a code was sent and while some code is typed.
                    // Clearing the field in onPhoneUnbound also fires this watcher and greys the
                    // button.
                    if (!TextUtils.isEmpty(s) && codeSent) {
                        findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm).setClickable(true);
                        findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm)
                                .setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.blue_btn_selector);
                    } else {
                        findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm).setClickable(false);
                        findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm)
                                .setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.bg_corner_button_passive);
                    }
            }
        });
    }


    /**
     * Merges a one-second interval with countdownSubject. takeWhile ends the stream when -1
     * arrives, take ends it after ticks 0 to 60, and map turns tick n into 60 - n. So the label
     * first reads 60 one second after the call and reads 0 just before onComplete restores it.
     * Each call adds a new subscription.
     */
    private void startCountdown() {
        countdownSubject.mergeWith(Observable.interval(1, TimeUnit.SECONDS))
                .takeWhile(aLong -> aLong != -1L)
                .take(1 + countdownSeconds)
                .map(aLong -> countdownSeconds - aLong)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        showCountdown(aLong);
                    }

                    private void showCountdown(Long seconds) {
                        // Reapplied on every tick so the button stays disabled for the whole
                        // countdown.
                        forgetPasswordButton.setClickable(false);
                        forgetPasswordButton.setTextColor(getResources()
                                .getColor(com.calvatix.society.linfen_app.R.color.dark_gray));
                        forgetPasswordButton.setText("（" + seconds + "秒）");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        forgetPasswordButton.setClickable(true);
                        forgetPasswordButton.setTextColor(getResources()
                                .getColor(com.calvatix.society.linfen_app.R.color.blue_500));
                        L.d("counter onComplete: complete");
                        forgetPasswordButton.setText("获取验证码");
                    }
                });
    }

    // emitting -1 ends the running countdown
    final void cancelCountdown() {
        // Interval ticks start at 0, so -1 can only come from here. The emission is skipped when
        // no countdown is subscribed.
        if (countdownSubject.hasObservers()) {
            countdownSubject.onNext(-1L);
        }
    }

    /**
     * Builds the second-round replace request: permissionId from the unbind reply, an ID number,
     * the phone, the typed code and device details. On success the mapped String reply goes to
     * saveTokenAndEnter.
     */
    final void verifyOldPhone() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("permissionId", permissionId);
        // ID choice: the intent value unless it is empty or masked, then the cached ID, then the
        // session's encrypted ID (taken when the plain getIdNumber is non-empty). If none
        // qualifies, a dialog reports incomplete account information and no request is sent.
        if (TextUtils.isEmpty(currentIdNumber) || currentIdNumber.contains("***")) {
            if (!TextUtils.isEmpty(savedIdNumber)) {
                params.put("idNumber", savedIdNumber);
            } else if (!TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                params.put("idNumber", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
            } else {
                AlertDialogHelper.DialogHelper.createDialog(this, "该账户的信息不完善，无法进行更换！请先完善个人信息",
                        "知道了", new AlertDialogHelper.DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
        } else {
            params.put("idNumber", currentIdNumber);
        }
        // Uses newPhoneNumber unless it is empty or masked, in which case the cached phone is sent
        // instead.
        if (TextUtils.isEmpty(newPhoneNumber) || newPhoneNumber.contains("***")) {
            params.put("phoneNumber", savedPhoneNumber);
        } else {
            params.put("phoneNumber", newPhoneNumber);
        }

        params.put("checkCode", captchaLayout.getEditText().getText().toString().trim());
        // The session channel is sent as the device token.
        params.put("deviceToken", SessionManager.getInstance().getChannel());
        params.put("deviceType", "Android");
        // If the package lookup throws, the stack trace is printed and deviceVersion is left out
        // of the request.
        try {
            params.put("deviceVersion", "Xiajin-" + getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.subscribeSafely(ApiClient.getInstance()
                        .getApiService()
                        .replacePhone(params)
                        .map(new ResponseMapper<>()),
                new LoadingObserver<>(this, true,
                        this::saveTokenAndEnter));
    }

    /**
     * First-round request: the unbind call with the same ID and phone fallbacks as verifyOldPhone
     * plus the typed code, but no permissionId or device fields. The Long it yields becomes
     * permissionId in onPhoneUnbound.
     */
    final void verifyNewPhone() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (TextUtils.isEmpty(currentIdNumber) || currentIdNumber.contains("***")) {
            if (!TextUtils.isEmpty(savedIdNumber)) {
                params.put("idNumber", savedIdNumber);
            } else if (!TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                params.put("idNumber", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
            } else {
                AlertDialogHelper.DialogHelper.createDialog(this, "该账户的信息不完善，无法进行更换！请先完善个人信息",
                        "知道了", new AlertDialogHelper.DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                return;
            }
        } else {
            params.put("idNumber", currentIdNumber);
        }
        if (TextUtils.isEmpty(newPhoneNumber) || newPhoneNumber.contains("***")) {
            params.put("phoneNumber", savedPhoneNumber);
        } else {
            params.put("phoneNumber", newPhoneNumber);
        }
        params.put("checkCode", captchaLayout.getEditText().getText().toString().trim());
        ApiClient.subscribeSafely(ApiClient.getInstance()
                        .getApiService()
                        .unbindPhone(params)
                        .map(new ResponseMapper<>()),
                new LoadingObserver<>(this, true,
                        this::onPhoneUnbound));
    }

    /**
     * Switches the screen to the second round. It stores permissionId for the replace call and
     * empties both fields. It stops the countdown so a code for the new number can be requested at
     * once. Finally it sets the round flag and leaves the confirm button unclickable and
     * relabelled until a new code is sent and typed.
     */
    private void onPhoneUnbound(Long permissionId) {
        this.permissionId = permissionId;
        codeSent = false;
        Toast.makeText(this, "解绑成功！", Toast.LENGTH_SHORT).show();
        originPhoneLayout.getEditText().setText(null);
        originPhoneLayout.setHint("新手机号:");
        captchaLayout.getEditText().setText(null);
        cancelCountdown();
        newPhoneVerified = true;
        findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm).setClickable(false);
        ((TextView) findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm)).setText("完成");
        findViewById(com.calvatix.society.linfen_app.R.id.reset_action_confirm)
                .setBackgroundResource(com.calvatix.society.linfen_app.R.drawable.bg_corner_button_passive);
    }

    /**
     * Sets the token on the session and persists the session's copy under "token" in
     * "token_preference", then marks the session as refreshing. MainActivity starts with
     * CLEAR_TASK and NEW_TASK, so the old back stack is dropped and Back cannot return here.
     */
    final void saveTokenAndEnter(String token) {
        SessionManager.getInstance().setToken(token);
        SharedPreferences.Editor editor = getSharedPreferences("token_preference", MODE_PRIVATE).edit();
        editor.putString("token", SessionManager.getInstance().getToken());
        editor.apply();
        SessionManager.getInstance().setRefreshing(true);
        startActivity(new Intent(ReplacePhoneActivity.this, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        ReplacePhoneActivity.this.finish();
    }

    @Nullable
    @Override
    public String getFieldOne() {
        // Same ID fallback as the request builders, except the last step returns the session's
        // encrypted ID unchecked, so the result may be null or empty.
        return !TextUtils.isEmpty(currentIdNumber) && !currentIdNumber.contains("***") ? currentIdNumber
                : !TextUtils.isEmpty(savedIdNumber) ? savedIdNumber
                : SessionManager.getInstance().getUserInfo().getIdNumberEnc();
    }

    @Nullable
    @Override
    public String getFieldTwo() {
        // Same phone fallback as the request builders: the captured number unless it is empty or
        // masked, else the cached phone.
        return !TextUtils.isEmpty(newPhoneNumber) && !newPhoneNumber.contains("***") ? newPhoneNumber
                : savedPhoneNumber;
    }

    @Override
    public void setFieldOne(String date) {
        // Shows whatever string it receives in a dialog whose buttons only dismiss it.
        AlertDialogHelper.DialogHelper.createDialog(this, date, "知道了",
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

    @Nullable
    @Override
    public String getFieldThree() {
        return null;
    }

    @Override
    public void setFieldTwo(String date) {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void clearFields() {
        // Starts the countdown, marks codeSent so typing a code can enable confirm, and confirms
        // the send with a dialog.
        startCountdown();
        codeSent = true;
        AlertDialogHelper.DialogHelper.createDialog(this, "发送成功", "知道了",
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

    public void sendCode() {
        // Round one leaves the account check and code sending to presenter.checkAccount. Round two
        // first asks the server how many accounts use newPhoneNumber and continues in
        // onPhoneChecked.
        if (!newPhoneVerified) {
            presenter.checkAccount();
            return;
        } else {
            ApiClient.subscribeSafely(ApiClient.getInstance()
                            .getApiService()
                            .countAccountsByPhone(newPhoneNumber)
                            .map(new ResponseMapper<>()),
                    new LoadingObserver<>(this, true, this::onPhoneChecked));
            return;
        }
    }

    private void onPhoneChecked(Integer count) {
        // A count of 1 or more means the number is already in use: a dialog points to customer
        // service and no code is sent. A count of 0 lets presenter.sendVerificationCode send one.
        if (count.intValue() >= 1) {
            AlertDialogHelper.DialogHelper.createDialog(this, "该手机号已占用，请到【客服与帮助】中找回手机号", "知道了",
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
        } else {
            presenter.sendVerificationCode();
        }
    }

    @Override
    public String getFieldFour() {
        return voiceCodeFlag ? "voice" : "text";
    }

    @Override
    public void setFieldThree(String data) {
    }

    @Override
    public String getFieldFive() {
        // Fixed scene string, the same in both rounds.
        return "phone_login";
    }
}
