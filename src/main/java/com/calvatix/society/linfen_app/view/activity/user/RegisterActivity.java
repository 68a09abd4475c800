/*
 * Runs a deprecated sign-up screen that checks phone and ID input, asks RegisterPresenter to send
 * a verification code and then bind the account, and reacts to the presenter through the
 * UserProfileView callbacks. Clicks go to gainSMSCode, actionApple and receivedFailed; the
 * presenter reads the form through the getters and calls back into showProgress, setName and
 * setIdNumber. gainSMSCode disables the code button and starts a countdown, and either the
 * countdown listener or setName re-enables it. The apply button stays disabled until showProgress
 * runs. A successful token from setIdNumber is saved in shared preferences and SessionManager
 * before the password screen opens.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.core.SmsCodeObserver;
import com.calvatix.society.linfen_app.presenter.RegisterPresenter;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.util.SmsCountDownTimer;
import com.calvatix.society.linfen_app.view.UserProfileView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

/**
 * Form fields are filled by ButterKnife in onCreate and must be bound before any handler or
 * presenter callback uses them.
 */
@Deprecated
public class RegisterActivity extends BaseActivity implements UserProfileView {

    @Nullable
    @BindView(R.id.top_view)
    TextInputLayout SMSCodeInput;
    private RegisterPresenter presenter;
    /**
     * Taken from the "isActive" intent extra; when true, the ID number field is shown and also
     * checked in validateInputs.
     */
    private boolean isActive = false;
    /**
     * Set after the first code request and never cleared, so onBackPressed asks for confirmation
     * from then on.
     */
    private boolean smsSent = false;
    /**
     * Read only through getRegion, which turns it into "voice" or "text".
     */
    private Boolean useVoiceCode = false;

    @Nullable
    @BindView(R.id.agreements_container)
    Button actionDoApply;
    @Nullable
    @BindView(R.id.collect_tip_visible_check)
    CardView actionRequestSMSCode;
    @Nullable
    private SmsCountDownTimer countDownTimer;
    @Nullable
    private SmsCodeObserver smsObserver;
    @Nullable
    @BindView(R.id.action_collect_tip_start_collect)
    TextView coldDownTime;
    @Nullable
    @BindView(R.id.ll)
    TextInputLayout phoneNumberInput;
    @Nullable
    @BindView(R.id.collect_tip_banner)
    TextInputLayout userIdNumber;
    @Nullable
    @BindView(com.calvatix.ijj.linfen_society.R.id.help_others_hint)
    TextInputLayout userRealName;
    @Nullable
    @BindView(com.calvatix.ijj.linfen_society.R.id.forget_action_help)
    TextView receivedSmsFailed;

    @OnClick(R.id.collect_tip_visible_check)
    void gainSMSCode() {
        // Checks run in order and stop at the first failure, so only one error shows per click;
        // for example, a ten-digit phone number fails the length check before the ID is looked at.
        if (TextUtils.isEmpty(phoneNumberInput.getEditText().getText())) {
            phoneNumberInput.setError("手机号不能为空");
        } else if (phoneNumberInput.getEditText().getText().toString().length() != 11) {
            phoneNumberInput.setError("您的手机号不是11位哦，是不是少填了？");
        } else if (TextUtils.isEmpty(userIdNumber.getEditText().getText())) {
            userIdNumber.setError("身份证号码不能为空");
        } else if (!NameValidator.isValidIdCard(userIdNumber.getEditText().getText().toString())) {
            userIdNumber.setError("经仔细核对，您输入的身份证号码有误，请重新输入！");
        } else {
            userIdNumber.setError(null);
            coldDownTime.setVisibility(View.VISIBLE);
            // The timer gets a 60000 ms total, a 1000 ms interval and the coldDownTime view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new SmsCountDownTimer(60000L, 1000L, coldDownTime);
            // countdown finished: let the user request a new code
            countDownTimer.setListener(() -> {
                if (actionRequestSMSCode.getBackground() != getResources().getDrawable(R.drawable.bg_corner_button_active)) {
                    actionRequestSMSCode.setClickable(true);
                    actionRequestSMSCode.setCardBackgroundColor(Color.parseColor("#3399ff"));
                    receivedSmsFailed.setVisibility(View.VISIBLE);
                }
            });
            countDownTimer.start();
            phoneNumberInput.setError(null);
            // The card is greyed out and made unclickable so the user cannot request again while
            // the countdown runs.
            actionRequestSMSCode.setCardBackgroundColor(Color.parseColor("#787878"));
            actionRequestSMSCode.setClickable(false);
            useVoiceCode = false;
            // The presenter reads the form back through the getters below, so the field errors are
            // cleared before this call.
            presenter.verifyIdentity();
            smsSent = true;
        }
    }

    @OnClick(R.id.agreements_container)
    void actionApple() {
        // Account binding starts only when every check in validateInputs passes.
        if (validateInputs()) {
            presenter.bindAccount();
        }
    }

    @OnClick(R.id.valid_user_agreement)
    void showApplyDescription() {
        // The agreement page opens only when a "static-app-server" host is configured; otherwise
        // the click does nothing.
        if (CommonUtilsKt.getServerHosts() != null && CommonUtilsKt.getServerHosts().get("static-app-server") != null) {
            String url = CommonUtilsKt.getServerHosts().get("static-app-server") + "/files/html/user_agreement.html";
            startActivity(new Intent(this, SimpleWebActivity.class).putExtra("detailUrl", url));
        }
    }

    @OnClick(R.id.private_description)
    void showPrivateDescription() {
        // Same host check as showApplyDescription, but opens the privacy page instead.
        if (CommonUtilsKt.getServerHosts() != null && CommonUtilsKt.getServerHosts().get("static-app-server") != null) {
            String url = CommonUtilsKt.getServerHosts().get("static-app-server") + "/files/html/privacy_agreement.html";
            startActivity(new Intent(this, SimpleWebActivity.class).putExtra("detailUrl", url));
        }
    }

    @OnClick(com.calvatix.ijj.linfen_society.R.id.forget_action_help)
    void receivedFailed() {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(com.calvatix.ijj.linfen_society.R.layout.activity_splash, null);
        // The sheet's voice_code view closes the sheet and reruns gainSMSCode, so the same checks
        // and countdown apply to the second request.
        view.findViewById(R.id.voice_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                useVoiceCode = true;
                gainSMSCode();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle instance) {
        super.onCreate(instance);
        setContentView(com.calvatix.ijj.linfen_society.R.layout.activity_choose_pay_type);
        // Binding must come before the presenter and setupViews, which both use the bound fields.
        ButterKnife.bind(this);
        presenter = new RegisterPresenter(this);
        if (getIntent().getStringExtra("isActive") != null) {
            // Any value other than "yes" leaves isActive false, and so does a missing extra.
            isActive = getIntent().getStringExtra("isActive").equals("yes");
        }
        setActionBar("注册", true, false);
        setHomeListener(view -> finish());
        setupViews();
    }

    private void setupViews() {
        if (isActive) {
            userIdNumber.setVisibility(View.VISIBLE);
        }

        // The SMS observer is registered only when READ_SMS is already granted; it gets the code
        // field's EditText. Without the permission, the user types the code by hand.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            smsObserver = new SmsCodeObserver(this, new Handler(), SMSCodeInput.getEditText());
            getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
        }

        String name = getIntent().getStringExtra("name");
        // A name passed in the intent is filled in and locked, so the user cannot change it.
        if (!TextUtils.isEmpty(name)) {
            userRealName.getEditText().setText(name);
            userRealName.getEditText().setFocusable(false);
        }

        // Starts disabled; showProgress enables it once the code has been sent.
        actionDoApply.setClickable(false);
        actionDoApply.setBackgroundResource(R.drawable.bg_corner_button_passive);
    }

    //输入验证
    private Boolean validateInputs() {
        // Every check runs even after a failure, so all invalid fields show their errors at once.
        Boolean valid = true;
        if (isActive) {
            if (TextUtils.isEmpty(userIdNumber.getEditText().getText())) {
                userIdNumber.setError("身份证号码不能为空");
                valid = false;
            } else if (!NameValidator.isValidIdCard(userIdNumber.getEditText().getText().toString())) {
                userIdNumber.setError("经仔细核对，您输入的身份证号码有误，请重新输入！");
                valid = false;
            } else {
                userIdNumber.setError(null);

            }
        }

        if (SMSCodeInput.getEditText().getText() == null ||
                SMSCodeInput.getEditText().getText().toString().equals("")) {
            SMSCodeInput.setError("验证码不能为空");
            valid = false;
        } else {
            SMSCodeInput.setError(null);
        }
        if (userRealName.getEditText().getText() == null || userRealName.getEditText().getText().toString().equals("")) {
            userRealName.setError("真实姓名不能为空");
            valid = false;
        } else {
            userRealName.setError(null);
        }
        return valid;
    }

    //返回处理
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but still falls through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getName() {
        // Returns the phone input's text, or an empty string when blank; the other getters follow
        // the same pattern, each reading the field named in its body.
        return TextUtils.isEmpty(phoneNumberInput.getEditText().getText()) ? "" : phoneNumberInput.getEditText().getText().toString();
    }

    @Override
    public String getIdNumber() {
        // Reads the SMS code field.
        return TextUtils.isEmpty(SMSCodeInput.getEditText().getText()) ? "" : SMSCodeInput.getEditText().getText().toString();
    }

    @Override
    public String getPhone() {
        // Reads the ID number field; setName and setIdNumber use this value as the ID number.
        return TextUtils.isEmpty(userIdNumber.getEditText().getText()) ? "" : userIdNumber.getEditText().getText().toString();
    }

    @Override
    public String getAddress() {
        // Reads the real-name field.
        return TextUtils.isEmpty(userRealName.getEditText().getText()) ? "" : userRealName.getEditText().getText().toString();
    }

    @Override
    public void setName(String msg) {
        // Ends the running countdown early, so the request button can be used again right away.
        if (countDownTimer != null) {
            countDownTimer.onFinish();
        }
        if (actionRequestSMSCode.getBackground() != getResources().getDrawable(R.drawable.bg_corner_button_active)) {
            actionRequestSMSCode.setClickable(true);
            actionRequestSMSCode.setCardBackgroundColor(Color.parseColor("#3399ff"));
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        // A message containing "已被注册" leads to a dialog offering the forgotten-password screen,
        // with the ID number passed along, or an end to sign-up. Any other message reveals the
        // "code not received" link.
        if (msg.contains("已被注册")) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage(msg).setPositiveButton("忘记密码", (dialog, which) ->
                            startActivity(new Intent(this, ForgetPasswordActivity.class).putExtra("idNumber", getPhone())))
                    .setNegativeButton("中止注册", (dialog, which) -> finish()).show();
        } else {
            receivedSmsFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // After a code has been requested, leaving needs confirmation: "等待" only closes the
        // dialog, and "返回" runs the normal back action.
        if (smsSent) {
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("验证码短信可能略有延迟，确定取消并返回？").setPositiveButton("等待", (dialog, which) -> dialog.dismiss())
                    .setNegativeButton("返回", (dialog, which) -> super.onBackPressed()).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showProgress() {
        // Unlocks the apply button and shows a "code sent" notice whose buttons both just dismiss
        // it.
        if (actionDoApply.getBackground() != getResources().getDrawable(R.drawable.bg_corner_button_passive)) {
            actionDoApply.setClickable(true);
            actionDoApply.setBackgroundResource(R.drawable.blue_btn_selector);
        }
        AlertDialogHelper.DialogHelper.createDialog(this, "验证码已发送", "知道了", new AlertDialogHelper.DialogClickListener() {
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

    @Override
    public String getRegion() {
        // Maps the voice flag to the string the presenter reads.
        return useVoiceCode ? "voice" : "text";
    }

    @Override
    public void setIdNumber(String token) {
        SharedPreferences.Editor editor = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE).edit();
        // An ID value containing "***" is not stored, so whatever ID was saved before is kept.
        if (!getPhone().contains("***")) {
            editor.putString("userIdNumber", getPhone());
        }
        editor.apply();

        SharedPreferences.Editor editor2 = getSharedPreferences("token_preference", MODE_PRIVATE).edit();
        editor2.putString("token", token);
        editor2.apply();
        // The token is saved to preferences and also given to SessionManager, which is told to
        // start refreshing.
        SessionManager.getInstance().setToken(token);
        SessionManager.getInstance().setRefreshing(true);

        // When the caller passed required "2", the password screen is opened for a result with
        // request code 888 and required "3"; otherwise it is opened plainly. This screen finishes
        // in both cases.
        if (getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getStringExtra("required") != null &&
                getIntent().getStringExtra("required").equals("2")) {
            startActivityForResult(new Intent(this, SetPasswordActivity.class)
                    .putExtra("required", "3")
                    .putExtra("idNumber", getPhone()), 888);
        } else {
            startActivity(new Intent(this, SetPasswordActivity.class)
                    .putExtra("idNumber", getPhone()));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10013 is passed on to this activity's own caller before it closes.
        if (resultCode == 10013) {
            setResult(10013);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        // The presenter is detached here so its callbacks stop reaching this destroyed view.
        presenter.detachView();
    }
}
