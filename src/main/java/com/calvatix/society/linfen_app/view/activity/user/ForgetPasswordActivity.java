/*
 * Lets a user register or reset a password by entering a phone number, an ID number and a new
 * password, then requesting an SMS code and passing everything to CaptchaInputActivity. The
 * intent's "status" extra picks the mode in onCreate. onCreate prefills fields and wires the
 * captcha button either to validateForm or, for status 1, straight to requestCaptcha. validateForm
 * checks all three fields, then submitResetRequest asks the server whether the phone and ID number
 * belong together, and onPhoneCheckResult either calls requestCaptcha or offers
 * ReplacePhoneActivity. Any field whose text contains "**" is treated as masked, and the value
 * saved in the "baseUserInfoPreference" preferences is used in its place.
 */
package com.calvatix.society.linfen_app.view.activity.user;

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
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.custom.ClearEditText;

public class ForgetPasswordActivity extends BaseActivity {

  /**
   * Agreement checkbox; every captcha-button listener refuses to continue while it is unchecked.
   */
  @BindView(R.id.dislike_container)
  CheckBox agreement;
  /**
   * Mode from the "status" intent extra, -1 when absent; also forwarded to CaptchaInputActivity as
   * "forgetStatus".
   */
  int forgetStatus;
  /**
   * Chooses "voice" or "text" delivery in requestCaptcha; the shown code only ever assigns false,
   * so "text" is sent.
   */
  Boolean useVoiceCode = false;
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
   * Saved ID number and phone, read in onCreate with "" as the default; they replace any field
   * text that contains "**".
   */
  @Nullable
  private String savedIdNumber;
  @Nullable
  private String savedPhoneNumber;

  /**
   * Opens the user agreement page in SimpleWebActivity; does nothing when the server host map or
   * its "static-app-server" entry is null.
   */
  @OnClick(R.id.user_apply_description)
  void showApplyDescription() {
    if (CommonUtilsKt.getServerHosts() != null && CommonUtilsKt.getServerHosts().get("static-app-server") != null) {
      String url = CommonUtilsKt.getServerHosts().get("static-app-server") + "/files/html/user_agreement.html";
      startActivity(new Intent(ForgetPasswordActivity.this, SimpleWebActivity.class).putExtra("detailUrl", url));
    }
  }

  /**
   * Same as showApplyDescription but for the privacy page.
   */
  @OnClick(R.id.private_description)
  void showPrivateDescription() {
    if (CommonUtilsKt.getServerHosts() != null && CommonUtilsKt.getServerHosts().get("static-app-server") != null) {
      String url = CommonUtilsKt.getServerHosts().get("static-app-server") + "/files/html/privacy_agreement.html";
      startActivity(new Intent(ForgetPasswordActivity.this, SimpleWebActivity.class).putExtra("detailUrl", url));
    }
  }

  /**
   * Opens customer service, passing this page's id as "enterPage".
   */
  @OnClick(R.id.forget_action_help)
  void help() {
    startActivity(new Intent(ForgetPasswordActivity.this, CustomerServiceActivity.class)
            .putExtra("enterPage", AppConstants.PageId.FORGET_PASSWORD.getCode()));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.calvatix.society.linfen_app.R.layout.activity_forget_password);
    ButterKnife.bind(this);

    // Starts checked, so the button works unless the user unticks the box.
    agreement.setChecked(true);

    setActionBar("重设密码", true, false);
    setHomeListener(v -> finish());
    forgetStatus = getIntent().getIntExtra("status", -1);
    // Read once here; later changes to these preferences are not seen while this screen is open.
    SharedPreferences sharedPreferences = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
    savedIdNumber = sharedPreferences.getString("userIdNumber", "");
    savedPhoneNumber = sharedPreferences.getString("userPhoneNumber", "");
    // Status values other than -1 to 4 hit default and leave the captcha button without any
    // listener.
    switch (forgetStatus) {
      // Registration: a prefilled account of 18 chars goes to the ID field and one of 11 chars to
      // the phone field, e.g. an 11-digit number fills the phone input; other lengths are not
      // prefilled.
      case 0://注册
        String inputAccount = null;
        if (this.getIntent() != null) {
          inputAccount = getIntent().getStringExtra("inputAccount");
        }
        if (inputAccount != null) {
          if (inputAccount.length() == 18) {
            forgetIdNumberInput.getEditText().setText(inputAccount);
          } else if (inputAccount.length() == 11) {
            forgetPhoneInput.getEditText().setText(inputAccount);
          }
        }
        forgetPhoneInput.setHint("请输入手机号");
        setActionBar("注册", true, false);
        forgetCaptcha.setOnClickListener(v -> {
          if (agreement.isChecked()) {
            validateForm();
          } else {
            Toast.makeText(this, "请先阅读并勾选用户协议及隐私条款", Toast.LENGTH_LONG).show();
          }
        });
        break;
      // Status 1: the phone is prefilled and locked, being made non-focusable with its clear
      // button hidden.
      case 1:
        if (this.getIntent() != null){
          forgetIdNumberInput.setVisibility(View.GONE);
          forgetPhoneInput.getEditText().setText(getIntent().getStringExtra("inputAccount"));
          forgetPhoneInput.getEditText().setFocusable(false);
          forgetPhoneInput.getEditText().setFocusableInTouchMode(false);
          ((ClearEditText)forgetPhoneInput.getEditText()).hideClearButton();
        }
        // The id number input is hidden here, so the captcha is requested directly
        forgetCaptcha.setOnClickListener(v -> {
          if (agreement.isChecked()) {
            useVoiceCode = false;
            requestCaptcha();
          } else {
            Toast.makeText(this, "请先阅读并勾选用户协议及隐私条款", Toast.LENGTH_LONG).show();
          }
        });
        break;
      // Status 2: the phone is prefilled and made non-focusable, but the ID field stays visible
      // and the full validateForm path runs.
      case 2:
        if (this.getIntent() != null){
          forgetPhoneInput.getEditText().setText(getIntent().getStringExtra("inputAccount"));
          forgetPhoneInput.getEditText().setFocusable(false);
          forgetPhoneInput.getEditText().setFocusableInTouchMode(false);
        }
        forgetCaptcha.setOnClickListener(v -> {
          if (agreement.isChecked()) {
            validateForm();
          } else {
            Toast.makeText(this, "请先阅读并勾选用户协议及隐私条款", Toast.LENGTH_LONG).show();
          }
        });
        break;
      // Status 3: the prefill goes to the ID field instead of the phone field.
      case 3:
        if (this.getIntent() != null) {
          forgetIdNumberInput.getEditText().setText(getIntent().getStringExtra("inputAccount"));
        }
        forgetCaptcha.setOnClickListener(v -> {
          if (agreement.isChecked()) {
            validateForm();
          } else {
            Toast.makeText(this, "请先阅读并勾选用户协议及隐私条款", Toast.LENGTH_LONG).show();
          }
        });
        break;
      // No status extra and status 4 share the plain validated path with no prefill.
      case -1:
      case 4:
        forgetCaptcha.setOnClickListener(v -> {
          if (agreement.isChecked()) {
            validateForm();
          } else {
            Toast.makeText(this, "请先阅读并勾选用户协议及隐私条款", Toast.LENGTH_LONG).show();
          }
        });
        break;
      default:
        break;
    }
  }

  /**
   * Checks phone, then ID number, then password, and stops at the first failure; each later check
   * clears the error text of the earlier fields so only one error shows. Masked values skip the
   * format checks but not the empty checks.
   */
  final void validateForm() {
    if (forgetPhoneInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPhoneInput.getEditText().getText())) {
      forgetPhoneInput.setError("手机号不能为空");
      return;
    }
    // Text containing "**" is a masked saved value and is not format-checked.
    if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
      if (!NameValidator.isValidPhone(forgetPhoneInput.getEditText().getText().toString().trim())) {
        forgetPhoneInput.setError("请输入有效的手机号");
        return;
      }
    }
    if (forgetIdNumberInput.getEditText().getText() == null || TextUtils.isEmpty(forgetIdNumberInput.getEditText().getText())) {
      forgetPhoneInput.setError(null);
      forgetIdNumberInput.setError("身份证号码不能为空");
      return;
    }
    if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**")) {
      if (!NameValidator.isValidIdCard(forgetIdNumberInput.getEditText().getText().toString().trim())) {
        forgetPhoneInput.setError(null);
        forgetIdNumberInput.setError("请输入有效的身份证号码");
        return;
      }
    }
    if (forgetPasswordInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPasswordInput.getEditText().getText())) {
      forgetPhoneInput.setError(null);
      forgetIdNumberInput.setError(null);
      forgetPasswordInput.setError("密码不能为空");
      return;
    }
    // Length uses trimmed text: "  abc12 " trims to 5 chars and fails the minimum of 6, while 17
    // trimmed chars fail the maximum of 16.
    if (forgetPasswordInput.getEditText().getText().toString().trim().length() < 6) {
      forgetPhoneInput.setError(null);
      forgetIdNumberInput.setError(null);
      forgetPasswordInput.setError("密码不能少于6位");
      return;
    }
    if (forgetPasswordInput.getEditText().getText().toString().trim().length() > 16) {
      forgetPhoneInput.setError(null);
      forgetIdNumberInput.setError(null);
      forgetPasswordInput.setError("密码不能多于16位");
      return;
    }
    // All checks passed, so every error is cleared before the server round trip.
    forgetPhoneInput.setError(null);
    forgetIdNumberInput.setError(null);
    forgetPasswordInput.setError(null);


    submitResetRequest();
  }

  /**
   * Sends the ID number and phone, or the saved values when masked, to verifyPhoneWithIdNumber;
   * the reply goes to onPhoneCheckResult.
   */
  private void submitResetRequest() {

    ArrayMap<String, Object> param = new ArrayMap<>();
    if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**")) {
      param.put("idNumber", forgetIdNumberInput.getEditText().getText().toString().trim());
    } else {
      param.put("idNumber", savedIdNumber);
    }

    if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
      param.put("phoneNumber", forgetPhoneInput.getEditText().getText().toString());
    } else {
      param.put("phoneNumber", savedPhoneNumber);
    }

    ApiClient.subscribeSafely(
            ApiClient.getInstance().getApiService().verifyPhoneWithIdNumber(param),
            new LoadingObserver<>(this, true, this::onPhoneCheckResult)
    );

  }

  /**
   * Result code 0 means the check ran, and the data then holds whether the pair matches; a match
   * leads to requestCaptcha, which re-checks phone and password. Any other code shows the server
   * error in a dialog whose two buttons only close it.
   */
  private void onPhoneCheckResult(ResponseEntity entity) {
    if (entity.getResultCode().intValue() == 0) {
      if ((Boolean) entity.getData()) {
        requestCaptcha();
      } else {
        // Phone number and id number don't match: offer to replace the phone number
        DialogHelper.createDialog(this, entity.getAccessory().toString(), "知道了", new DialogClickListener() {
          @Override
          public void onPositiveClick(DialogInterface dialog, View view) {
            dialog.dismiss();
            dismissDialog();
          }

          @Override
          public void onNegativeClick(DialogInterface dialog, View view) {
            dialog.dismiss();
            navigateToReplacePhone();
          }
        }).show();
      }
    } else {
      DialogHelper.createDialog(this, ApiException.getErrorMessage(entity), "知道了", new DialogClickListener() {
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

  private void dismissDialog() {

  }

  /**
   * Resolves the ID number and phone the same way submitResetRequest does and passes them to
   * ReplacePhoneActivity as "idNumber" and "phone"; returns without navigating if either field's
   * text is null.
   */
  private void navigateToReplacePhone() {
    String idNumber;
    String phone;
    if (forgetPhoneInput.getEditText().getText() == null || forgetIdNumberInput.getEditText().getText() == null) {
      return;
    }
    if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**")) {
      idNumber = forgetIdNumberInput.getEditText().getText().toString().trim();
    } else {
      idNumber = savedIdNumber;
    }
    if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
      phone = forgetPhoneInput.getEditText().getText().toString();
    } else {
      phone = savedPhoneNumber;
    }

    startActivity(new Intent(ForgetPasswordActivity.this, ReplacePhoneActivity.class)
            .putExtra("phone", phone)
            .putExtra("idNumber", idNumber));
  }

  /**
   * Also reached directly from the status 1 button, bypassing validateForm, so the phone and
   * password checks are repeated here. The ID number is not validated; when its field is hidden,
   * its current text, or the saved value if masked, is still resolved and handed to onCaptchaSent.
   */
  final void requestCaptcha() {
    if (forgetPhoneInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPhoneInput.getEditText().getText())) {
      forgetPhoneInput.setError("手机号不能为空");
      return;
    }
    if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
      if (!NameValidator.isValidPhone(forgetPhoneInput.getEditText().getText().toString().trim())) {
        forgetPhoneInput.setError("请输入有效的手机号");
        return;
      }
    }
    if (forgetPasswordInput.getEditText().getText() == null || TextUtils.isEmpty(forgetPasswordInput.getEditText().getText())) {
      forgetPhoneInput.setError(null);
      forgetPasswordInput.setError("密码不能为空");
      return;
    }
    if (forgetPasswordInput.getEditText().getText().toString().trim().length() < 6) {
      forgetPhoneInput.setError(null);
      forgetPasswordInput.setError("密码不能少于6位");
      return;
    }
    if (forgetPasswordInput.getEditText().getText().toString().trim().length() > 16) {
      forgetPhoneInput.setError(null);
      forgetPasswordInput.setError("密码不能多于16位");
      return;
    }
    // SMS request body; the ID number is not part of it.
    ArrayMap<String, Object> param = new ArrayMap<>();
    param.put("category", "phone_login");
    param.put("verificationPatten", useVoiceCode ? "voice" : "text");
    String idNumber;
    String phoneNumber;
    // Resolved into locals assigned once per branch so the lambda below can capture them for
    // onCaptchaSent.
    if (!forgetIdNumberInput.getEditText().getText().toString().trim().contains("**")) {
      idNumber = forgetIdNumberInput.getEditText().getText().toString().trim();
    } else {
      idNumber = savedIdNumber;
    }
    if (!forgetPhoneInput.getEditText().getText().toString().trim().contains("**")) {
      phoneNumber = forgetPhoneInput.getEditText().getText().toString();
    } else {
      phoneNumber = savedPhoneNumber;
    }


    param.put("mobile", phoneNumber);
    param.put("appName", "Linfen-Society");
    param.put("signature", "临汾人社");

    ApiClient.subscribeSafely(
            ApiClient.getInstance().getSmsService().sendVerificationCode(param),
            new LoadingObserver<>(this, true, entity -> onCaptchaSent(phoneNumber, idNumber, entity))
    );
  }

  /**
   * On result code 0, opens CaptchaInputActivity with phone, password, mode and ID number. The
   * password is read from the field, untrimmed, when the reply arrives rather than when the
   * request was sent. Other codes show the error dialog.
   */
  private void onCaptchaSent(String phoneNumber, String idNumber, ResponseEntity entity) {
    if (entity.getResultCode().intValue() == 0) {
      startActivity(new Intent(ForgetPasswordActivity.this, CaptchaInputActivity.class)
              .putExtra("phone", phoneNumber)
              .putExtra("password", forgetPasswordInput.getEditText().getText().toString())
              .putExtra("forgetStatus", forgetStatus)
              .putExtra("idNumber", idNumber)
              .putExtra("isPhoneLogin", false));
    } else {
      DialogHelper.createDialog(this, ApiException.getErrorMessage(entity), "知道了", new DialogClickListener() {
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
}
