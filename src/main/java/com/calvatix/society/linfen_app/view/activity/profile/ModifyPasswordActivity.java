/*
 * Changes the user's password. Two text watchers share state so the submit card is enabled only
 * when the old box has text and the new one has at least six characters. On submit both values are
 * encrypted with a public key stored under the app's files directory, then sent with the session
 * token. A success dialog sends the user to a fresh login task. Other buttons open customer
 * service, with this screen's enter-page code, or the forgot-password screen prefilled with an ID
 * number.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.core.RsaUtils;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.util.Base64Util;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.user.ForgetPasswordActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;

import java.io.File;

public class ModifyPasswordActivity extends BaseActivity {
  /**
   * Each watcher sees only its own box, so these flags carry each box's state between them; both
   * must be true for submit to be enabled.
   */
  private boolean oldPasswordFilled = false;
  private boolean newPasswordValid = false;

  /**
   * Filled from the boxes on submit and then replaced in place by the encoded ciphertext;
   * requestPasswordChange reads them, so they must be set before it runs.
   */
  String oldPassword;
  String newPassword;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modify_password);
    setActionBar("修改密码", true, false);
    setHomeListener(ModifyPasswordFirstClick.create(this));
    initListeners();
  }

  static void onBackClick(ModifyPasswordActivity activity, View view) {
    activity.finish();
  }

  private void initListeners() {
    findViewById(R.id.action_feedback)
        .setOnClickListener(ModifyPasswordSecondClick.create(this));

    TextInputEditText oldPassword = (TextInputEditText) findViewById(R.id.modify_old_password);
    TextInputEditText newPassword = (TextInputEditText) findViewById(R.id.modify_new_password);

    oldPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // Any non-empty text counts as filled; the length check adds nothing beyond isEmpty.
        oldPasswordFilled = !TextUtils.isEmpty(s) && s.length() >= 1;
        // Both watchers repeat this same enable/disable block, so a change to the colours or the
        // rule has to be made in both places.
        if (oldPasswordFilled && newPasswordValid) {
          findViewById(R.id.action_do_modify).setClickable(true);
          ((CardView) findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#03a9f4"));
        } else {
          findViewById(R.id.action_do_modify).setClickable(false);
          ((CardView) findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#818a91"));
        }
      }
    });

    newPassword.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // The new password needs at least six characters: "12345" keeps submit disabled, while
        // "123456" enables it once the old box has text.
        newPasswordValid = !TextUtils.isEmpty(s) && s.length() >= 6;
        if (oldPasswordFilled && newPasswordValid) {
          findViewById(R.id.action_do_modify).setClickable(true);
          ((CardView) findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#03a9f4"));
        } else {
          findViewById(R.id.action_do_modify).setClickable(false);
          ((CardView) findViewById(R.id.action_do_modify)).setCardBackgroundColor(Color.parseColor("#818a91"));
        }
      }
    });

    // The locals named oldPassword and newPassword here are the edit boxes, not the string fields,
    // and the submit listener receives these views.
    findViewById(R.id.action_do_modify).setOnClickListener(ModifyPasswordSubmitClick.create(this, oldPassword, newPassword));
    findViewById(R.id.forget_old_password).setOnClickListener(ModifyPasswordThirdClick.create(this));
  }

  static void onFeedbackClick(ModifyPasswordActivity activity, View view) {
    activity.startActivity(new Intent(activity, CustomerServiceActivity.class)
        .putExtra("enterPage", AppConstants.PageId.MODIFY_PASSWORD.getCode()));
  }

  static void onSubmitClick(ModifyPasswordActivity activity, TextInputEditText oldInput,
      TextInputEditText newInput, View view) {
    // Plain text goes into the fields first so the encryption step below can overwrite each one
    // with its encoded ciphertext.
    activity.oldPassword = oldInput.getText().toString();
    activity.newPassword = newInput.getText().toString();
    // 用本地保存的公钥加密新旧密码，失败时置空
    try {
      // The key is read from filesDir/<region code>/pub_key.der, and it is loaded separately for
      // each password; the bytes come from getBytes with the platform default charset.
      activity.oldPassword = Base64Util.encode(RsaUtils.encrypt(activity.oldPassword.getBytes(),
          RsaUtils.loadPublicKey(new File(activity.getFilesDir() + File.separator
              + SessionManager.getInstance().getRegionCode() + File.separator + "pub_key.der"))));
      activity.newPassword = Base64Util.encode(RsaUtils.encrypt(activity.newPassword.getBytes(),
          RsaUtils.loadPublicKey(new File(activity.getFilesDir() + File.separator
              + SessionManager.getInstance().getRegionCode() + File.separator + "pub_key.der"))));
    } catch (Exception e) {
      // Any failure, such as a missing key file, blanks both fields, shows an encryption error
      // dialog and sends no request.
      e.printStackTrace();
      activity.oldPassword = "";
      activity.newPassword = "";
      new AlertDialog.Builder(activity).setMessage("密码加密失败，请稍后重试").show();
      return;
    }
    L.d("oldPassword and newPassword encrypted");
    // The old password is checked before the new one, so when both are empty only the old-password
    // message is shown.
    if (TextUtils.isEmpty(oldInput.getText())) {
      new AlertDialog.Builder(activity).setMessage("旧密码不能为空").show();
    } else if (TextUtils.isEmpty(newInput.getText())) {
      new AlertDialog.Builder(activity).setMessage("新密码不能为空").show();
    } else {
      activity.requestPasswordChange();
    }
  }

  /**
   * With no current session user, the account prefill falls back to "userIdNumber" in the
   * "baseUserInfoPreference" preferences, defaulting to "" when nothing is stored.
   */
  static void onForgetPasswordClick(ModifyPasswordActivity activity, View view) {
    if (SessionManager.getInstance().getUserBaseInfo() == null) {
      SharedPreferences preferences = activity.getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
      activity.startActivity(new Intent(activity, ForgetPasswordActivity.class)
          .putExtra("inputAccount", preferences.getString("userIdNumber", "")));
    } else {
      activity.startActivity(new Intent(activity, ForgetPasswordActivity.class)
          .putExtra("inputAccount", SessionManager.getInstance().getUserBaseInfo().getIdNumber()));
    }
  }

  /**
   * 请求修改密码接口
   */
  final void requestPasswordChange() {
    // The request sends whatever the fields hold, so it depends on onSubmitClick having encrypted
    // them first; called alone it would send nulls.
    ArrayMap<String, Object> params = new ArrayMap<>();
    params.put("newUserPwd", newPassword);
    params.put("oldUserPwd", oldPassword);

    ApiClient.subscribeSafely(
        ApiClient.getInstance()
            .getApiService()
            .changePassword(SessionManager.getInstance().getToken(), params)
            .map(new ResponseMapper<>()),
        new LoadingObserver(this, true, ModifyPasswordResultListener.create(this)));
  }

  /**
   * The result value is ignored. Confirming the dialog opens LoginActivity in a cleared task, so
   * the old session screens are gone; cancelling only dismisses the dialog and leaves the user on
   * this screen.
   */
  static void onPasswordChanged(ModifyPasswordActivity activity, Object result) {
    DialogHelper.createDialog(activity, "修改成功,请重新登录", "好的", new DialogClickListener() {
      @Override public void onPositiveClick(DialogInterface dialog, View view) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      }

      @Override public void onNegativeClick(DialogInterface dialog, View view) {
        dialog.dismiss();
      }
    }).show();
  }
}
