/*
 * Shows the settings and personal-info screen, filling it from the user info held by AppSingleton
 * and routing each action to another screen. Every onResume calls refreshView, which binds
 * listeners, sets the camera switch from the "showCameraTip" preference and shows the phone, ID
 * number and name. If the ID number or name is empty, it asks the user to complete the profile.
 * onViewClicked picks the password or phone screen depending on singleton state. Logout runs
 * through a bottom sheet that resets several SharedPreferences files and the singleton's in-memory
 * user state, then opens LoginActivity and finishes.
 */
package com.calvatix.ijj.linfen_society.view.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.AppendUserInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.LoginActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.ReplacePhoneActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SetPasswordActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

public class PersonalInfoActivity extends BaseActivity {

    @Nullable
    @BindView(R.id.action_logout)
    CardView actionLogout;
    @Nullable
    @BindView(R.id.action_modify_password)
    CardView actionModifyPassword;
    @Nullable
    @BindView(R.id.action_modify_phone_number)
    CardView actionModifyPhoneNumber;
    @Nullable
    @BindView(R.id.system_camera_checker)
    Switch systemCameraChecker;
    @Nullable
    @BindView(R.id.user_name_container)
    CardView userNameContainer;
    @Nullable
    @BindView(R.id.phone_number_container)
    CardView phoneNumberContainer;
    @Nullable
    @BindView(R.id.id_number_container)
    CardView idNumberContainer;
    @Nullable
    @BindView(R.id.user_info_phone)
    AppCompatTextView userInfoPhone;
    @Nullable
    @BindView(R.id.user_info_social_number)
    AppCompatTextView userInfoSocialNumber;
    @Nullable
    @BindView(R.id.user_info_name)
    AppCompatTextView userInfoName;
    @Nullable
    @BindView(R.id.avatar_container)
    CardView avatarContainer;

    /**
     * Opens customer service and passes the MINE_PERSONAL_INFO page value as "enterPage" so that
     * screen knows which page it was entered from.
     */
    @OnClick(R.id.feedback_container)
    void help() {
        startActivity(new Intent(this, CustomerServiceActivity.class)
                .putExtra("enterPage",
                        AppConfig.APP_PAGE.MINE_PERSONAL_INFO.getValue()));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Must follow setContentView: binding looks the ids up in the content view, and before it
        // is set every field would stay null.
        ButterKnife.bind(this);
        setTitleBar("设置", true, false);
        // The title bar's home button only finishes this activity; nothing is saved or reset.
        setHomeClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once in onCreate, so values changed in AppendUserInfoActivity
        // or ReplacePhoneActivity show up on return. The completion prompt also reappears on each
        // return while the ID number or name is still empty.
        refreshView();
    }

    /**
     * Re-runs all setup each call: listeners are replaced, and a new popup and bubble layout are
     * inflated each time.
     */
    private void refreshView() {
        SharedPreferences sps = getSharedPreferences("showCameraTip", MODE_PRIVATE);
        boolean isShowCameraTip = sps.getBoolean("isShowCameraTip", false);
        // The stored state is applied before the listener is set, so restoring it here never
        // triggers the alert below.
        systemCameraChecker.setChecked(isShowCameraTip);
        // Every user toggle shows the unavailable alert. Turning the switch on is reverted at
        // once, so it can only rest in the off position set by the preference.
        systemCameraChecker.setOnCheckedChangeListener((buttonView, isChecked) -> {
            DialogUtility.alert(PersonalInfoActivity.this, "该功能暂时无法使用");
            if (isChecked) {
                buttonView.setChecked(false);
            }
        });
        actionModifyPassword.setVisibility(View.VISIBLE);
        actionModifyPhoneNumber.setVisibility(View.VISIBLE);
        actionLogout.setVisibility(View.VISIBLE);
        findViewById(R.id.feedback_container).setVisibility(View.VISIBLE);
        BubbleLayout bubbleLayout =
                (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.layout_sample_popup, null);
        // The popup is created here and reused by the click listener below; it is shown, never
        // dismissed, by this code.
        PopupWindow popupWindow = BubblePopupHelper.create(this, bubbleLayout);
        AppCompatTextView socialIdentifyText = (AppCompatTextView) findViewById(R.id.social_identify_text);
        socialIdentifyText.setOnClickListener(v -> {
            // getLocationInWindow writes the view's x and y into loc. For example, a view at (40,
            // 300) with height 60 opens the popup at (40, 360), just under its bottom edge, with
            // the arrow pointing up at it.
            int[] loc = new int[2];
            v.getLocationInWindow(loc);
            bubbleLayout.setArrowDirection(ArrowDirection.TOP);
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, loc[0], loc[1] + v.getHeight());
        });
        userNameContainer.setVisibility(View.VISIBLE);
        avatarContainer.setVisibility(View.VISIBLE);
        phoneNumberContainer.setVisibility(View.VISIBLE);
        phoneNumberContainer.setOnClickListener(v -> {
            // A new sheet is built on each tap, so no sheet state survives between taps.
            final BottomSheetDialog bsd = new BottomSheetDialog(PersonalInfoActivity.this);
            bsd.requestWindowFeature(Window.FEATURE_LEFT_ICON);
            bsd.setContentView(R.layout.change_phone_sheet);
            bsd.findViewById(R.id.change_phone_number).setOnClickListener(v1 -> {
                // Does nothing when no user info is loaded; otherwise passes the current phone and
                // ID number to the replace screen, the same extras as the menu path below.
                if (AppSingleton.getInstance().getUserInfo() != null) {
                    startActivity(new Intent(PersonalInfoActivity.this, ReplacePhoneActivity.class)
                            .putExtra("phone", AppSingleton.getInstance().getUserInfo().getUserPhone())
                            .putExtra("idNumber", AppSingleton.getInstance().getUserInfo().getIdNumber()));
                }
            });
            bsd.findViewById(R.id.cancel_change).setOnClickListener(v1 -> {
                // Only the cancel button dismisses the sheet; starting ReplacePhoneActivity leaves
                // it open behind the new screen.
                bsd.dismiss();
            });
            bsd.show();
        });
        idNumberContainer.setVisibility(View.VISIBLE);
        // With no user info, the three text views keep whatever text they already had.
        if (AppSingleton.getInstance().getUserInfo() != null) {
            userInfoPhone.setText(AppSingleton.getInstance().getUserInfo().getUserPhone());
            userInfoSocialNumber.setText(AppSingleton.getInstance().getUserInfo().getIdNumber());
            userInfoName.setText(AppSingleton.getInstance().getUserInfo().getUserName());
            // Either field being empty is enough; the dialog offers "完善", which opens
            // AppendUserInfoActivity, or "忽略", which just closes it.
            if (TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber()) || TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName())) {
                AppDialog.createDialog(this, Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                        startActivity(new Intent(PersonalInfoActivity.this, AppendUserInfoActivity.class));
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    /**
     * user_name_container is routed here but has no case, so its clicks fall through to default
     * and do nothing.
     */
    @OnClick({R.id.action_modify_password, R.id.action_modify_phone_number, R.id.action_logout, R.id.user_name_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_modify_password:
                //修改密码
                if (AppSingleton.getInstance().getPushEnabled()) {
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                } else {
                    startActivity(new Intent(this, SetPasswordActivity.class));
                }
                break;
            case R.id.action_modify_phone_number:
                //修改手机号
                if (AppSingleton.getInstance().getUserInfo() == null) {
                    break;
                }
                if (TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
                    AppDialog.createDialog(this, Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            startActivity(new Intent(PersonalInfoActivity.this, AppendUserInfoActivity.class));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    startActivity(new Intent(PersonalInfoActivity.this, ReplacePhoneActivity.class)
                            .putExtra("phone", AppSingleton.getInstance().getUserInfo().getUserPhone())
                            .putExtra("idNumber", AppSingleton.getInstance().getUserInfo().getIdNumber()));
                }
                break;
            case R.id.action_logout:
                //退出登录
                final BottomSheetDialog logoutSheet = new BottomSheetDialog(this);
                logoutSheet.requestWindowFeature(Window.FEATURE_LEFT_ICON);
                logoutSheet.setContentView(R.layout.log_out_sheet);
                // Logs out by resetting persisted login state. The token becomes null, userStatus
                // becomes -1 with isDb true, employee_level becomes "-1", and the camera tip is
                // switched off.
                logoutSheet.findViewById(R.id.checkout_account).setOnClickListener(v -> {
                    SharedPreferences tokenSP = getSharedPreferences("token_preference", MODE_PRIVATE);
                    SharedPreferences.Editor tokenSpEd = tokenSP.edit();
                    tokenSpEd.putString("token", null);
                    // apply() writes to disk in the background, but the in-memory preference
                    // values change at once, so LoginActivity started below already reads the
                    // reset values.
                    tokenSpEd.apply();

                    SharedPreferences baseUserSP = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
                    SharedPreferences.Editor baseUserSPEd = baseUserSP.edit();
                    baseUserSPEd.putInt("userStatus", -1);
                    baseUserSPEd.putBoolean("isDb", true);
                    baseUserSPEd.apply();

                    SharedPreferences employeeSP = getSharedPreferences("employee_preference", MODE_PRIVATE);
                    SharedPreferences.Editor employeeSPEd = employeeSP.edit();
                    employeeSPEd.putString("employee_level", "-1");
                    employeeSPEd.apply();

                    // 更该在内存中保存的关键数据
                    AppSingleton.getInstance().setPhone(null);
                    // Clears the cached session held in memory as well, so code that checks
                    // AppSingleton sees no user even before the process restarts.
                    AppSingleton.getInstance().setUserInfo(null);
                    AppSingleton.getInstance().setAccountInfo(null);
                    AppSingleton.getInstance().setLoggedIn(false);
                    AppSingleton.getInstance().setSocialCardInfo(null);
                    // 清除相机部分所有设置信息
                    SharedPreferences sp_Mine_tip = getSharedPreferences("showCameraTip", MODE_PRIVATE);
                    SharedPreferences.Editor editor_Mine_tip = sp_Mine_tip.edit();
                    editor_Mine_tip.putBoolean("isShowCameraTip", false);// false 为关 true 为启用
                    editor_Mine_tip.apply();
                    logoutSheet.dismiss();
                    // finish() after starting LoginActivity removes this screen, so Back from the
                    // login screen does not return to a logged-out settings page.
                    startActivity(new Intent(this, LoginActivity.class));
                    finish();
                });
                // Same reset as checkout_account, with one extra step: it also nulls "userName" in
                // baseUserInfoPreference. That is the only difference between the two logout
                // buttons.
                logoutSheet.findViewById(R.id.logout_current).setOnClickListener(v -> {
                    SharedPreferences tokenSP = getSharedPreferences("token_preference", MODE_PRIVATE);
                    SharedPreferences.Editor tokenSpEd = tokenSP.edit();
                    tokenSpEd.putString("token", null);
                    tokenSpEd.apply();

                    SharedPreferences baseUserSP = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
                    SharedPreferences.Editor baseUserSPEd = baseUserSP.edit();
                    baseUserSPEd.putInt("userStatus", -1);
                    baseUserSPEd.putBoolean("isDb", true);
                    baseUserSPEd.apply();

                    // Opens the same "baseUserInfoPreference" file again with a second editor; the
                    // earlier apply has already committed in memory, so the edits do not conflict.
                    SharedPreferences baseUserSP_userName = getSharedPreferences("baseUserInfoPreference", MODE_PRIVATE);
                    SharedPreferences.Editor baseUserSPEd_userName = baseUserSP_userName.edit();
                    baseUserSPEd_userName.putString("userName", null);
                    baseUserSPEd_userName.apply();

                    SharedPreferences employeeSP = getSharedPreferences("employee_preference", MODE_PRIVATE);
                    SharedPreferences.Editor employeeSPEd = employeeSP.edit();
                    employeeSPEd.putString("employee_level", "-1");
                    employeeSPEd.apply();

                    // 更该在内存中保存的关键数据
                    AppSingleton.getInstance().setPhone(null);
                    AppSingleton.getInstance().setUserInfo(null);
                    AppSingleton.getInstance().setAccountInfo(null);
                    AppSingleton.getInstance().setLoggedIn(false);
                    AppSingleton.getInstance().setSocialCardInfo(null);
                    // 清除相机部分所有设置信息
                    SharedPreferences sp_Mine_tip = getSharedPreferences("showCameraTip", MODE_PRIVATE);
                    SharedPreferences.Editor editor_Mine_tip = sp_Mine_tip.edit();
                    editor_Mine_tip.putBoolean("isShowCameraTip", false);// false 为关 true 为启用
                    editor_Mine_tip.apply();
                    logoutSheet.dismiss();
                    startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
                    finish();
                });
                logoutSheet.findViewById(R.id.cancel_logout).setOnClickListener(v -> {
                    // The isShowing check makes a repeated cancel tap harmless.
                    if (logoutSheet.isShowing()) {
                        logoutSheet.dismiss();
                    }
                });
                // When getPushEnabled() is false, a dialog asks whether to set a password first.
                // "前往设置" opens SetPasswordActivity without logging out, and "取消" still shows the
                // logout sheet, so logout stays reachable either way.
                if (AppSingleton.getInstance().getPushEnabled()) {
                    logoutSheet.show();
                } else {
                    AppDialog.createDialog(this, "您还未设置密码，是否立即设置？", "前往设置", "取消", new AppDialog.ButtonActionListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            startActivity(new Intent(PersonalInfoActivity.this, SetPasswordActivity.class));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            logoutSheet.show();
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }
}
