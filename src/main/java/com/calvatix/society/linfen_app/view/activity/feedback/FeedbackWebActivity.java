/*
 * Shows a feedback web page in a WebView and turns taps on certain feedback link URLs into native
 * actions: opening the login, phone-change, payment, query or feedback-submit screens, sending a
 * hurry-up request, revoking the last auth record, or starting the recognition flow. The second
 * WebViewClient's shouldOverrideUrlLoading matches each URL by its ending, and most branches first
 * pass NameValidator.checkLoggedIn and checkUserInfo, which show their own dialogs when they fail.
 * The recognition branches read the route list from getRouteList and the user, token and location
 * from the SessionManager singleton, then hand them to the ARouter chain with request code 1564. The
 * toolbar button calls loadServicePhone, and startRecognition may be followed by
 * uploadDeviceToken. initWebView has to run after setContentView, because it finds the WebView by
 * id and loads pageUrl last.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.dolphin.module_route.view.SelectLocationActivity;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogClickListener;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogHelper;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.PhoneAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayPremiumsActivity;
import com.calvatix.society.linfen_app.view.activity.query.IntegratedQueryActivity;
import com.calvatix.society.linfen_app.view.activity.user.AppendUserInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.PhoneLoginActivity;
import com.calvatix.society.linfen_app.view.activity.user.ReplacePhoneActivity;

import io.reactivex.observers.DefaultObserver;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Keeps only the WebView, the loaded URL and the entry marker as fields; login state, user info
 * and location are read from SessionManager at the moment each link is tapped, so a change made on
 * another screen is seen on the next tap.
 */
public class FeedbackWebActivity extends BaseActivity {

    private WebView webView;
    /**
     * Set once in onCreate from the "path" extra and loaded only at the end of initWebView.
     */
    private String pageUrl;

    /**
     * 界面入口的标志
     */
    private long enterPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_web);
        // The placeholder title stays until onPageFinished replaces it with the page's own title.
        setActionBar("正在加载...", true, true);
        // Falls back to -1 when the caller sent no "enterPage" extra.
        enterPage = getIntent().getLongExtra("enterPage", -1);

        setHomeListener(v -> finish());

        // The close-all slot of the action bar is reused as a service-phone button, with its own
        // icon and a click that opens the phone sheet.
        setCloseAllIcon(R.drawable.ic_service_phone);
        setCloseAllVisible(true);
        setCloseAllListener(v -> loadServicePhone());
        // pageUrl has to be assigned before initWebView, which loads it as its last step.
        pageUrl = getIntent().getStringExtra("path");
        initWebView();
    }

    /**
     * Fetches service phone numbers and shows them in a bottom sheet. Province, city and county go
     * into the request only when all three are non-empty; if any one is missing, an empty map is
     * sent. Example: province and city set but county empty gives no location fields at all.
     */
    final void loadServicePhone() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
        // isRefreshing picks the endpoint: true sends the session token to getServicePhoneByUser,
        // false calls getServicePhone without a token. Both callbacks handle the response the same
        // way.
        if (SessionManager.getInstance().isRefreshing()) {
            ApiClient.subscribeSafely(
                    ApiClient.getInstance().getApiService()
                            .getSupportPhoneWithAuth(SessionManager.getInstance().getToken(), params),
                    new LoadingObserver<>(this, true, response -> {
                        // Result code 0 builds the sheet. The first line of the header is the
                        // description and the second is the time range in full-width brackets, so
                        // a start of 08:00 and an end of 17:00 give "（08:00~17:00）".
                        if (response.getResultCode() == 0) {
                            BottomSheetDialog dialog = new BottomSheetDialog(this);
                            dialog.setContentView(R.layout.service_phone_sheet);
                            ((TextView) dialog.findViewById(R.id.dial_time_range))
                                    .setText(response.getData().getDescribe() + "\n（"
                                            + response.getData().getStartTime() + "~"
                                            + response.getData().getEndTime() + "）");
                            RecyclerView phoneList = (RecyclerView) dialog.findViewById(R.id.service_phone_list);
                            phoneList.setItemAnimator(new DefaultItemAnimator());
                            phoneList.setLayoutManager(new LinearLayoutManager(this));
                            // The list's height depends on how many phone entries came back, so it
                            // is not marked as fixed size.
                            phoneList.setHasFixedSize(false);
                            phoneList.setAdapter(new PhoneAdapter(response.getData().getPhoneInfo()));
                            // The cancel button only closes the sheet. The sheet is built anew on
                            // every button press, so no earlier dialog is reused.
                            dialog.findViewById(R.id.cancel_dial).setOnClickListener(v -> dialog.dismiss());
                            dialog.show();
                        } else if (response.getResultCode() == 9002) {
                            DialogHelper.createDialog(this, response.getMessage(), "去留言", "取消", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // Any other code is turned into text by ApiErrorHandler and shown in
                            // the single-button dialog of showMessage.
                            showMessage(ApiException.getErrorMessage(response));
                        }
                    }));
        } else {
            // Same handling as the logged-in branch; only the request differs, having no token.
            ApiClient.subscribeSafely(
                    ApiClient.getInstance().getApiService().getSupportPhone(params),
                    new LoadingObserver<>(this, true, response -> {
                        if (response.getResultCode() == 0) {
                            BottomSheetDialog dialog = new BottomSheetDialog(this);
                            dialog.setContentView(R.layout.service_phone_sheet);
                            ((TextView) dialog.findViewById(R.id.dial_time_range))
                                    .setText(response.getData().getDescribe() + "\n（"
                                            + response.getData().getStartTime() + "~"
                                            + response.getData().getEndTime() + "）");
                            RecyclerView phoneList = (RecyclerView) dialog.findViewById(R.id.service_phone_list);
                            phoneList.setItemAnimator(new DefaultItemAnimator());
                            phoneList.setLayoutManager(new LinearLayoutManager(this));
                            phoneList.setHasFixedSize(false);
                            phoneList.setAdapter(new PhoneAdapter(response.getData().getPhoneInfo()));
                            dialog.findViewById(R.id.cancel_dial).setOnClickListener(v -> dialog.dismiss());
                            dialog.show();
                        } else if (response.getResultCode() == 9002) {
                            DialogHelper.createDialog(this, response.getMessage(), "去留言", "取消", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            showMessage(ApiException.getErrorMessage(response));
                        }
                    }));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wires the WebView clients and then loads pageUrl. The clients are attached before loadUrl,
     * so the first page and every link on it pass through them.
     */
    private void initWebView() {
        L.w("pageUrl:" + pageUrl);
        webView = findViewById(R.id.feedback_web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript is enabled so the page's scripts run. Their alert() calls are routed to the
        // chrome client set below.
        webView.getSettings().setJavaScriptEnabled(true);
        // Handles SSL errors, sets the title when a page finishes, and routes the feedback links
        // to native screens.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any SSL error cancels the load, so a page with a certificate problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Replaces the loading placeholder with the title of each page that finishes,
                // including pages reached through links.
                setActionTitle(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The framework's default for this overload passes the URL string to the String
                // overload below, so links arriving through this variant are routed the same way.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            // Routes by URL ending; returning true keeps the WebView where it is, and false lets
            // it load the URL itself. Example: a URL ending "/feedback/201/pay" opens payment,
            // while the same path followed by "?x=1" matches no branch and is loaded as a normal
            // page.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Opens phone replacement only when logged in. Either way true is returned, so the
                // link never navigates inside the WebView.
                if (url.endsWith("/feedback/103/change_phone")) {
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        startActivity(new Intent(FeedbackWebActivity.this, ReplacePhoneActivity.class));
                        return true;
                    }
                    return true;
                } else if (url.endsWith("/feedback/104/code_login")) {
                    // isRefreshing serves as the signed-in test here: a signed-in user gets a
                    // plain notice, and anyone else is sent to phone login.
                    if (SessionManager.getInstance().isRefreshing()) {
                        new AlertDialog.Builder(FeedbackWebActivity.this).setMessage("您已经登录了哦").show();
                    } else {
                        startActivity(new Intent(FeedbackWebActivity.this, PhoneLoginActivity.class));
                    }
                    return true;
                } else if (url.endsWith("/feedback/201/pay")) {
                    // The && short-circuits, so checkUserInfo, and any dialog it shows, runs only
                    // after the login check has passed.
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this) && checkUserInfo()) {
                        startActivity(new Intent(FeedbackWebActivity.this, PayPremiumsActivity.class));
                        return true;
                    }
                    return true;
                } else if (url.endsWith("/feedback/301/harry_up")) {
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName())
                                && !TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                            Toast.makeText(FeedbackWebActivity.this, "已收到您的反馈，正在为您处理哦", Toast.LENGTH_SHORT).show();
                            submitFeedback();
                        } else {
                            DialogHelper.createDialog(FeedbackWebActivity.this, Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                    return true;
                } else if (url.endsWith("/feedback/301/again_auth")) {  // 重新认证
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        if (checkUserInfo()) {
                            List<RouteEntity> routeEntityList = getRouteList();
                            if (routeEntityList.isEmpty()) {
                                showMessage("该地区服务尚未开通");
                                return true;
                            }
                            // 语音初始化配置
                            boolean voiceOpen = getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
                            // The local-recognition flag and the voice flag both default to true
                            // when nothing has been stored yet.
                            SharedPreferences sharedPreferences = getSharedPreferences("isUseLocalRecon", MODE_PRIVATE);
                            // Stays null if the package lookup fails, and null is then passed on
                            // as parentAppVersion.
                            String parentAppVersion = null;
                            try {
                                parentAppVersion = "Linfen-Society" +
                                        getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The path string, the header values, user, location, route and device
                            // values, and the preference flags are chained onto ARouter, and the last
                            // call takes this activity and request code 1564.
                            ARouter.getInstance()
                                    .build("/recognize/activity/main")
                                    .withString("UserAgent", UserAgentHolder.getUserAgent())
                                    .withString("Authorization", SessionManager.getInstance().getToken())
                                    .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                    .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                                    .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                                    .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                                    .withString("route_url", routeEntityList.get(0).getRouteUrl())
                                    .withString("deviceToken", SessionManager.getInstance().getChannel())
                                    .withString("fileUrl", routeEntityList.get(0).getFileUrl())
                                    .withBoolean("voiceOpen", voiceOpen)
                                    .withString("parentAppVersion", parentAppVersion)
                                    .withBoolean("isUseLocalRecon", sharedPreferences.getBoolean("isUseLocalRecon", true))
                                    .navigation(FeedbackWebActivity.this, 1564);
                        }
                    }
                    return true;
                } else if (url.endsWith("feedback/301/again_auth_border")) {
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName())
                                || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this,
                                    Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                            startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this, "撤销后将会删除您最近一次的认证记录，是否确认？", "确认", "取消", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    deleteLastAuthRecord();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                    return true;
                } else if (url.endsWith("/feedback/302/query_auth")) {
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        if (checkUserInfo()) {
                            startActivity(new Intent(FeedbackWebActivity.this, IntegratedQueryActivity.class));
                            return true;
                        }
                        return true;
                    }
                    return true;
                } else if (url.endsWith("/feedback/303/representations")) {
                    // Opens the feedback form with no login check.
                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                    return true;
                } else if (url.endsWith("/feedback/303/supplement_info")) {
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        if (!TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName()) && !TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                            // 已经完善
                            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this, "检测到您的资料已完善，无需操作！", "好的", "反馈", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                                }
                            }).show();
                        } else {
                            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this,
                                    Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                            startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                    return true;
                } else if (url.endsWith("/feedback/problem_feedback")) {
                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                    return true;
                } else if (url.endsWith("/feedback/304/try_again")) {
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        if (checkUserInfo()) {
                            List<RouteEntity> routeEntityList = getRouteList();
                            if (routeEntityList.isEmpty()) {
                                showMessage("该地区服务尚未开通");
                                return true;
                            }
                            // 语音初始化配置
                            boolean voiceOpen = getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
                            SharedPreferences sharedPreferences = getSharedPreferences("isUseLocalRecon", MODE_PRIVATE);
                            String parentAppVersion = null;
                            try {
                                parentAppVersion = "Linfen-Society" +
                                        getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            ARouter.getInstance()
                                    .build("/recognize/activity/main")
                                    .withString("UserAgent", UserAgentHolder.getUserAgent())
                                    .withString("Authorization", SessionManager.getInstance().getToken())
                                    .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                    .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                                    .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                                    .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                                    .withString("route_url", routeEntityList.get(0).getRouteUrl())
                                    .withString("deviceToken", SessionManager.getInstance().getChannel())
                                    .withString("fileUrl", routeEntityList.get(0).getFileUrl())
                                    .withBoolean("voiceOpen", voiceOpen)
                                    .withString("parentAppVersion", parentAppVersion)
                                    .withBoolean("isUseLocalRecon", sharedPreferences.getBoolean("isUseLocalRecon", true))
                                    .navigation(FeedbackWebActivity.this, 1564);
                            return true;
                        }
                        return true;
                    }
                    return true;
                } else if (url.endsWith("/feedback/304/collection_auth")) {
                    if (NameValidator.checkLoggedIn(FeedbackWebActivity.this)) {
                        if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName())
                                || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this,
                                    Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new DialogClickListener() {
                                        @Override
                                        public void onPositiveClick(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                            startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                                        }

                                        @Override
                                        public void onNegativeClick(DialogInterface dialog, View v) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this, "检测到您的资料已完善，无需操作！", "好的", "反馈", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                                }
                            }).show();
                        }
                    }
                    return true;
                } else {
                    // Any URL without one of the endings above is loaded normally by the WebView.
                    return false;
                }
            }
        });

        // The text of a page's alert() is shown as a short toast instead of a dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Toast.makeText(FeedbackWebActivity.this, message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }
        });

        // Loaded last, so that all clients are in place before the first request.
        webView.loadUrl(pageUrl);
    }

    /**
     * Revokes the most recent auth record on the server of the first route entry, then goes
     * straight into startRecognition. An empty route list stops the method with a notice that the
     * region's service is not open.
     */
    private void deleteLastAuthRecord() {

        List<RouteEntity> routeEntityList = getRouteList();
        if (routeEntityList.isEmpty()) {
            showMessage("该地区服务尚未开通");
        } else {
            String routeUrl = routeEntityList.get(0).getRouteUrl();
            // createService(routeUrl) builds the API for that route's base URL, and ResponseMapper
            // maps the response before the observer receives it.
            ApiClient.subscribeSafely(
                    ApiClient.getInstance().createService(routeUrl)
                            .retryQuestionAuth(SessionManager.getInstance().getToken())
                            .map(new ResponseMapper<>()),
                    new LoadingObserver<>(this, true, result -> {
                        // The checks run again inside the callback because the session may have
                        // changed while the request was in flight. checkUserInfo also ensures the
                        // favorite location that startRecognition reads is not null.
                        if (NameValidator.checkLoggedIn(this) && checkUserInfo()) {
                            startRecognition();
                        }
                    }));
        }
    }

    /**
     * 反馈用户信息
     */
    private void submitFeedback() {

        ArrayMap<String, Object> params = new ArrayMap<>();
        // Falls back to 0 when the caller sent no "listId" extra.
        params.put("listId", getIntent().getLongExtra("listId", 0));

        // The server's answer is only logged; the user has already seen the confirmation toast.
        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService().submitRush(SessionManager.getInstance().getToken(), params),
                new LoadingObserver<>(this, true, response -> L.d("hahahahha harry up" + response.getResultCode() + "///"
                        + response.getMessage())));
    }

    /**
     * Back first walks back through the WebView's history, and only when there is none left does
     * the activity's default back handling run, which closes the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    /**
     * 检查用户资料是否完善、参保地是否已设置
     *
     * @return true 都已经设置，false 其中一项未设置
     */
    boolean checkUserInfo() {
        // Returns true only when name and ID number are both non-empty and a favorite location is
        // set. At most one dialog is shown, and missing info wins over a missing location: a name
        // with an empty ID and no location shows only the complete-info dialog and returns false.
        // getUserInfo() is dereferenced directly, so a session user has to exist.
        boolean result = true;
        // 资料完善
        if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName())
                || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this, Html.fromHtml(getString(R.string.complete_user_info_hint))
                    , "完善", "忽略", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View v) {
                            dialog.dismiss();
                            startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View v) {
                            dialog.dismiss();
                        }
                    }).show();
            result = false;
        } else if (SessionManager.getInstance().getFavoriteLocation() == null) {
            // 参保地
            AlertDialogHelper.DialogHelper.createDialog(FeedbackWebActivity.this, Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                    // The isFeedback flag tells the location picker it was opened from this
                    // screen.
                    startActivity(new Intent(FeedbackWebActivity.this, SelectLocationActivity.class)
                            .putExtra("isFeedback",true).putExtra("Authorization", SessionManager.getInstance().getToken())
                            .putExtra("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).putExtra("currentUser", SessionManager.getInstance().getUserInfo()));
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
            result = false;
        }
        return result;
    }


    /**
     * 开始认证识别
     */
    final void startRecognition() {
        // Asks the route's server for the user's status and, for user level "1", starts
        // recognition. The encrypted ID and the name are always sent, and the location triple only
        // when all three parts are non-empty.
        ArrayMap<String, Object> body = new ArrayMap<>();
        body.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
        body.put("userName", SessionManager.getInstance().getUserInfo().getUserName());
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            body.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            body.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            body.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
        // The route list is read before the request. Its first entry gives both the base URL for
        // getPayStatus and the values passed on later in the callback.
        final List<RouteEntity> routeEntityList = getRouteList();
        if (routeEntityList.isEmpty()) {
            showMessage("该地区服务尚未开通");
            return;
        }
        String routeUrl = routeEntityList.get(0).getRouteUrl();
        ApiClient.subscribeSafely(
                ApiClient.getInstance().createService(routeUrl).getYanglaoPayStatus(SessionManager.getInstance().getToken(), body),
                new LoadingObserver<>(this, true, response -> {
                    // For code 0 the user level decides the outcome: "1" starts recognition, any
                    // other non-null value shows the not_auth_user dialog, and null shows the
                    // can_not_auth dialog. Other codes go through ApiErrorHandler.
                    if (response.getResultCode() == 0) {
                        if (response.getData().getUserLevel() != null) {
                            if (response.getData().getUserLevel().equals("1")) {
                                boolean voiceOpen = getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
                                SharedPreferences sharedPreferences = getSharedPreferences("isUseLocalRecon", MODE_PRIVATE);
                                String parentAppVersion = null;
                                try {
                                    parentAppVersion = "Linfen-Society" +
                                            getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Carries the same values as the link branches, with two keys in a
                                // different order, and uses the same request code 1564.
                                ARouter.getInstance()
                                        .build("/recognize/activity/main")
                                        .withString("UserAgent", UserAgentHolder.getUserAgent())
                                        .withString("Authorization", SessionManager.getInstance().getToken())
                                        .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                        .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                                        .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                                        .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                                        .withString("route_url", routeEntityList.get(0).getRouteUrl())
                                        .withString("deviceToken", SessionManager.getInstance().getChannel())
                                        .withString("fileUrl", routeEntityList.get(0).getFileUrl())
                                        .withString("parentAppVersion", parentAppVersion)
                                        .withBoolean("voiceOpen", voiceOpen)
                                        .withBoolean("isUseLocalRecon", sharedPreferences.getBoolean("isUseLocalRecon", true))
                                        .navigation(this, 1564);
                            } else {
                                DialogHelper.createDialog(this, getString(R.string.not_auth_user), "知道了", new DialogClickListener() {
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
                        } else {
                            DialogHelper.createDialog(this, getString(R.string.can_not_auth), "知道了", new DialogClickListener() {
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
                        // Runs whatever the user level was: a bind status of "0" triggers
                        // uploadDeviceToken after the dialog or the recognition start.
                        if (response.getData().getUserDeviceBindStatus().equals("0")) {
                            uploadDeviceToken();
                        }
                    } else {
                        showMessage(ApiException.getErrorMessage(response));
                    }
                }));
    }


    /**
     * 发送推送信息
     */
    final void uploadDeviceToken() {
        // Registers the push channel as the device token, with device type Android and the app
        // version after a fixed prefix. If the package lookup fails, deviceVersion is left out and
        // the request is still sent.
        ArrayMap params = new ArrayMap<>();
        params.put("deviceType", "Android");
        params.put("deviceToken", SessionManager.getInstance().getChannel());
        try {
            params.put("deviceVersion", "Xiajin-" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Uses a plain DefaultObserver with no UI. A response is read and logged, and an error is
        // only printed.
        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService()
                        .bindUserDevice(SessionManager.getInstance().getToken(), params), new DefaultObserver() {
                    @Override
                    public void onNext(Object o) {
                        // The emitted item is cast to ResponseBody, so this observer relies on
                        // uploadDeviceToken emitting raw bodies.
                        logDeviceToken((ResponseBody) o);
                    }

                    public void logDeviceToken(ResponseBody body) {
                        try {
                            // string() reads the whole body, and the IOException caught here is a
                            // failure while reading it.
                            L.w("device token has send" + body.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        L.d("device token send complete!");
                    }
                });
    }


    /**
     * 弹出对话框显示指定的信息
     *
     * @param message 显示的信息
     */
    public void showMessage(String message) {
        // Single-button dialog; both callbacks just dismiss, so the message is informational only.
        DialogHelper.createDialog(FeedbackWebActivity.this, message, "知道了", new DialogClickListener() {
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


    /**
     * 将地区路由规则解析为entity
     */
    private List<RouteEntity> getRouteList() {
        // Falls back to AppConstants.offsetValue as the user id when there is no session user or
        // the user has no id.
        Long userID = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null
                && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userID = SessionManager.getInstance().getUserInfo().getUserId();
        }
        // Loads the route entries from the last location for that user id with the fixed arguments
        // "0" and "1". Every caller checks isEmpty before calling get(0).
        return new RouteManagerImpl().loadRouteUrlWithLastLocation(this, userID, "0", "1");
    }
}
