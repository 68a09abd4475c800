/*
 * Runs the personal settings screen: it shows the signed-in user's phone, ID number and name from
 * SessionManager, restores several switches from SharedPreferences, and opens the password, phone,
 * feedback and name-change flows. onCreate binds views and sets up the action bar once. onResume
 * calls initSettings every time the screen returns, so values, listeners and the incomplete-info
 * prompt are refreshed after each visit to another screen. Listener objects built by the
 * PersonalInfo create factories are attached to views, and the static handlers below take the
 * activity, dialog or preferences they need as explicit arguments. Both logout handlers clear
 * stored login state and session fields before opening LoginActivity and finishing.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.util.ToastHelper;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.calvatix.dolphin.module_route.RouteConfig;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.social.module_common.NetworkConfig;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.user.AppendUserInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.ReplacePhoneActivity;
import com.calvatix.society.linfen_app.view.activity.user.SetPasswordActivity;

import java.io.File;

/**
 * 个人信息界面
 */
public class PersonalInfoActivity extends BaseActivity {


    @Nullable
    @BindView(R.id.avatar_container)
    CardView avatarContainer;
    @Nullable
    @BindView(R.id.user_info_phone)
    AppCompatTextView userInfoPhone;
    @Nullable
    @BindView(R.id.phone_number_container)
    CardView phoneNumberContainer;
    @Nullable
    @BindView(R.id.user_info_social_number)
    AppCompatTextView userInfoSocialNumber;
    @Nullable
    @BindView(R.id.id_number_container)
    CardView idNumberContainer;
    @Nullable
    @BindView(R.id.system_camera_checker)
    Switch systemCameraChecker;
    /**
     * Bound as required: binding fails if the layout has no such switch.
     */
    @BindView(R.id.recognize_voice_switcher)
    Switch recognizeVoiceSwitcher;
    @BindView(R.id.network_retry_switcher)
    Switch networkRetrySwitcher;
    @Nullable
    @BindView(R.id.action_modify_password)
    CardView actionModifyPassword;
    @Nullable
    @BindView(R.id.action_modify_phone_number)
    CardView actionModifyPhoneNumber;
    @Nullable
    @BindView(R.id.action_logout)
    CardView actionLogout;
    @Nullable
    @BindView(R.id.user_name_container)
    CardView userNameContainer;
    @Nullable
    @BindView(R.id.user_info_name)
    AppCompatTextView userInfoName;

    /**
     * Passes this page's id code as the "enterPage" extra to the customer service screen.
     */
    @OnClick(R.id.action_feedback)
    void help() {
        startActivity(new Intent(this, CustomerServiceActivity.class).putExtra("enterPage", AppConstants.PageId.MINE_PERSONAL_INFO.getCode()));
    }

    /**
     * The completion toast is shown even when there was nothing to delete.
     */
    @OnClick(R.id.action_clear_local_buffer)
    void clearBuffer() {

        // The path is built by string concatenation from the external storage root; for example, a
        // root of /storage/emulated/0 gives /storage/emulated/0/social/.
        File file = new File(Environment.getExternalStorageDirectory() + "/social/");
        deleteRecursively(file);
        Toast.makeText(this, "缓存清除完成", Toast.LENGTH_SHORT).show();

    }

    /**
     * Removes only plain files. Directories, including the starting one, are walked but kept, so
     * the folder tree stays in place, empty. A missing path is neither a directory nor existing,
     * so the call then does nothing.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null for an unreadable directory or an I/O error, and the loop
            // guard treats that as empty.
            for (int i = 0; files != null && i < files.length; i++) {
                deleteRecursively(files[i]);
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * ButterKnife.bind must come after setContentView so the views exist when the fields are
     * looked up. The settings themselves are filled in onResume, not here.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ButterKnife.bind(this);

        setActionBar("设置", true, false);
        setHomeListener(PersonalInfoFirstClick.create(this));
    }

    /**
     * Finishes the screen, returning to whatever activity started it.
     */
    static void onHomeClick(PersonalInfoActivity activity, View view) {
        activity.finish();
    }

    /**
     * Because initSettings runs on every resume, changes made on AppendUserInfoActivity,
     * ReplacePhoneActivity or a password screen show up when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 初始化设置
        initSettings();
    }


    /**
     * 初始化设置组件
     */
    private void initSettings() {

        // 语音识别
        final SharedPreferences voiceSetting = getSharedPreferences("Realnen", 0);
        // The voice and network-retry settings share the "Realnen" file (mode 0 is MODE_PRIVATE)
        // under different keys, and both default to on when never saved.
        boolean voice = voiceSetting.getBoolean("voice_open_value", true);
        // The checked state is restored before the new listener is attached, so the saved value is
        // not passed to that listener as if it were a user change.
        recognizeVoiceSwitcher.setChecked(voice);
        recognizeVoiceSwitcher.setOnCheckedChangeListener(PersonalInfoPreferenceListener.create(voiceSetting));

        // 网络重试
        final SharedPreferences networkRetrySetting = getSharedPreferences("Realnen", 0);
        boolean network = networkRetrySetting.getBoolean("network_retry_open_value", true);
        networkRetrySwitcher.setChecked(network);
        networkRetrySwitcher.setOnCheckedChangeListener(PersonalInfoPreferenceSecondListener.create(networkRetrySetting));

        // 系统相机
        SharedPreferences sharedPreferences = getSharedPreferences("showCameraTip", MODE_PRIVATE);
        // The camera tip defaults to off, and both logout handlers reset it to false.
        boolean isShowView = sharedPreferences.getBoolean("isShowCameraTip", false);
        systemCameraChecker.setChecked(isShowView);
        systemCameraChecker.setOnCheckedChangeListener(PersonalInfoCheckListener.create(this));

        // Visibility is forced to VISIBLE on every resume, overriding any GONE or INVISIBLE
        // default in the layout for these entries.
        actionModifyPassword.setVisibility(View.VISIBLE);
        actionModifyPhoneNumber.setVisibility(View.VISIBLE);
        actionLogout.setVisibility(View.VISIBLE);
        findViewById(R.id.feedback_container).setVisibility(View.VISIBLE);

        // Inflated with no parent, so this call does not attach the bubble layout to the screen's
        // view tree.
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.layout_sample_popup, null);
        BubblePopupHelper.create(this, bubbleLayout);

        ((AppCompatTextView) findViewById(R.id.social_identify_text)).setOnClickListener(PersonalInfoSingletonClick.create());

        userNameContainer.setVisibility(View.VISIBLE);
        userNameContainer.setOnClickListener(PersonalInfoThirdClick.create(this));

        avatarContainer.setVisibility(View.VISIBLE);
        phoneNumberContainer.setVisibility(View.VISIBLE);
        phoneNumberContainer.setOnClickListener(PersonalInfoFourthClick.create(this));

        idNumberContainer.setVisibility(View.VISIBLE);

        // 填写用户信息
        if (SessionManager.getInstance().getUserInfo() != null) {
            userInfoPhone.setText(SessionManager.getInstance().getUserInfo().getUserPhone());
            userInfoSocialNumber.setText(SessionManager.getInstance().getUserInfo().getIdNumber());
            userInfoName.setText(SessionManager.getInstance().getUserInfo().getUserName());
            // 个人信息缺漏
            if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())
                    || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName())) {
                // This prompt appears on every resume while either the ID number or the name is
                // empty, so ignoring it only hides it until the screen returns. The positive
                // button opens AppendUserInfoActivity; the negative button only dismisses.
                AlertDialogHelper.DialogHelper.createDialog(this,
                        Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略",
                        new AlertDialogHelper.DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                // The dialog is dismissed before navigating so it is not still
                                // showing when onResume builds a new one on return.
                                dialog.dismiss();

                                // 前往完善
                                startActivity(new Intent(PersonalInfoActivity.this, AppendUserInfoActivity.class));
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        }

        // 5.0以下隐藏该入口
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.action_check_local).setVisibility(View.GONE);
        }

        // isUseLocalRecon 开关
        final SharedPreferences sharedPreferencesLocal = getSharedPreferences("isUseLocalRecon", MODE_PRIVATE);
        Switch switchView = (Switch) findViewById(R.id.sw_open);
        // isUseLocalRecon lives in its own preferences file, named the same as its key, and
        // defaults to true.
        switchView.setChecked(sharedPreferencesLocal.getBoolean("isUseLocalRecon", true));
        switchView.setOnCheckedChangeListener(PersonalInfoPreferenceThirdListener.create(sharedPreferencesLocal));
    }

    /**
     * The preferences object comes first so a listener holding it can store the new value without
     * the activity. apply writes asynchronously.
     */
    static void onVoiceSwitchChanged(SharedPreferences preferences, CompoundButton button, boolean isChecked) {
        preferences.edit().putBoolean("voice_open_value", isChecked).apply();
        L.d("[+] voice switch is changed -> " + isChecked);
    }

    /**
     * Besides saving the value, this pushes it into NetworkConfig at once. initSettings only reads
     * the stored value into the switch and does not call NetworkConfig.
     */
    static void onNetworkRetrySwitchChanged(SharedPreferences preferences, CompoundButton button, boolean isChecked) {
        preferences.edit().putBoolean("network_retry_open_value", isChecked).apply();
        NetworkConfig.setShouldRetry(isChecked);
        L.d("[+] networkShouldRetry switch is changed -> " + isChecked);
    }

    /**
     * The value is never saved. Turning the switch on shows the message and flips it back to off;
     * setChecked(false) changes the state again, so the button's checked-change listener runs once
     * more with false.
     */
    static void onSystemCameraSwitchChanged(PersonalInfoActivity activity, CompoundButton button, boolean isChecked) {
        ToastHelper.showToast(activity, "该功能暂时无法使用");
        if (isChecked) {
            button.setChecked(false);
        }
    }

    // 点击无响应
    static void onSocialIdentifyClick(View view) {
    }

    /**
     * Refreshes user info from the server first; onUserInfoLoaded is what opens the name screen.
     */
    static void onUserNameClick(PersonalInfoActivity activity, View view) {
        activity.loadUserInfo();
    }

    /**
     * A new bottom sheet is built on each click. Its confirm button gets a listener built from the
     * activity, and its cancel button one built from the sheet itself.
     */
    static void onPhoneNumberClick(PersonalInfoActivity activity, View view) {
        BottomSheetDialog changePhoneSheet = new BottomSheetDialog(activity);
        changePhoneSheet.requestWindowFeature(3);
        changePhoneSheet.setContentView(R.layout.change_phone_sheet);
        changePhoneSheet.findViewById(R.id.change_phone_number)
                .setOnClickListener(PersonalInfoSecondClick.create(activity));
        changePhoneSheet.findViewById(R.id.cancel_change)
                .setOnClickListener(PersonalInfoDialogSecondClick.create(changePhoneSheet));
        changePhoneSheet.show();
    }

    /**
     * Does nothing when the session has no user. Unlike actionModifyPhoneNumber, it opens
     * ReplacePhoneActivity without checking the ID number, passing the phone and idNumber extras
     * as they stand.
     */
    static void onChangePhoneNumberClick(PersonalInfoActivity activity, View view) {
        if (SessionManager.getInstance().getUserInfo() != null) {
            activity.startActivity(new Intent(activity, ReplacePhoneActivity.class).putExtra("phone", SessionManager.getInstance().getUserInfo().getUserPhone()).putExtra("idNumber", SessionManager.getInstance().getUserInfo().getIdNumber()));
        }
    }

    /**
     * Dismisses without checking isShowing, unlike onCancelLogoutClick.
     */
    static void onCancelChangePhoneClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Both branches store isChecked under the same key, so the result equals
     * putBoolean("isUseLocalRecon", isChecked).
     */
    static void onLocalReconSwitchChanged(SharedPreferences preferences, CompoundButton button, boolean isChecked) {
        SharedPreferences.Editor editor = preferences.edit();
        if (isChecked) {
            editor.putBoolean("isUseLocalRecon", true);
            editor.apply();
        } else {
            editor.putBoolean("isUseLocalRecon", false);
            editor.apply();
        }
    }

    /**
     * isVisible picks the screen: true opens ModifyPasswordActivity and false opens
     * SetPasswordActivity. The same flag gates the logout sheet in actionLogout.
     */
    @OnClick(R.id.action_modify_password)
    void actionModifyPassword() {
        // 修改
        if (SessionManager.getInstance().isVisible()) {
            startActivity(new Intent(PersonalInfoActivity.this, ModifyPasswordActivity.class));
        }
        // 未设置，帮设置
        else {
            startActivity(new Intent(PersonalInfoActivity.this, SetPasswordActivity.class));
        }

    }

    /**
     * There are three outcomes: with no session user it returns silently; with an empty ID number
     * it shows the completion prompt; otherwise ReplacePhoneActivity starts with the current phone
     * and ID number. Unlike initSettings, the name is not checked here.
     */
    @OnClick(R.id.action_modify_phone_number)
    void actionModifyPhoneNumber() {

        // 修改手机号，假如个人信息不完整提醒
        if (SessionManager.getInstance().getUserInfo() == null) { return; }
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {

            AlertDialogHelper.DialogHelper.createDialog(this,
                    Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略",
                    new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();

                            // 前往完善
                            startActivity(new Intent(PersonalInfoActivity.this, AppendUserInfoActivity.class));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();

        } else {
            startActivity(new Intent(this, ReplacePhoneActivity.class).putExtra("phone", SessionManager.getInstance().getUserInfo().getUserPhone()).putExtra("idNumber", SessionManager.getInstance().getUserInfo().getIdNumber()));
        }

    }

    /**
     * The sheet and all three of its button listeners are built before the password check, so both
     * branches can show the same sheet. Without a password the user is first offered
     * SetPasswordActivity, and cancelling that prompt still shows the logout sheet, so declining
     * to set a password still allows logging out.
     */
    @OnClick(R.id.action_logout)
    void actionLogout() {

        //登出时BottomSheet
        final BottomSheetDialog logoutSheet = new BottomSheetDialog(this);
        logoutSheet.requestWindowFeature(3);

        logoutSheet.setContentView(R.layout.log_out_sheet);

        logoutSheet.findViewById(R.id.checkout_account)
                .setOnClickListener(PersonalInfoDialogThirdClick.create(this, logoutSheet));

        //退出当前
        logoutSheet.findViewById(R.id.logout_current)
                .setOnClickListener(PersonalInfoDialogClick.create(this, logoutSheet));

        //取消
        logoutSheet.findViewById(R.id.cancel_logout)
                .setOnClickListener(PersonalInfoDialogCancelClick.create(logoutSheet));

        if (SessionManager.getInstance().isVisible()) {
            logoutSheet.show();
        } else { // 没设置密码
            AlertDialogHelper.DialogHelper.createDialog(this,
                    "您还未设置密码，是否立即设置？", "前往设置", "取消",
                    new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();

                            // 前去设置密码
                            startActivity(new Intent(PersonalInfoActivity.this, SetPasswordActivity.class));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();

                            logoutSheet.show();
                        }
                    }).show();
        }
    }

    /**
     * Clears the token, sets userStatus to -1 and isDb to true, resets the employee level to "-1"
     * and the camera tip, and empties the session fields, then opens LoginActivity and finishes.
     * Unlike onLogoutCurrentClick, it keeps the stored userName and leaves route data alone.
     */
    static void onCheckoutAccountClick(PersonalInfoActivity activity, BottomSheetDialog dialog, View view) {
        SharedPreferences.Editor tokenEditor = activity.getSharedPreferences("token_preference", 0).edit();
        tokenEditor.putString("token", null);
        tokenEditor.apply();
        SharedPreferences.Editor userEditor = activity.getSharedPreferences("baseUserInfoPreference", 0).edit();
        userEditor.putInt("userStatus", -1);
        userEditor.putBoolean("isDb", true);
        userEditor.apply();
        SharedPreferences.Editor employeeEditor = activity.getSharedPreferences("employee_preference", 0).edit();
        employeeEditor.putString("employee_level", "-1");
        employeeEditor.apply();
        SessionManager.getInstance().setToken(null);
        SessionManager.getInstance().setUserInfo(null);
        SessionManager.getInstance().setAccountInfo(null);
        SessionManager.getInstance().setRefreshing(false);
        SessionManager.getInstance().setSocialCardInfo(null);
        SharedPreferences.Editor cameraTipEditor = activity.getSharedPreferences("showCameraTip", 0).edit();
        cameraTipEditor.putBoolean("isShowCameraTip", false);
        cameraTipEditor.apply();
        dialog.dismiss();
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Does the same reset as onCheckoutAccountClick, and also clears the saved userName, the route
     * record for the user and RouteConfig's last location.
     */
    static void onLogoutCurrentClick(PersonalInfoActivity activity, BottomSheetDialog dialog, View view) {
        SharedPreferences.Editor tokenEditor = activity.getSharedPreferences("token_preference", 0).edit();
        tokenEditor.putString("token", null);
        tokenEditor.apply();
        SharedPreferences.Editor userEditor = activity.getSharedPreferences("baseUserInfoPreference", 0).edit();
        userEditor.putInt("userStatus", -1);
        userEditor.putBoolean("isDb", true);
        userEditor.apply();
        // A second editor on the same baseUserInfoPreference file. apply updates memory at once,
        // so userStatus, isDb and userName all end up written.
        SharedPreferences.Editor userNameEditor = activity.getSharedPreferences("baseUserInfoPreference", 0).edit();
        userNameEditor.putString("userName", null);
        userNameEditor.apply();
        SharedPreferences.Editor employeeEditor = activity.getSharedPreferences("employee_preference", 0).edit();
        employeeEditor.putString("employee_level", "-1");
        employeeEditor.apply();
        // Session user info is deliberately kept until after the route deletion below, which reads
        // its route id list.
        SessionManager.getInstance().setToken(null);
        SessionManager.getInstance().setAccountInfo(null);
        SessionManager.getInstance().setRefreshing(false);
        SessionManager.getInstance().setSocialCardInfo(null);
        SharedPreferences.Editor cameraTipEditor = activity.getSharedPreferences("showCameraTip", 0).edit();
        cameraTipEditor.putBoolean("isShowCameraTip", false);
        cameraTipEditor.apply();
        dialog.dismiss();
        // Each link in the chain is checked so that a route id is taken only from a non-empty
        // list. For example, routeId [42, 7] deletes route 42 for RouteConfig's user id. Each
        // element must be a Long, or the cast throws ClassCastException.
        if (RouteConfig.instance.getUserInfo() != null
                && RouteConfig.instance.getUserInfo().getUserId() != null
                && SessionManager.getInstance().getUserInfo() != null
                && SessionManager.getInstance().getUserInfo().getRouteId() != null
                && !SessionManager.getInstance().getUserInfo().getRouteId().isEmpty()) {
            new RouteManagerImpl().deleteRouteInfoByUserId(activity,
                    RouteConfig.instance.getUserInfo().getUserId().longValue(),
                    (Long) SessionManager.getInstance().getUserInfo().getRouteId().get(0));
        }
        // Cleared only after the deletion call has read the route id.
        SessionManager.getInstance().setUserInfo(null);
        RouteConfig.instance.setLastLocation(null);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * The isShowing guard makes a tap on a sheet that is already dismissed do nothing.
     */
    static void onCancelLogoutClick(BottomSheetDialog dialog, View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Requests user info with the current session token, maps the response through ResponseMapper
     * and subscribes through ApiClient.subscribeSafely. The observer wraps a result listener built
     * from this activity.
     */
    final void loadUserInfo() {
        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService()
                        .fetchUserInfo(SessionManager.getInstance().getToken())
                        .map(new ResponseMapper<>()),
                new LoadingObserver(this, false, PersonalInfoResultListener.create(this)));
    }

    /**
     * Only a true result opens ChangeUserNameActivity; false leaves the user on this screen.
     */
    static void onUserInfoLoaded(PersonalInfoActivity activity, Boolean result) {
        if (result) {
            activity.startActivity(new Intent(activity, ChangeUserNameActivity.class));
        }
    }
}
