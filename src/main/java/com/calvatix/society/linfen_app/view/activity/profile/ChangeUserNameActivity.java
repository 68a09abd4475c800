/*
 * Lets the signed-in user change their name. An edit box turns the submit button on or off as its
 * text appears or empties. A submit trims and validates the text, then asks for confirmation in a
 * dialog before posting it with the session token. On success the screen shows a toast and
 * restarts MainActivity in a cleared task. The static onChangeNameClick and onNameChanged take the
 * activity as an explicit argument, matching the listener objects the activity builds.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.ijj.module_common.base.UiBaseActivity;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;

/**
 * 修改姓名界面
 */
public class ChangeUserNameActivity extends UiBaseActivity {
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_change_user_name);
    initTitle("修改姓名", true, false);

    AppCompatEditText input = (AppCompatEditText) findViewById(R.id.name_input);
    TextView action = (TextView) findViewById(R.id.action_change_name);

    action.setOnClickListener(ChangeUserNameClickListener.create(this, input));
    // The button state is updated only after an edit, so until the first keystroke it keeps
    // whatever the layout gives it; the test uses the untrimmed text, so a single space enables
    // the button.
    input.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s)) {
          action.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_btn_selector));
          action.setClickable(true);
        } else {
          action.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_corner_button_passive));
          action.setClickable(false);
        }
      }
    });
  }

  /**
   * Checks run in order. Null or blank-after-trim text shows the empty-name error, for example "
   * " gives "姓名不能为空". Text failing NameValidator.isValidChineseName shows the invalid-name error. Only
   * text passing both clears the error and opens the confirmation dialog.
   */
  static void onChangeNameClick(ChangeUserNameActivity activity, AppCompatEditText input, View view) {
    if (input.getText() != null && !TextUtils.isEmpty(input.getText().toString().trim())) {
      if (!NameValidator.isValidChineseName(input.getText().toString().trim())) {
        input.setError("请输入合法姓名");
      } else {
        input.setError(null);
        // 提交前确认姓名与社保卡一致
        DialogHelper.createDialog(activity, "提示", "请确保填写的姓名与社会保障卡上一致！", "确认无误", "取消",
            new DialogClickListener() {
              @Override public void onPositiveClick(DialogInterface dialog, View clicked) {
                // The name is read and trimmed again when the user confirms, so the request
                // carries what the box holds at that moment rather than at the first click.
                activity.updateUserName(input.getText().toString().trim());
                dialog.dismiss();
              }

              @Override public void onNegativeClick(DialogInterface dialog, View clicked) {
                dialog.dismiss();
              }
            }).show();
      }
    } else {
      input.setError("姓名不能为空");
    }
  }

  /**
   * Sends a single "userName" field with the current session token; the mapped response goes to a
   * LoadingObserver whose callback ends in onNameChanged-style handling via
   * ChangeUserNameCallback.
   */
  private void updateUserName(String userName) {
    ArrayMap<String, Object> params = new ArrayMap<>();
    params.put("userName", userName);

    ApiClient.subscribeSafely(
        ApiClient.getInstance()
            .getApiService()
            .updateUserName(SessionManager.getInstance().getToken(), params)
            .map(new ResponseMapper<>()),
        new LoadingObserver(this, true, ChangeUserNameCallback.create(this)));
  }

  /**
   * The result value is ignored. Clearing the task and starting MainActivity fresh means Back
   * cannot return to this screen after the change.
   */
  static void onNameChanged(ChangeUserNameActivity activity, Object result) {
    Toast.makeText(activity, "修改成功!", Toast.LENGTH_SHORT).show();
    activity.startActivity(new Intent(activity, MainActivity.class)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
