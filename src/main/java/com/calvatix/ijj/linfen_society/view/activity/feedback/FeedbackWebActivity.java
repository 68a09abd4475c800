/*
 * Loads the web page named by the "path" intent extra and turns taps on links ending in fixed
 * feedback paths into native actions such as opening screens, showing dialogs or sending requests,
 * instead of navigating. Login, phone number, user info and favorite location all come from the
 * shared AppSingleton, and many actions first pass OthersUtils.checkLoginOrPrompt and
 * checkProfileReady, which prompt the user when they fail. The toolbar icon fetches service phone
 * numbers for the saved region. Confirming an authentication reset chains resetAuthentication,
 * then loadPayStatus3, then possibly bindDeviceToken, each sent to a base URL that getRouteList
 * finds in the local database.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.ServicePhoneAdapter;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.bean.ServicePhone;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.autiencate.ChooseAuthTypeActivity;
import com.calvatix.ijj.linfen_society.view.activity.autiencate.RetiredAuthInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.pay.PayPremiumsActivity;
import com.calvatix.ijj.linfen_society.view.activity.query.IntegratedQueryActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.AppendUserInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.PhoneLoginActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.ReplacePhoneActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import io.reactivex.observers.DefaultObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class FeedbackWebActivity extends BaseActivity {

    /**
     * Set from the "path" extra in onCreate and read once by setupWebView; it is null if the extra
     * is absent.
     */
    private String       pageUrl;
    /**
     * Holds the "enterPage" extra, or -1 when the caller did not supply it.
     */
    private long         enterPageId;
    /**
     * Assigned in setupWebView; onKeyUp relies on it for back navigation, so setupWebView must
     * have run first.
     */
    private WebView      webView;
    /**
     * Together with favoriteLocationDao, used only by getRouteList to find the server base URL for
     * the user's region.
     */
    private RouteDaoUtil routeDao;
    private FavoriteLocationDaoUtil favoriteLocationDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback_web);

        // Placeholder title; onPageFinished replaces it with the loaded page's HTML title.
        setTitleBar("正在加载...", true, true);

        enterPageId = getIntent().getLongExtra("enterPage", -1);

        setHomeClickListener(v -> finish());

        // The base activity's close-all slot is used as a service phone button here: its icon is
        // swapped, it is made visible, and a click calls loadServicePhone.
        setCloseAllIcon(R.drawable.ic_service_phone);
        setCloseAllVisible(true);
        setCloseAllClickListener(v -> loadServicePhone());

        // Read before setupWebView, which logs and loads this value.
        pageUrl = getIntent().getStringExtra("path");
        // Both DAOs are created before the page loads, so any routed link that reaches
        // getRouteList finds them set.
        routeDao = new RouteDaoUtil(this);
        favoriteLocationDao = new FavoriteLocationDaoUtil(this);
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches service phone info and shows it in a bottom sheet. The logged-in and anonymous
     * branches differ only in the endpoint, and only the logged-in one sends the user's phone.
     * Both handle the response the same way: code 0 shows the sheet, 9002 offers to leave a
     * message, and any other code shows the ApiException message.
     */
    final void loadServicePhone() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Region fields are added only when the favorite location exists and all three parts are
        // non-empty. Otherwise the request goes out with an empty params map.
        if (AppSingleton.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            params.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
            params.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
            params.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        if (AppSingleton.getInstance().getLoggedIn()) {
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().loadServicePhoneWithLogin(AppSingleton.getInstance().getPhone(), params), new HttpObserver(this, o -> {
                ResponseEntity r1 = (ResponseEntity) o;
                // Code 0 means success, and getData is cast to ServicePhone for the sheet
                // contents.
                if (r1.getResultCode() == 0) {
                    BottomSheetDialog dialog = new BottomSheetDialog(this);
                    dialog.setContentView(R.layout.service_phone_sheet);
                    TextView tv = dialog.findViewById(R.id.dial_time_range);
                    // Builds a description line followed by the dialing window in full-width
                    // brackets. For example, describe "客服热线", start "09:00" and end "17:00" give
                    // "客服热线\n（09:00~17:00）".
                    tv.setText(((ServicePhone) r1.getData()).getDescribe() + "\n（" + ((ServicePhone) r1.getData()).getStartTime() + "~" + ((ServicePhone) r1.getData()).getEndTime() + "）");
                    RecyclerView r = dialog.findViewById(R.id.service_phone_list);
                    r.setItemAnimator(new DefaultItemAnimator());
                    r.setLayoutManager(new LinearLayoutManager(this));
                    r.setHasFixedSize(false);
                    // Each entry in the response's phone info list becomes one row of the sheet's
                    // list.
                    r.setAdapter(new ServicePhoneAdapter(((ServicePhone) r1.getData()).getPhoneInfo()));
                    dialog.findViewById(R.id.cancel_dial).setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                } else if (r1.getResultCode() == 9002) {
                    //提示是否去留言
                    AppDialog.buildTwoButtonDialog(this, r1.getMessage(), "去留言", "取消", new AppDialog.ButtonActionListener() {
                        @Override public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            // Choosing to leave a message opens the feedback submission screen on
                            // top of this page.
                            startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                        }

                        @Override public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Any result code other than 0 or 9002 ends up here as a single-button message
                    // dialog.
                    showMessage(ApiException.getApiExceptionMessage(r1));
                }
            }));
        } else {
            // Same response handling as the logged-in branch, but this endpoint receives only the
            // region params.
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().loadServicePhoneWithoutLogin(params), new HttpObserver(this, o -> {
                ResponseEntity r1 = (ResponseEntity) o;
                if (r1.getResultCode() == 0) {
                    BottomSheetDialog dialog = new BottomSheetDialog(this);
                    dialog.setContentView(R.layout.service_phone_sheet);
                    TextView tv = dialog.findViewById(R.id.dial_time_range);
                    tv.setText(((ServicePhone) r1.getData()).getDescribe() + "\n（" + ((ServicePhone) r1.getData()).getStartTime() + "~" + ((ServicePhone) r1.getData()).getEndTime() + "）");
                    RecyclerView r = dialog.findViewById(R.id.service_phone_list);
                    r.setItemAnimator(new DefaultItemAnimator());
                    r.setLayoutManager(new LinearLayoutManager(this));
                    r.setHasFixedSize(false);
                    r.setAdapter(new ServicePhoneAdapter(((ServicePhone) r1.getData()).getPhoneInfo()));
                    dialog.findViewById(R.id.cancel_dial).setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                    dialog.show();
                } else if (r1.getResultCode() == 9002) {
                    //提示是否去留言
                    AppDialog.buildTwoButtonDialog(this, r1.getMessage(), "去留言", "取消", new AppDialog.ButtonActionListener() {
                        @Override public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                        }

                        @Override public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    showMessage(ApiException.getApiExceptionMessage(r1));
                }
            }));
        }
    }

    /**
     * Enables JavaScript and installs the clients that map feedback links to native actions, turn
     * certificate errors into cancelled loads, copy the page title into the title bar and show JS
     * alerts as toasts, then loads pageUrl.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        LogUtility.w("pageUrl:" + pageUrl);

        webView = findViewById(R.id.feedback_web_view);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        // Scripts must run for the page's own logic and for its alert() calls to reach onJsAlert.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On any certificate error the load is cancelled rather than continued.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called after each page finishes, so the title also follows pages reached inside
                // the WebView.
                setTitle2(view.getTitle());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The platform's default for this overload forwards the request URL to the String
                // overload below, so both entry points end up in the same link routing.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true stops the WebView from loading the URL. Only links that match
                // none of the suffixes reach the else branch, return false, and load normally.
                boolean ignore = true;
                // Matching uses endsWith on the full URL, so a URL with anything after the path,
                // such as ".../feedback/103/change_phone?x=1", matches no branch and is loaded as
                // an ordinary page.
                if (url.endsWith("/feedback/103/change_phone")) {
                        /*replace-mobile-phone*/

                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this)) {
                        startActivity(new Intent(FeedbackWebActivity.this, ReplacePhoneActivity.class));
                    }
                } else if (url.endsWith("/feedback/104/code_login")) {
                        /*phone-login*/
                    if (AppSingleton.getInstance().getLoggedIn()) {
                        // A logged-in user gets a plain notice instead of the login screen.
                        new AlertDialog.Builder(FeedbackWebActivity.this).setMessage("您已经登录了哦").show();
                    } else {
                        startActivity(new Intent(FeedbackWebActivity.this, PhoneLoginActivity.class));
                    }
                } else if (url.endsWith("/feedback/201/pay")) {
                        /*pay-premiums*/
                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this) && checkProfileReady()) {
                        // Reached only when login passes and checkProfileReady returns true. The
                        // && short-circuits, so a logged-out user never sees the profile prompt as
                        // well.
                        startActivity(new Intent(FeedbackWebActivity.this, PayPremiumsActivity.class));
                    }
                } else if (url.endsWith("/feedback/301/harry_up")) {
                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this)) {
                        // The toast appears as soon as the login check passes, before
                        // submitListUpdate sends anything, so it does not reflect the server's
                        // reply.
                        Toast.makeText(FeedbackWebActivity.this, "已收到您的反馈，正在为您处理哦", Toast.LENGTH_SHORT).show();
                        submitListUpdate();
                    }
                } else if (url.endsWith("/feedback/301/again_auth")) {

                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this)) {
                        if (checkProfileReady()) {
                            // Re-authentication needs login plus a name, ID number and favorite
                            // location, all checked by checkProfileReady.
                            startActivity(new Intent(FeedbackWebActivity.this, ChooseAuthTypeActivity.class));
                        }
                    }
                } else if (url.endsWith("feedback/301/again_auth_border")) {

                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this)) {
                        // Only confirming calls resetAuthentication. Cancelling just dismisses the
                        // dialog, and the link is still consumed.
                        AppDialog.buildTwoButtonDialog(FeedbackWebActivity.this, "撤销后将会删除您最近一次的认证记录，是否确认？", "确认", "取消", new AppDialog.ButtonActionListener() {
                            @Override public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                                resetAuthentication();
                            }

                            @Override public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else if (url.endsWith("/feedback/302/query_auth")) {
                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this) && checkProfileReady()) {
                        // The query screen has the same preconditions as paying premiums.
                        startActivity(new Intent(FeedbackWebActivity.this, IntegratedQueryActivity.class));
                    }
                } else if (url.endsWith("/feedback/303/representations")) {
                    // This branch opens the feedback form without any login check.
                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));

                } else if (url.endsWith("/feedback/303/supplement_info")) {
                        /*补充用户资料*/
                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this)) {
                        // A profile counts as complete here when user name and ID number are
                        // non-empty. Unlike checkProfileReady, the favorite location is not
                        // checked.
                        if (!TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName()) && !TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
                            AppDialog.buildTwoButtonDialog(FeedbackWebActivity.this, "检测到您的资料已完善，无需操作！", "好的", "反馈", new AppDialog.ButtonActionListener() {
                                @Override public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                // The negative button, labelled as feedback, still leads
                                // somewhere: it opens the feedback submission screen.
                                @Override public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                                }
                            }).show();
                        } else {
                            //资料不完整，提示去完善
                            AppDialog.buildTwoButtonDialog(FeedbackWebActivity.this, Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
                                @Override public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    // Leads to the screen for filling in the missing name and ID
                                    // number.
                                    startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                                }

                                @Override public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                } else if (url.endsWith("/feedback/problem_feedback")) {
                    //提交意见反馈
                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                } else if (url.endsWith("/feedback/304/try_again")) {
                    //再次认证
                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this)) {
                        if (checkProfileReady()) {
                            // Same flow as the again_auth link: login, full profile, then auth
                            // type choice.
                            startActivity(new Intent(FeedbackWebActivity.this, ChooseAuthTypeActivity.class));
                        }
                    }
                } else if (url.endsWith("/feedback/304/collection_auth")) {
                    if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this)) {
                        // Same completeness check and dialogs as the supplement_info branch.
                        if (!TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName()) && !TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
                            AppDialog.buildTwoButtonDialog(FeedbackWebActivity.this, "检测到您的资料已完善，无需操作！", "好的", "反馈", new AppDialog.ButtonActionListener() {
                                @Override public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, FeedbackSubmitActivity.class));
                                }
                            }).show();
                        } else {
                            //资料不完整，提示去完善
                            AppDialog.buildTwoButtonDialog(FeedbackWebActivity.this, Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
                                @Override public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                    startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                                }

                                @Override public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    }
                } else {
                    // Unrecognised URLs fall through to normal WebView navigation.
                    ignore = false;
                }

                return ignore;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {

                // JS alerts are shown as a short toast rather than a blocking dialog.
                Toast.makeText(FeedbackWebActivity.this, message, Toast.LENGTH_SHORT).show();
                // Returning true tells the WebView the app handled the alert, so confirm() must be
                // called, or the page script waiting on alert() stays blocked.
                result.confirm();
                return true;
            }
        });
        // The load starts only after both clients are attached, so the first page already goes
        // through the routing above.
        webView.loadUrl(pageUrl);

    }

    /**
     * Asks the regional server to drop the user's latest authentication record, using the first
     * route for the saved location. On success it rechecks login and profile and then calls
     * loadPayStatus3. With no route, it only shows the region-not-open message and sends nothing.
     */
    private void resetAuthentication() {
        List<RouteEntity> routes = getRouteList();
        if (!routes.isEmpty()) {
            String url = routes.get(0).getRouteUrl();

            // HttpResultFunc maps the raw response before HttpObserver delivers it, so the success
            // callback ignores the payload and only moves on to the pay status query.
            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(url).resetLastAuthenticate(AppSingleton.getInstance().getPhone())
                    .map(new HttpResultFunc<>()), new HttpObserver(this, o -> {
                // Login and profile are checked again because the reply arrives asynchronously. If
                // either check fails, its prompt is shown instead of loadPayStatus3 running.
                if (OthersUtils.checkLoginOrPrompt((Context) FeedbackWebActivity.this) && checkProfileReady()) {
                    loadPayStatus3();
                }
            }));
        } else {
            showMessage("该地区服务尚未开通");
        }
    }

    /**
     * 提交催办请求
     */
    private void submitListUpdate() {

        // The listId comes from the intent that opened this page and defaults to 0 when absent.
        ArrayMap<String, Object> req = new ArrayMap<>();
        req.put("listId", getIntent().getLongExtra("listId", 0));
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().huhuhu(AppSingleton.getInstance().getPhone(), req), new HttpObserver(this, o -> {
            ResponseEntity r1 = (ResponseEntity) o;
            // The reply is only logged. The user already saw the toast before the request was
            // sent.
            LogUtility.d("hahahahha harry up" + r1.getResultCode() + "///" + r1.getMessage());
        }));
    }

    /**
     * The back key first walks back through the WebView's history. The key is consumed by
     * returning true, and only when there is no history left does the base class handle it,
     * normally closing the activity.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        return ret;
    }

    /**
     * Returns true only when user name and ID number are non-empty and a favorite location is set.
     * Otherwise it shows exactly one prompt and returns false, with the name and ID check coming
     * before the location check. Callers stop on false and leave the rest to the prompt's buttons.
     */
    boolean checkProfileReady() {
        boolean ret = false;
        if (TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName()) || TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
            //用户没有姓名,身份证号
            AppDialog.buildTwoButtonDialog(this, Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
                @Override public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                    startActivity(new Intent(FeedbackWebActivity.this, AppendUserInfoActivity.class));
                }

                @Override public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
        } else if (AppSingleton.getInstance().getFavoriteLocation() == null) {
            //用户没有参保地
            AppDialog.buildTwoButtonDialog(this, Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AppDialog.ButtonActionListener() {
                @Override public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                    // The "isFeedback" extra tells SelectLocationActivity it was opened from this
                    // flow.
                    startActivity(new Intent(FeedbackWebActivity.this, SelectLocationActivity.class).putExtra("isFeedback", true));
                }

                @Override public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            ret = true;
        }

        return ret;
    }

    /**
     * Queries pay status from the regional server for the current user and region, then chooses a
     * screen or dialog from the user level and may register the device token. The region fields
     * follow the same all-or-nothing rule as in loadServicePhone.
     */
    final void loadPayStatus3() {
        ArrayMap<String, Object> req = new ArrayMap<>();
        // The encrypted ID number is sent together with the plain user name.
        req.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
        req.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
        if (AppSingleton.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            req.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
            req.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
            req.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }

        // Routes are looked up from the favorite location stored in the database, not from the
        // AppSingleton value used for the params above.
        List<RouteEntity> routes = getRouteList();

        if (!routes.isEmpty()) {
            String url = routes.get(0).getRouteUrl();

            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(url).loadPayStatus(AppSingleton.getInstance().getPhone(), req), new HttpObserver(this, o -> {
                ResponseEntity r1 = (ResponseEntity) o;
                if (r1.getResultCode() == 0) {

                    if (((PayStatus) r1.getData()).getUserLevel() != null) {
                        // "1" opens RetiredAuthInfoActivity with helpType 0, any other non-null
                        // level shows the not_auth_user dialog, and a null level shows
                        // can_not_auth.
                        if (((PayStatus) r1.getData()).getUserLevel().equals("1")) {
                            startActivity(new Intent(FeedbackWebActivity.this, RetiredAuthInfoActivity.class).putExtra("helpType", 0));
                        } else {
                            AppDialog.buildSingleButtonDialog(this, getString(R.string.not_auth_user), "知道了", new AppDialog.ButtonActionListener() {
                                @Override public void onPositiveClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }

                                @Override public void onNegativeClick(DialogInterface dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                        }
                    } else {
                        AppDialog.buildSingleButtonDialog(this, this.getString(R.string.can_not_auth), "知道了", new AppDialog.ButtonActionListener() {
                            @Override public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                    }

                    // Runs after the level handling whatever the level was. A bind status of "0"
                    // triggers bindDeviceToken.
                    if (((PayStatus) r1.getData()).getUserDeviceBindStatus().equals("0")) {
                        //没有绑定设备，请求绑定
                        this.bindDeviceToken();
                    }
                } else {
                    // A non-zero result code shows the server's message through ApiException.
                    showMessage(ApiException.getApiExceptionMessage((ResponseEntity) r1));
                }
            }));
        } else {
            showMessage("该地区服务尚未开通");
        }
    }

    /**
     * Registers the device token with the server, tagged with platform and app version. The reply
     * is only logged, and errors are printed without any UI.
     */
    final void bindDeviceToken() {
        ArrayMap<String, Object> req = new ArrayMap<>();
        req.put("deviceType", "Android");
        req.put("deviceToken", AppSingleton.getInstance().getDeviceToken());
        try {
            // Gives, for example, "Linfen-Android-2.1.0" for versionName "2.1.0". If the package
            // lookup throws, deviceVersion is left out of the request entirely.
            req.put("deviceVersion", "Linfen-Android-" + this.getPackageManager().getPackageInfo(getPackageName(), 0x00004000).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A plain DefaultObserver receives the raw ResponseBody here, instead of the HttpObserver
        // wrapper used by the other requests.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().bindUserDeviceToken(AppSingleton.getInstance().getPhone(), req), new DefaultObserver<ResponseBody>() {
            @Override public void onNext(ResponseBody responseBody) {
                logResponse(responseBody);
            }

            public void logResponse(ResponseBody response) {
                try {
                    // ResponseBody.string() reads the body once, and it cannot be read again
                    // afterwards.
                    LogUtility.w("device token has send" + response.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override public void onComplete() {
                LogUtility.d("device token send complete!");
            }
        });
    }

    /**
     * Shared single-button message dialog, used for API errors and the region-not-open notice.
     * Either button callback dismisses it.
     */
    public void showMessage(String s) {
        AppDialog.buildSingleButtonDialog(this, s, "知道了", new AppDialog.ButtonActionListener() {
            @Override public void onPositiveClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }

            @Override public void onNegativeClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Finds server routes for the user's last saved favorite location in the database. It returns
     * an empty list when there is no user id, no stored location, or any of province, city and
     * county is null. Callers take the first route's URL and treat an empty list as "service not
     * open in this region".
     */
    private List<RouteEntity> getRouteList() {

        FavoriteLocation defaultLocation = null;
        // Without a user id no location lookup happens, so defaultLocation stays null and the list
        // comes back empty.
        if (AppSingleton.getInstance().getUserInfo() != null && AppSingleton.getInstance().getUserInfo().getUserId() != null) {
            defaultLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
        }

        if (defaultLocation != null && defaultLocation.getProvince() != null && defaultLocation.getCity() != null && defaultLocation.getCounty() != null) {
            return routeDao.queryRoutes(defaultLocation.getProvince(), defaultLocation.getCity(), defaultLocation.getCounty(), "0", "1");
        } else {
            return new ArrayList<>();
        }
    }
}
