/*
 * Lets the user start retirement authentication for another person. The chosen AgencyMember
 * arrives as an intent extra, and the screen shows that person's name and ID number. It then asks
 * AuthPresenter for the current authentication cycle, which comes back through showAuthCycle.
 * Picking a different person in ChangePayManActivity returns here through onActivityResult, which
 * repeats the same display-and-load steps. The start button goes on to RetiredAuthInfoActivity
 * only once both agencyMember and authCycle are set.
 */
package com.calvatix.ijj.linfen_society.view.activity.autiencate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.presenter.AuthPresenter;
import com.calvatix.ijj.linfen_society.view.IAuthView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.MainActivity;
import com.calvatix.ijj.linfen_society.view.activity.pay.ChangePayManActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.io.File;

public class AuthFirstStepActivity extends BaseActivity implements IAuthView {
  @Nullable
  @BindView(R.id.auth_month_text) TextView authMonthText;
  @Nullable
  @BindView(R.id.auth_time_text) TextView authTimeText;
  @Nullable
  @BindView(R.id.selected_auth_man_name_text) TextView selectedAuthManNameText;
  @Nullable
  @BindView(R.id.selected_auth_man_id_text) TextView selectedAuthManIdText;
  @Nullable
  @BindView(R.id.change_auth_man) TextView changeAuthMan;
  @Nullable
  @BindView(R.id.confirm_auth_name) TextView confirmAuthName;
  @Nullable
  @BindView(R.id.confirm_auth_info_container) CardView confirmAuthInfoContainer;
  /**
   * The person being authenticated: set from the launching intent and replaced by the picker
   * result. While it is null, the start button refuses to continue.
   */
  private AgencyMember agencyMember;
  /**
   * Built at field initialisation with this activity as its view, so it already exists when
   * onCreate calls loadAuthCycle.
   */
  private AuthPresenter authPresenter = new AuthPresenter(this);
  /**
   * Nothing shown here changes this value, so every loadAuthCycle call passes true.
   */
  private Boolean forceRefresh = true;
  /**
   * Stays null until the presenter delivers a cycle through showAuthCycle, and both onResume and
   * the start button treat null as "not loaded yet".
   */
  private AuthCycle authCycle;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_auth_first_step);
    ButterKnife.bind(this);
    setTitleBar("帮人认证", true, false);
    setHomeClickListener(v -> {
      finish();
    });
    setCloseAllVisible(true);
    setCloseAllClickListener(v -> {
      startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    });
    changeAuthMan.setText("修改认证人");
    // A missing or unreadable extra leaves agencyMember null and leads to the error dialog below
    // instead of a load.
    agencyMember = (AgencyMember) getIntent().getSerializableExtra("agencyMember");

    if (agencyMember != null) {
      String agencyName = agencyMember.getUserName();
      selectedAuthManNameText.setText(agencyName);
      String idNumber = agencyMember.getIdNumber();
      // Clears the period texts before the asynchronous load, so values from an earlier person are
      // not shown while waiting for showAuthCycle.
      authTimeText.setText(null);
      authMonthText.setText(null);
      authPresenter.loadAuthCycle(forceRefresh);
      selectedAuthManIdText.setText(idNumber);
      selectedAuthManIdText.setVisibility(View.VISIBLE);
      confirmAuthInfoContainer.setVisibility(View.VISIBLE);
      confirmAuthName.setText(agencyMember.getUserName());
    } else {
      // Only the positive button closes the activity; the negative one just dismisses, leaving an
      // empty screen on which the start button will ask for a person.
      AppDialog.createOneButtonDialog(this, "选取认证人出错，请重新选择", "返回", new AppDialog.ButtonActionListener() {
        @Override public void onPositiveClick(DialogInterface dialogInterface, View view) {
          dialogInterface.dismiss();
          finish();
        }

        @Override public void onNegativeClick(DialogInterface dialogInterface, View view) {
          dialogInterface.dismiss();
        }
      }).show();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloads only after a first cycle has arrived, so resuming while the onCreate request is
    // still pending does not start a second request.
    if (agencyMember != null && authCycle != null) {
      authPresenter.loadAuthCycle(forceRefresh);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only result code 802 is acted on, and the request code is not checked; the steps then mirror
    // onCreate, with the member taken from the returned data.
    if (resultCode == 802) {
      changeAuthMan.setText("修改认证人");
      agencyMember = (AgencyMember) data.getSerializableExtra("agencyMember");
      String agencyName = agencyMember.getUserName();
      selectedAuthManNameText.setText(agencyName);
      String idNumber = agencyMember.getIdNumber();
      authTimeText.setText(null);
      authMonthText.setText(null);
      authPresenter.loadAuthCycle(forceRefresh);
      selectedAuthManIdText.setText(idNumber);
      selectedAuthManIdText.setVisibility(View.VISIBLE);
      confirmAuthInfoContainer.setVisibility(View.VISIBLE);
      confirmAuthName.setText(agencyMember.getUserName());
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Echoes the helpType extra of the launching intent, defaulting to 0 when it is absent.
   */
  @Override public int getAuthType() {
    return getIntent().getIntExtra("helpType", 0);
  }

  @Override public void setAuthType(int authType) {

  }

  /**
   * The cycle is stored before any display work, so it counts as loaded even when its type is
   * neither "月" nor "年", in which case neither branch touches month_hint.
   */
  @Override public void showAuthCycle(AuthCycle cycle) {
    authCycle = cycle;
    String returnCycle = cycle.getCycle();
    if (returnCycle.equals("月")) {
      findViewById(R.id.month_hint).setVisibility(View.VISIBLE);
      authTimeText.setText(cycle.getAuthYear() + "年" + cycle.getAuthMonth() + "月");
      authMonthText.setText(cycle.getAuthMonth() + "月份");
    } else if (returnCycle.equals("年")) {
      findViewById(R.id.month_hint).setVisibility(View.GONE);
      authTimeText.setText(cycle.getAuthYear() + "年");
    }
    authTimeText.setText(cycle.getStartTime() + "至" + cycle.getEndTime());
  }

  @Override public void showError2(String msg) {
  }

  @Override public void setPhotoPath(String photoPath) {

  }

  /**
   * Returns the member's user id as text rather than a file path, or null when no member is
   * chosen.
   */
  @Nullable @Override public String getPhotoPath() {
    return agencyMember == null ? null : String.valueOf(agencyMember.getUserId());
  }

  @Nullable @Override public File getPhotoFile() {
    return null;
  }

  @Override public Context getContext2() {
    return AuthFirstStepActivity.this;
  }

  /**
   * Shared handler for the two click targets wired by the generated binding, dispatched on view
   * id.
   */
  @OnClick({ R.id.change_auth_man, R.id.action_auth_social }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.change_auth_man:
        Intent intent = new Intent(AuthFirstStepActivity.this, ChangePayManActivity.class);
        intent.putExtra("insuranceType", "0");
        intent.putExtra("agencyType", "1");//判断是否是帮人认证
        intent.putExtra("isReselect", "1");
        // The picker's result comes back to onActivityResult, which ignores this request code and
        // checks only the result code.
        startActivityForResult(intent, 666);
        break;
      case R.id.action_auth_social:
        // The checks run in order, member first and then cycle, so a missing member is reported
        // even when the cycle is also missing.
        if (agencyMember == null) {
          AppDialog.createOneButtonDialog(this, "请先选择认证人", "知道了", new AppDialog.ButtonActionListener() {
            @Override public void onPositiveClick(DialogInterface dialogInterface, View view) {
              dialogInterface.dismiss();
              finish();
            }

            @Override public void onNegativeClick(DialogInterface dialogInterface, View view) {
              dialogInterface.dismiss();
            }
          }).show();
        } else if (authCycle == null) {
          // The cycle is still missing, perhaps because the request is pending; the positive
          // button starts a fresh loadAuthCycle and the negative one only dismisses.
          AppDialog.createDialog(this, "正在获取代办人信息，请稍候...", "重新获取", "知道了", new AppDialog.ButtonActionListener() {
            @Override public void onPositiveClick(DialogInterface dialogInterface, View view) {
              dialogInterface.dismiss();
              authPresenter.loadAuthCycle(forceRefresh);
            }

            @Override public void onNegativeClick(DialogInterface dialogInterface, View view) {
              dialogInterface.dismiss();
            }
          }).show();
        } else {
          // Both objects travel as Serializable extras. helpType 1 marks helping another person,
          // while ChooseAuthTypeActivity sends 0 for self authentication.
          Intent intent1 = new Intent(this, RetiredAuthInfoActivity.class);
          intent1.putExtra("title", "退休认证");
          intent1.putExtra("agencyMember", agencyMember);
          intent1.putExtra("authCycle", authCycle);
          intent1.putExtra("helpType", 1);
          startActivity(intent1);
        }
        break;
    }
  }
}
