/*
 * Drives the profile tab of the main screen. ButterKnife binds its labels and tap handlers.
 * onResume refreshes the user name and ID, three counters, the question-reply badge, the real-name
 * status and the business-access flag, and taps check login, profile or a route for the user's
 * location as needed before opening a local activity or an ARouter path. Network calls go through
 * ApiClient.subscribe with a LoadingObserver and write their answer straight into a bound view or
 * a field. State is shared through the SessionManager singleton, several SharedPreferences files
 * and the fields hasBusinessAccess (set by loadAuthCycle, read by identityAuthentication) and
 * serverUrl (set by the hidden server chooser, returned by getEmptyText). The fragment is also the
 * view for its update, error-code, user-info and auth-cycle presenters, forwarding update results
 * to the host MainActivity and showing the rest as dialogs.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.ijj.module_common.widget.DialogInputListener;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.AccountInfoBean;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.QuestionWithUser;
import com.calvatix.society.linfen_app.bean.SocialCardInfo;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.presenter.AuthCyclePresenter;
import com.calvatix.society.linfen_app.presenter.ErrorCodePresenter;
import com.calvatix.society.linfen_app.presenter.UpdatePresenter;
import com.calvatix.society.linfen_app.presenter.UserInfoPresenter;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.AuthCycleView;
import com.calvatix.society.linfen_app.view.FileTransferView;
import com.calvatix.society.linfen_app.view.LoadingView;
import com.calvatix.society.linfen_app.view.UserInfoView;
import com.calvatix.society.linfen_app.view.activity.authenticate.nfc.NfcIdentityActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.FeedbackHistoryActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.main.UserPayRecordActivity;
import com.calvatix.society.linfen_app.view.activity.profile.MyAgencyInfoActivity;
import com.calvatix.society.linfen_app.view.activity.profile.PersonalInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.AppendUserInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.PersonalInfoEditActivity;
import com.calvatix.society.linfen_app.view.fragment.StateRestoringFragment;
import com.sxylzinfo.driver.CardInfo;
import com.sxylzinfo.test.myapplication.CardReadManager;

import io.reactivex.observers.DefaultObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Several callbacks cast getActivity() to MainActivity, so this fragment has to be hosted by that
 * activity; most methods also call getActivity() or getContext() directly and so expect the
 * fragment to be attached when they run.
 */
public class MyFragment extends StateRestoringFragment implements AuthCycleView, FileTransferView, LoadingView, UserInfoView {
    @BindView(R.id.last_month_image)
    LinearLayout authenticateContainer;
    @BindView(R.id.authenticate_tip)
    TextView actionRetryAuthenticate;
    @BindView(R.id.reselect_auth_man)
    RelativeLayout retryAuthenticateContainer;
    @Nullable
    @BindView(R.id.record_item_id_number)
    AppCompatTextView versionCode;
    @Nullable
    @BindView(R.id.user_auth_head_image)
    ImageView newQuestionAnswerIcon;
    @BindView(R.id.retake_auth_picture)
    TextView realStatus;
    @Nullable
    @BindView(com.calvatix.ijj.linfen_society.R.id.update_progress_container)
    AppCompatTextView userName;
    @Nullable
    @BindView(com.calvatix.ijj.linfen_society.R.id.update_app_progress)
    AppCompatTextView idNumber;
    @BindView(com.calvatix.ijj.modulequery.R.id.action_select_location)
    TextView relativeIdCardSum;
    @BindView(R.id.retired_auth_date)
    TextView commonContactSum;
    @BindView(R.id.retired_title_text)
    TextView creditValues;
    /**
     * Starts true and is set to false by both showCycle and showCycleError.
     */
    private Boolean authInProgress = true;
    /**
     * Null until a row is tapped in the server chooser; the chooser restores the value it had on
     * opening when the dialog is cancelled, and getEmptyText hands the current value to
     * configPresenter.
     */
    String serverUrl;


    /**
     * versionPresenter is driven by the check-update tap and released in onDestroy;
     * configPresenter is reloaded only when the hidden server chooser is confirmed.
     */
    private UpdatePresenter versionPresenter = new UpdatePresenter(this);
    ErrorCodePresenter configPresenter = new ErrorCodePresenter(this);

    /**
     * 隐藏服务器选择的快速点击时间记录容器
     * note：记录连续5次点击的时间，如果3s内连续点击5次，则算作有效触发
     */
    private long[] clickTimestamps = new long[5];
    private UserInfoPresenter userPresenter = new UserInfoPresenter(this);

    @OnClick(R.id.current_picture)
    void myRecord() {
        // Only a null favorite location blocks the pay-record screen here; unlike
        // identityAuthentication, a location with an empty province, city or county still passes
        // this check.
        if (NameValidator.checkLoggedIn(getContext())) {
            //判断参保地是否存在
            if (SessionManager.getInstance().getFavoriteLocation() == null) {
                // The same location prompt appears in several handlers: the positive button opens
                // the ARouter location picker with the token, the society-app-server host and the
                // current user, and the negative button only closes the dialog.
                DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"),
                        "立即补充", "放弃", new DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/route/view/selectLocation").withString("Authorization", SessionManager.getInstance().getToken()).withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).navigation();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                //转到我的缴费记录界面
                startActivity(new Intent(getContext(), UserPayRecordActivity.class));
            }
        }
    }

    @OnClick(R.id.profile_item)
    void toPersonalInfo() {
        // NameValidator.checkLoggedIn gates these simple navigations; when it returns false
        // nothing is started here.
        if (NameValidator.checkLoggedIn(getContext())) {
            startActivity(new Intent(getContext(), PersonalInfoEditActivity.class));
        }
    }

    @OnClick(R.id.my_entrustiment_list)
    void toMyAgent() {
        if (NameValidator.checkLoggedIn(getContext())) {
            startActivity(new Intent(getContext(), MyAgencyInfoActivity.class));
        }
    }

    @OnClick(R.id.my_question_list)
    void toMyQuestions() {
        if (NameValidator.checkLoggedIn(getContext())) {
            startActivity(new Intent(getContext(), FeedbackHistoryActivity.class));
        }
    }

    @OnClick(R.id.relative_social_card_auth_container)
    void goAddReletiveSocialCard() {
        if (NameValidator.checkLoggedIn(getContext())) {
            // The server's answer decides the path by the string form of its data: "0" opens the
            // no-permission page, "1" goes on to the route check, and any other value does
            // nothing. A non-zero result code shows the server's error message through
            // showNickname.
            ApiClient.subscribe(ApiClient.getInstance().getApiService()
                    .addRelativeCard(SessionManager.getInstance().getToken()),
                    new LoadingObserver<>(getContext(), false, entity -> {
                        if (entity.getResultCode().intValue() == 0) {
                            if (entity.getData().toString().equals("0")) {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/rela/view/nopermisson").navigation();
                            } else if (entity.getData().toString().equals("1")) {
                                List<RouteEntity> route = getRouteList();
                                // An empty route list means no service address is known for the
                                // user's location, so the location prompt is shown instead of the
                                // card screen.
                                if (route.isEmpty()) {
                                    DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"),
                                            "立即补充", "放弃", new DialogClickListener() {
                                                @Override
                                                public void onPositiveClick(DialogInterface dialog, View view) {
                                                    dialog.dismiss();
                                                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/route/view/selectLocation").withString("Authorization", SessionManager.getInstance().getToken()).withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).navigation();
                                                }

                                                @Override
                                                public void onNegativeClick(DialogInterface dialog, View view) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                } else {
                                    // Both switches default to true when never stored: the voice
                                    // switch is read from the Realnen file, and the
                                    // local-recognition switch from a file named after its own
                                    // key.
                                    boolean isOpenNet4Fk = getActivity().getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
                                    SharedPreferences preferences = getActivity().getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);
                                    // Only element 0 of the route list supplies route_url and
                                    // fileUrl; any further entries are ignored.
                                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/rela/view/relaSocialCard")
                                            .withString("centerUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server"))
                                            .withString("Authorization", SessionManager.getInstance().getToken())
                                            .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                            .withSerializable("select_location", SessionManager.getInstance().getFavoriteLocation())
                                            .withString("route_url", route.get(0).getRouteUrl())
                                            .withString("fileUrl", route.get(0).getFileUrl())
                                            .withBoolean("voiceOpen", isOpenNet4Fk)
                                            .withBoolean("isUserLocalRecon", preferences.getBoolean("isUseLocalRecon", true))
                                            .withString("deviceToken", SessionManager.getInstance().getChannel()).navigation();
                                }
                            }
                        } else {
                            showNickname(ApiException.getErrorMessage(entity));
                        }
                    }));
        }
    }

    @OnClick(R.id.frequent_contact_container)
    void goUsuallyContactList() {
        if (NameValidator.checkLoggedIn(getContext())) {
            // Same route check and location prompt as the relative-card flow, but without asking
            // the server for permission first.
            List<RouteEntity> route = getRouteList();
            if (route.isEmpty()) {
                DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"),
                        "立即补充", "放弃", new DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/route/view/selectLocation").withString("Authorization", SessionManager.getInstance().getToken()).withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).navigation();
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/rela/view/contact")
                        .withString("centerUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server"))
                        .withString("Authorization", SessionManager.getInstance().getToken())
                        .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                        .withSerializable("select_location", SessionManager.getInstance().getFavoriteLocation())
                        .withString("route_url", route.get(0).getRouteUrl())
                        .withString("fileUrl", route.get(0).getFileUrl())
                        .withString("deviceToken", SessionManager.getInstance().getChannel()).navigation();
            }
        }
    }

    @OnClick(R.id.my_appointment_list)
    void businessList() {
        if (NameValidator.checkLoggedIn(getContext())) {
            List<RouteEntity> route = getRouteList();
            if (route.isEmpty()) {
                showNickname("该地区服务尚未开通");
            } else {
                boolean isOpenNet4Fk = getActivity().getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);

                SharedPreferences preferences = getActivity().getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);
                String version = null;
                try {
                    version = "Linfen-Society" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/online/view/record").withString("UserAgent", UserAgentHolder.getUserAgent()).withString("Authorization", SessionManager.getInstance().getToken()).withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).withSerializable("select_location", SessionManager.getInstance().getFavoriteLocation()).withString("route_url", route.get(0).getRouteUrl()).withBoolean("isUniversal", true).withBoolean("voiceOpen", isOpenNet4Fk).withString("parentAppVersion", version).withBoolean("isUseLocalRecon", preferences.getBoolean("isUseLocalRecon", true)).withString("fileUrl", route.get(0).getFileUrl()).navigation();
            }
        }
    }

    /**
     * Opening a dialog on a finishing or detached host would fail, so the tap is ignored in that
     * state.
     */
    @OnClick(R.id.my_qrcode_container)
    void showQRCode() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            ImageView imageView = new ImageView(getContext());
            // Loads the QR image from the static server and shows the bundled drawable if it
            // cannot be loaded.
            com.squareup.picasso.Picasso.with(getContext()).load((String) CommonUtilsKt.getServerHosts().get("static-app-server") + "/qrcode/linfen_500px.png").error(R.drawable.app_qr_code).into(imageView);
            // The dialog is cancelable, so back or a tap outside closes it; there are no buttons.
            new AlertDialog.Builder(getContext()).setTitle("APP二维码").setView(imageView).setCancelable(true).show();
        }
    }

    @OnClick(R.id.user_auth_authenticate_container)
    void identityAuthentication() {
        // isRefreshing() serves as the logged-in test here; when it is false only the login prompt
        // at the end is shown.
        if (SessionManager.getInstance().isRefreshing()) {
            // A missing user info is treated like missing name and ID number. The flow requires a
            // name and an ID number first, then a complete province, city and county, then a
            // route, and finally hasBusinessAccess.
            if (SessionManager.getInstance().getUserInfo() == null || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName()) || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                DialogHelper.createDialog(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)),
                        "完善", "忽略", new DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                                startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                //判断参保地是否存在
                if (SessionManager.getInstance().getFavoriteLocation() == null || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                    DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"),
                            "立即补充", "放弃", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();

                                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/route/view/selectLocation").withString("Authorization", SessionManager.getInstance().getToken()).withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).navigation();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    // Reached only when name, ID number and all three location parts are present;
                    // an empty route list then means the region has no service yet.
                    List<RouteEntity> route = getRouteList();
                    if (route.isEmpty()) {
                        showNickname("该地区服务尚未开通");
                    } else {
                        // hasBusinessAccess starts false and is written only by loadAuthCycle's
                        // answer, so a tap before that answer arrives, or after it answered false,
                        // does nothing at all.
                        if (hasBusinessAccess) {
                            boolean isOpenNet4Fk = getActivity().getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
                            SharedPreferences preferences = getActivity().getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);
                            // version stays null if the package lookup fails and is then passed as
                            // a null extra.
                            String version = null;
                            try {
                                version = "Xiajin-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The recognition screen gets the location as three separate strings
                            // rather than the location object, and navigation(getActivity(), 1564)
                            // starts it for a result from the host activity with request code
                            // 1564.
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/recognize/activity/main")
                                    .withString("UserAgent", UserAgentHolder.getUserAgent())
                                    .withString("Authorization", SessionManager.getInstance().getToken())
                                    .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                    .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                                    .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                                    .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                                    .withString("route_url", route.get(0).getRouteUrl())
                                    .withString("deviceToken", SessionManager.getInstance().getChannel())
                                    .withString("fileUrl", route.get(0).getFileUrl())
                                    .withBoolean("voiceOpen", isOpenNet4Fk)
                                    .withString("parentAppVersion", version)
                                    .withBoolean("isUniversal", true)
                                    .withBoolean("isUseLocalRecon", preferences.getBoolean("isUseLocalRecon", true))
                                    .navigation(getActivity(), 1564);

                        }
                    }
                }
            }
        } else {
            //未登录提示登录
            DialogHelper.createDialog(getContext(), "请先登录哦", "去登录", "稍后登录", new DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @OnClick(R.id.version_code_item)
    void showServerChoice() {
        // Shifts the five-slot window left and stores the newest click last, so slot 0 holds the
        // fifth most recent click. Example: clicks at 1000, 1600, 2200, 2800 and 3400 ms give slot
        // 0 = 1000; 3400 minus 3000 is 400 and 1000 >= 400, so the dialog opens. Early clicks
        // leave zeros in slot 0, which fail the test. The window is not cleared after a trigger,
        // so a sixth click within 3 s of the second also fires.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
        if (clickTimestamps[0] >= (SystemClock.uptimeMillis() - 3000)) {
            String addressTip = "您已在[3]s内连续点击【" + clickTimestamps.length + "】次~";
            Toast.makeText(getActivity(), addressTip, Toast.LENGTH_SHORT).show();

            // The entry is compared to a fixed passphrase: only an exact match opens
            // showServerChooser, a wrong entry shows the failure toast, and an empty entry shows
            // neither.
            DialogHelper.createInputDialog(getContext(), "lfmnrwjejix", "调试模式-选择服务器", "填好了", "取消", false, new DialogInputListener() {
                @Override
                public void onConfirm(DialogInterface dialog, EditText editText, View view) {
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(editText.getText())) {
                        if (editText.getText().toString().equals("codeisanart")) {
                            Toast.makeText(getActivity(), "验证成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            showServerChooser();
                        } else {
                            Toast.makeText(getActivity(), "验证失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    @OnClick(R.id.check_new_version)
    void checkUpdate() {
        versionPresenter.checkUpdate();
    }

    /**
     * Forwards the downloaded file path, new version and mandatory flag unchanged to the host
     * MainActivity.
     */
    @Override
    public void onDownloadResult(String filePath, String newVersion, boolean upgradeMust) {
        ((MainActivity) getActivity()).onDownloadResult(filePath, newVersion, upgradeMust);
    }

    /**
     * Progress and patch-file callbacks are ignored by this screen.
     */
    @Override
    public void onProgress(int online, long downloadTask) {
    }

    @Override
    public void onFileReady(File patchFile) {
    }

    /**
     * Both the toast and status-change callbacks end up as MainActivity.showToast.
     */
    @Override
    public void showToast(String message) {
        ((MainActivity) getActivity()).showToast(message);
    }

    @Override
    public void onStatusChanged(String tip) {
        ((MainActivity) getActivity()).showToast(tip);
    }

    @OnClick(R.id.settings_item)
    void toSettings() {
        if (NameValidator.checkLoggedIn(getContext())) {
            startActivity(new Intent(getContext(), PersonalInfoActivity.class));
        }
    }

    private void loadIdCardSum() {
        if (SessionManager.getInstance().isRefreshing()) {
            // The label shows the count as text, for example data 3 becomes "3"; a null data field
            // shows "++", a non-zero result code "+++", and a logged-out session "++++" without
            // any request.
            ApiClient.subscribe(ApiClient.getInstance().getApiService().getIdCardSum(SessionManager.getInstance().getToken()),
                    new LoadingObserver<>(getContext(), false, entity -> {
                        if (entity.getResultCode().intValue() == 0) {
                            if (entity.getData() != null) {
                                relativeIdCardSum.setText("" + entity.getData());
                            } else {
                                relativeIdCardSum.setText("++");
                            }
                        } else {
                            relativeIdCardSum.setText("+++");
                        }
                    }));
        } else {
            relativeIdCardSum.setText("++++");
        }
    }

    private void loadContactSum() {
        if (SessionManager.getInstance().isRefreshing()) {
            // Uses the same label scheme as loadIdCardSum: the count, then "++" for null data,
            // "+++" for a failed result, "++++" when logged out.
            ApiClient.subscribe(ApiClient.getInstance().getApiService().getContactSum(SessionManager.getInstance().getToken()),
                    new LoadingObserver<>(getContext(), false, entity -> {
                        if (entity.getResultCode().intValue() == 0) {
                            if (entity.getData() != null) {
                                commonContactSum.setText("" + entity.getData());
                            } else {
                                commonContactSum.setText("++");
                            }
                        } else {
                            commonContactSum.setText("+++");
                        }
                    }));
        } else {
            commonContactSum.setText("++++");
        }
    }

    void showServerChooser() {
        SharedPreferences preferences = getActivity().getSharedPreferences("usingServerPreference", Context.MODE_PRIVATE);
        // A never-saved choice counts as release_server, which selects row 0.
        String usingServerPreference = preferences.getString("usingServer", "release_server");
        Integer choiceFlag = 0;
        // Maps the saved name to a row index; an unknown saved name keeps row 0 checked.
        switch (usingServerPreference) {
            case "common_server":
                choiceFlag = 1;
                break;
            case "release_server":
                choiceFlag = 0;
                break;
            case "test_server":
                choiceFlag = 2;
                break;
            case "lan_test_server_name":
                choiceFlag = 3;
                break;
            default:
        }
        // Row taps only stage the new name on this editor; it is written to the file only when
        // confirm calls apply, and a cancel drops the staged change.
        final SharedPreferences.Editor localServerPreferenceEditor = preferences.edit();
        // Captured so cancelling can put serverUrl back to what it was when the dialog opened.
        final String previousUrl = serverUrl;
        new AlertDialog.Builder(getContext()).setSingleChoiceItems(getResources().getStringArray(R.array.server_choice), choiceFlag, (dialog, which) -> {
                    // 记录所选服务器，确认后才生效
                    switch (which) {
                        // These indexes must follow the row order of R.array.server_choice, and
                        // each row stores the same name the switch above reads back; for example
                        // row 2 stores test_server and later reopens with row 2 checked.
                        case 0:
                            serverUrl = "https://config-app.social.example/control-center/configuration/app/V1";
                            localServerPreferenceEditor.putString("usingServer", "release_server");
                            break;
                        case 1:
                            serverUrl = "http://config-app-common.social.example/control-center/configuration/app/V1";
                            localServerPreferenceEditor.putString("usingServer", "common_server");
                            break;
                        case 2:
                            serverUrl = "https://config-app-test.social.example/control-center/configuration/app/V1";
                            localServerPreferenceEditor.putString("usingServer", "test_server");
                            break;
                        case 3:
                            serverUrl = "http://config-app-test.vendor.example/control-center/configuration/app/V1";
                            localServerPreferenceEditor.putString("usingServer", "lan_test_server_name");
                            break;
                        default:
                            break;
                    }
                })
                .setPositiveButton("确认", (dialog, which) -> {
                    // serverUrl stays null if no row was tapped in this dialog, and it keeps an
                    // earlier confirmed pick from a previous opening. Each URL case here has to
                    // match one literal in the selection switch exactly, or no server name gets set.
                    if (serverUrl != null) {
                        switch (serverUrl) {
                            case "https://config-app.social.example/control-center/configuration/app/V1":
                                // setRegionCode receives the same name that was stored under
                                // usingServer for that URL.
                                SessionManager.getInstance().setRegionCode("release_server");
                                break;
                            case "http://config-app-common.social.example/control-center/configuration/app/V1":
                                SessionManager.getInstance().setRegionCode("common_server");
                                break;
                            case "https://config-app-test.social.example/control-center/configuration/app/V1":
                                SessionManager.getInstance().setRegionCode("test_server");
                                break;
                            case "http://config-app-test.vendor.example/control-center/configuration/app/V1":
                                SessionManager.getInstance().setRegionCode("lan_test_server_name");
                                break;
                            default:
                                break;
                        }
                    }
                    // The staged preference is applied before configPresenter.loadData(). The
                    // refresh reads the chosen URL back through getEmptyText(), which returns
                    // serverUrl.
                    localServerPreferenceEditor.apply();
                    dialog.dismiss();
                    configPresenter.loadData();
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    // A cancelled pick must not reach a later confirm.
                    serverUrl = previousUrl;
                    dialog.dismiss();
                })
                .setOnCancelListener(dialog -> serverUrl = previousUrl)
                .show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A fresh AuthCyclePresenter is assigned each time the view is inflated; the views
        // themselves are bound later in onViewCreated.
        profilePresenter = new AuthCyclePresenter(this);
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before any bound field is used; onResume, which fills those fields,
        // runs after this.
        ButterKnife.bind(this, view);
        view.findViewById(R.id.to_nfc_authenticate_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each getRouteList() call here runs a new local lookup; a missing first entry or
                // a null URL in it both count as a region not yet opened.
                if (getRouteList().isEmpty() || getRouteList().get(0).getRouteUrl() == null) {
                    Toast.makeText(getContext(), "该地区尚未开通", Toast.LENGTH_SHORT).show();

                } else {
                    CardReadManager.getInstance()
                            .subscribeCardRead(getContext(), getRouteList().get(0).getRouteUrl() + "/foundation/v1.0/mobile/", SessionManager.getInstance().getToken(), new DefaultObserver() {
                                @Override
                                public void onNext(Object value) {
                                    // Each emitted value is cast to CardInfo, so the reader is
                                    // expected to emit only CardInfo objects or null.
                                    handleCardInfo((CardInfo) value);
                                }

                                public void handleCardInfo(CardInfo cardInfo) {
                                    // A non-null card logs its start and end dates and whether a
                                    // photo is present, then passes the whole CardInfo to
                                    // NfcIdentityActivity as the cardInfo extra; a null card shows
                                    // the not-supported dialog.
                                    if (cardInfo != null) {
                                        LogUtility.d("开始日期=" + cardInfo.getStartDate() + "\n"
                                                + "结束日期=" + cardInfo.getEndDate());
                                        LogUtility.d("照片=" + (cardInfo.getPic() != null));
                                        startActivity(new Intent(getContext(), NfcIdentityActivity.class).putExtra("cardInfo", cardInfo));
                                    } else {
                                        DialogHelper.createDialog(v.getContext(), "暂不支持该功能", "知道了", new DialogClickListener() {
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

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    // Stopping the driver service is wrapped so a failure there
                                    // still lets the not-supported dialog appear.
                                    try {
                                        CardReadManager.getInstance().driverController.stopService();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    DialogHelper.createDialog(v.getContext(), "暂不支持该功能", "知道了", new DialogClickListener() {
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

                                @Override
                                public void onComplete() {
                                    // The driver service is stopped on normal completion too, so
                                    // it is stopped on both ways the stream ends.
                                    try {
                                        CardReadManager.getInstance().driverController.stopService();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                }
            }
        });
        view.findViewById(R.id.my_appointment_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NameValidator.checkLoggedIn(getContext())) {
                    List<RouteEntity> route = getRouteList();
                    if (route.isEmpty()) {
                        showNickname("该地区服务尚未开通");
                    } else {
                        // Opens the appointment list with template id 1 after the login and route
                        // checks; only the first route's URL is passed from the route data.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/online/view/appointment_list").withString("Authorization", SessionManager.getInstance().getToken()).withString("route_url", route.get(0).getRouteUrl()).withLong("templateId", 1L).withString("UserAgent", UserAgentHolder.getUserAgent()).navigation();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // User details are refreshed first; that call also starts the three counter requests
        // unless its package lookup fails.
        refreshUserInfo();
        loadQuestionStatus();
        //查询实名认证信息
        if (SessionManager.getInstance().isRefreshing()) {
            loadRealNameStatus();
        } else {
            // A logged-out session clears the label; loadRealNameStatus itself sends no request
            // unless a route exists and the token is non-empty.
            realStatus.setText("");
        }

        loadRealNameStatus();
        loadAuthCycle();
    }

    private void loadAuthCycle() {
        List<RouteEntity> route = getRouteList();
        if (!route.isEmpty() && !TextUtils.isEmpty(SessionManager.getInstance().getToken())) {
            // Uses a service built on the first route's URL instead of the default API service; a
            // zero result code stores its Boolean data in hasBusinessAccess, otherwise an error
            // dialog appears unless the activity is finishing.
            ApiClient.subscribe(ApiClient.getInstance().createService(route.get(0).getRouteUrl()).getAuthCycle(SessionManager.getInstance().getToken()),
                    new LoadingObserver<>(getContext(), false, entity -> {
                        if (entity.getResultCode().intValue() == 0) {
                            hasBusinessAccess = (Boolean) entity.getData();
                        } else if (!getActivity().isFinishing()) {
                            DialogHelper.createDialog(getContext(), ApiException.getErrorMessage(entity), "知道了", new DialogClickListener() {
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
                    }));
        }
    }

    private void loadRealNameStatus() {
        List<RouteEntity> route = getRouteList();
        if (!route.isEmpty() && !TextUtils.isEmpty(SessionManager.getInstance().getToken())) {
            ApiClient.subscribe(ApiClient.getInstance().createService(route.get(0).getRouteUrl()).getRealNameStatus(SessionManager.getInstance().getToken()),
                    new LoadingObserver<>(getContext(), false, entity -> {
                        // true shows the verified label and false shows a red not-verified label
                        // built with Html.fromHtml.
                        if (entity.getResultCode().intValue() == 0) {
                            if ((Boolean) entity.getData()) {
                                realStatus.setText("已实名");
                            } else {
                                realStatus.setText(Html.fromHtml("<font color = '#ff0000'>未实名</font>"));
                            }
                        } else if (!getActivity().isFinishing()) {
                            DialogHelper.createDialog(getContext(), ApiException.getErrorMessage(entity), "知道了", new DialogClickListener() {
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
                    }));

        }
    }

    private void loadQuestionStatus() {
        // Only a null token skips the request; an empty token still sends it.
        if (SessionManager.getInstance().getToken() != null) {
            ApiClient.subscribe(ApiClient.getInstance().getApiService().getQuestionList(SessionManager.getInstance().getToken())
                    .map(new ResponseMapper<>()),
                    new LoadingObserver<>(getContext(), false, questions -> {
                        // 存在已回复但未读的问题时显示提示图标
                        boolean hasNewAnswer = false;
                        // The flag is set when any question is both replied and unread. Example:
                        // ("1","1") and ("1","0") as (reply, read) pairs make the icon visible
                        // through the second entry, while ("0","0") alone hides it.
                        for (QuestionWithUser question : (ArrayList<QuestionWithUser>) questions) {
                            if (question.getIsReply().equals("1") && question.getIsRead().equals("0")) {
                                hasNewAnswer = true;
                            }
                        }
                        if (hasNewAnswer) {
                            newQuestionAnswerIcon.setVisibility(View.VISIBLE);
                        } else {
                            newQuestionAnswerIcon.setVisibility(View.GONE);
                        }
                    }));
        }
    }

    private void refreshUserInfo() {
        String versionName = null;
        // The logged-in branch fills the name and shows the ID label only when an ID number is
        // present.
        if (SessionManager.getInstance().isRefreshing()) {
            if (SessionManager.getInstance().getUserInfo() != null) {
                if (userName != null) {
                    userName.setText(SessionManager.getInstance().getUserInfo().getUserName());
                }
                if (SessionManager.getInstance().getUserInfo().getIdNumber() != null) {
                    if (idNumber != null) {
                        idNumber.setVisibility(View.VISIBLE);
                        idNumber.setText(SessionManager.getInstance().getUserInfo().getIdNumber());
                    }
                } else {
                    if (idNumber != null) {
                        idNumber.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // The logged-out branch clears the user fields and points the authenticate entry's tap
            // at a login prompt.
            if (userName != null) {
                userName.setText(null);
            }
            if (idNumber != null) {
                idNumber.setVisibility(View.GONE);
            }
            //重置用户实名认证入口显示
            authenticateContainer.setVisibility(View.VISIBLE);
            retryAuthenticateContainer.setVisibility(View.GONE);
            authenticateContainer.setOnClickListener(v -> DialogHelper.createDialog(v.getContext(), "请先登录哦", "去登录", "稍后登录", new DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                    startActivity(new Intent(v.getContext(), LoginActivity.class));
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show());
        }
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // A failed package lookup returns early, which also skips the version label and all
            // three counter loads for this refresh.
            packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        versionName = packageInfo != null ? packageInfo.versionName : null;

        versionCode.setText(versionName);

        // Each counter loader checks the login state itself, so they are called the same way
        // whether or not a user is logged in.
        loadIdCardSum();
        loadContactSum();
        loadCreditValue();
    }

    private void loadCreditValue() {
        if (SessionManager.getInstance().isRefreshing()) {
            // The label is the credit prefix followed by the value; null data adds "++", a failed
            // result "+++", and a logged-out session shows the prefix alone without a request.
            ApiClient.subscribe(ApiClient.getInstance().getApiService().getCreditValue(SessionManager.getInstance().getToken()),
                    new LoadingObserver<>(getContext(), false, entity -> {
                        if (entity.getResultCode().intValue() == 0) {
                            if (entity.getData() != null) {
                                creditValues.setText("信用值" + entity.getData());
                            } else {
                                creditValues.setText("信用值++");
                            }
                        } else {
                            creditValues.setText("信用值+++");
                        }
                    }));
        } else {
            creditValues.setText("信用值");
        }
    }

    /**
     * 从本地查询当前用户的路由地址列表
     */

    final List<RouteEntity> getRouteList() {
        // Falls back to AppConstants.offsetValue when there is no user or the user has no id, so
        // logged-out users still get a route lookup.
        Long toLook = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            toLook = SessionManager.getInstance().getUserInfo().getUserId();
        }
        // A new RouteManagerImpl is made on every call, so each caller gets a fresh local lookup;
        // callers use only element 0 and treat an empty list as no service for the location.
        RouteManagerImpl loader = new RouteManagerImpl();

        return loader.loadRouteUrlWithLastLocation(getContext(), toLook, "0", "1");
    }

    /**
     * Shown when the update check finds no newer version, and skipped when the host is gone or
     * finishing.
     */
    @Override
    public void onFinished() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            DialogHelper.createDialog(getContext(), "当前已是最新版本", "知道了", new DialogClickListener() {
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

    /**
     * Shows the presenter's message in a one-button dialog.
     */
    @Override
    public void showMessage(String info) {
        DialogHelper.createDialog(getContext(), info, "知道了", new DialogClickListener() {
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

    /**
     * Reports zero cycle days, and below a null cycle code, to callers of these AuthCycleView
     * methods.
     */
    @Override
    public int getCycleDays() {
        return 0;
    }

    /**
     * Written only by loadAuthCycle and read by identityAuthentication to decide whether the
     * recognition screen may open.
     */
    boolean hasBusinessAccess = false;

    private AuthCyclePresenter profilePresenter;

    @Nullable
    @Override
    public String getCycleCode() {
        return null;
    }

    /**
     * Shows the authenticate container again and makes its tap display the error text in a dialog
     * instead of starting a flow.
     */
    @Override
    public void showCycleError(String info) {
        authInProgress = false;
        authenticateContainer.setVisibility(View.VISIBLE);
        retryAuthenticateContainer.setVisibility(View.GONE);
        authenticateContainer.setOnClickListener(v -> showNickname(info));

    }

    @Override
    public Context getContext2() {
        return getActivity();
    }

    @Override
    public void showCycle(AuthCycle authCycle) {
        authInProgress = false;
        // Status "-2" keeps the authenticate container with a no-op tap; any other status shows
        // the retry container, whose tap asks for confirmation before calling
        // revokeAuthentication.
        if (authCycle.getAuthStatus().equals("-2")) {

            authenticateContainer.setVisibility(View.VISIBLE);
            retryAuthenticateContainer.setVisibility(View.GONE);
            // 此状态下点击不做处理
            authenticateContainer.setOnClickListener(v -> {
            });
        } else {
            authenticateContainer.setVisibility(View.GONE);
            retryAuthenticateContainer.setVisibility(View.VISIBLE);
            retryAuthenticateContainer.setOnClickListener(v -> DialogHelper.createDialog(v.getContext(), "撤销后将会删除您最近一次的认证记录，是否确认？",
                    "确认", "取消", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            revokeAuthentication();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show());
        }
    }

    private void revokeAuthentication() {
        // An empty route list shows the not-opened message instead of sending the revoke request.
        List<RouteEntity> route = getRouteList();
        if (route.isEmpty()) {
            showNickname("该地区服务尚未开通");
        } else {
            String baseUrl = route.get(0).getRouteUrl();
            // The revoke call uses a service built on the first route's URL, and its
            // LoadingObserver is created with true rather than the false the other requests pass.
            ApiClient.subscribe(ApiClient.getInstance().createService(baseUrl).revokeAuth(SessionManager.getInstance().getToken()).map(new ResponseMapper<>()),
                    new LoadingObserver<>(getActivity(), true, result -> {
                        // Because of the short-circuit, checkProfileComplete runs only when
                        // checkLoggedIn returns true; its value is discarded, so it is called here
                        // for its prompt.
                        if (NameValidator.checkLoggedIn(getContext()) && checkProfileComplete()) {
                        }
                    }));
        }
    }

    /**
     * 检验是否已完善个人资料, 姓名身份证信息，或选择参保地
     *
     * @return boolean
     */
    boolean checkProfileComplete() {
        boolean completed = true;
        //判断是否完善了个人信息
        if (SessionManager.getInstance().getUserInfo() == null || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName()) || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
            completed = false;
            DialogHelper.createDialog(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)),
                    "完善", "忽略", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
        } else if (SessionManager.getInstance().getFavoriteLocation() == null) {
            completed = false;
            DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"),
                    "立即补充", "放弃", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            // Unlike the other location prompts, this one passes isFeedback true
                            // to the location picker.
                            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/route/view/selectLocation").withString("Authorization", SessionManager.getInstance().getToken()).withString("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).withBoolean("isFeedback", true).withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).navigation();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
        }
        return completed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the update presenter when the fragment is destroyed.
        versionPresenter.destroy();
    }

    @Nullable
    @Override
    public String getErrorText() {
        // Returns the lastModifyTime stored in errorMessagePreference, or "1" when none has been
        // stored.
        return getActivity().getSharedPreferences("errorMessagePreference", Context.MODE_PRIVATE).getString("lastModifyTime", "1");
    }

    @Override
    public void hideLoading() {
        // Shows a server-selection failure toast rather than hiding any loading indicator.
        Toast.makeText(getContext(), "选择服务器失败,请重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getEmptyText() {
        // Hands out the chooser's current URL, which is null if no row was ever tapped.
        return serverUrl;
    }


    @Override
    public void onRetryClicked() {
        //清空内存中的信息
        SharedPreferences.Editor tokenPreferenceEditor;
        // Logs the user out locally: the stored token is cleared, the base user file gets
        // userStatus -1 and isDb true, name, ID and phone are nulled, and employee_level becomes
        // "-1".
        tokenPreferenceEditor = getActivity().getSharedPreferences("token_preference", Context.MODE_PRIVATE).edit();
        tokenPreferenceEditor.putString("token", null);
        tokenPreferenceEditor.apply();

        SharedPreferences.Editor identityPreferenceEditor;
        identityPreferenceEditor = getActivity().getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE).edit();
        identityPreferenceEditor.putInt("userStatus", -1);
        identityPreferenceEditor.putBoolean("isDb", true);
        identityPreferenceEditor.apply();

        SharedPreferences.Editor nickNameIdPreferenceEditor;
        // A second editor on the same file as the one above; the two touch different keys, so each
        // apply keeps its own changes.
        nickNameIdPreferenceEditor = getActivity().getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE).edit();
        nickNameIdPreferenceEditor.putString("userName", null);
        nickNameIdPreferenceEditor.putString("userIdNumber", null);
        nickNameIdPreferenceEditor.putString("userPhoneNumber", null);
        nickNameIdPreferenceEditor.apply();

        SharedPreferences.Editor employeePreferenceEditor;
        employeePreferenceEditor = getActivity().getSharedPreferences("employee_preference", Context.MODE_PRIVATE).edit();
        employeePreferenceEditor.putString("employee_level", "-1");
        employeePreferenceEditor.apply();

        SessionManager.getInstance().setToken((String) null);
        SessionManager.getInstance().setUserInfo((UserInfo) null);
        SessionManager.getInstance().setAccountInfo((AccountInfoBean) null);
        // setRefreshing(false) makes isRefreshing() return false, which the rest of this fragment
        // treats as logged out.
        SessionManager.getInstance().setRefreshing(false);
        SessionManager.getInstance().setSocialCardInfo((SocialCardInfo) null);

        SharedPreferences.Editor editor = getActivity().getSharedPreferences("showCameraTip", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isShowCameraTip", false);
        editor.apply();
        // FLAG_ACTIVITY_SINGLE_TOP delivers the intent to an existing MainActivity at the top of
        // the stack instead of creating another.
        startActivity(new Intent(getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public Context getContext4() {
        return getActivity();
    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Stores the user first, then decides on a dialog: level "1" returns silently, an empty
        // level shows can_not_auth, a null user shows login_faded, and any other level, for
        // example "2", falls through to not_auth_user.
        SessionManager.getInstance().setUserInfo(userInfo);
        if (SessionManager.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(userInfo.getCxjmUserLevel())) {
                if (userInfo.getCxjmUserLevel().equals("1")) {
                    return;
                }
            } else {
                DialogHelper.createDialog(getContext(), getString(R.string.can_not_auth), "知道了", new DialogClickListener() {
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
            DialogHelper.createDialog(getContext(), getString(R.string.login_faded), "知道了", new DialogClickListener() {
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
        DialogHelper.createDialog(getContext(), getString(R.string.not_auth_user), "知道了", new DialogClickListener() {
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

    @Override
    public void showNickname(String info) {
        // Despite its name this only shows the given text in a one-button dialog, and many
        // handlers in this fragment use it as their message popup.
        DialogHelper.createDialog(getContext(), info, "知道了", new DialogClickListener() {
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
