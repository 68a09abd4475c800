/*
 * Offers four social-insurance query entries and, after a server check, sends the user either to
 * the detail query, to the extra-information form, or to a retirement check. Each entry sets the
 * insuranceType field, then calls submitQuery with a type code and a position. submitQuery posts
 * the user's identity and favourite location to checkGinseng on the route for that type, and on
 * success the position decides the next step. The pension and medical paths may call
 * checkAdditionRules, which asks the route config whether more information is needed. The
 * retirement and grant paths set siType and call checkAuthStatus, which opens the detail screen
 * only for user level "1" and may register the device.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.util.NetworkStatus;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.AdditionInfo;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;

import io.reactivex.observers.DefaultObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class IntegratedQueryActivity extends BaseActivity {

    /**
     * Read by getRouteList instead of a parameter, so each click handler must set it before
     * calling submitQuery, or the route would be looked up for the previous type. It is null until
     * the first entry is tapped.
     */
    private String insuranceType;
    /**
     * Set inside the success callbacks before checkAuthStatus or before opening the detail screen;
     * checkAuthStatus reads it later in its own callback, so it must be assigned first.
     */
    String siType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrated_auth_query);
        ButterKnife.bind(this);
        setActionBar("综合查询", true, false);
        setHomeListener(view -> finish());
        // Connectivity is checked only once, when the screen is created; the dialog's single
        // button closes the whole screen, not just the dialog.
        if (!NetworkStatus.isNetworkAvailable(this)) {
            View dismissView = LayoutInflater.from(this).inflate(R.layout.unlogin_dialog_view, null);
            ImageView hintImage = (ImageView) dismissView.findViewById(R.id.dialog_hint_image);
            TextView hintText = (TextView) dismissView.findViewById(R.id.dialog_hint_text);
            TextView buttonText = (TextView) dismissView.findViewById(R.id.dialog_button_text);
            hintImage.setImageResource(R.drawable.no_wifi);
            buttonText.setText("知道了");
            dismissView.findViewById(R.id.dialog_single_button).setOnClickListener(view -> finish());
            hintText.setText("您的网络状况不佳，请检查后重试");

            new AlertDialog.Builder(this).setView(dismissView).show();
        }
    }

    @OnClick(R.id.action_feedback)
    void help() {
        startActivity(new Intent(IntegratedQueryActivity.this, CustomerServiceActivity.class)
                .putExtra("enterPage", AppConstants.PageId.QUERY.getCode()));
    }

    /**
     * Pension, retired and grant all send type "0" and differ only in position, which picks the
     * step taken after the check succeeds.
     */
    @OnClick(R.id.query_pension_container)
    void pension() {
        insuranceType = "0";
        submitQuery("0", 0);
    }

    @OnClick(R.id.query_medicine_container)
    void medicine() {
        insuranceType = "2";
        submitQuery("2", 1);
    }

    @OnClick(R.id.query_retired_container)
    void retired() {
        insuranceType = "0";
        submitQuery("0", 2);
    }

    @OnClick(R.id.grant_view_container)
    void grant() {
        insuranceType = "0";
        submitQuery("0", 3);
    }

    /**
     * The map holds the type, encrypted id number and name of the session user, plus the favourite
     * location when it is complete. A logged-in session is required because getUserInfo() is
     * dereferenced directly.
     */
    private void submitQuery(final String insuranceType, final int position) {
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("insuranceType", insuranceType);
        data.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
        data.put("userName", SessionManager.getInstance().getUserInfo().getUserName());
        // The location is sent only when province, city and county are all non-empty; otherwise
        // none of the three keys is added, never a partial set.
        if (SessionManager.getInstance().getFavoriteLocation() != null
            && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
            && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
            && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            data.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            data.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            data.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
        // The list is resolved with the insuranceType field and captured by the callback, which
        // reads its first entry again for the needCheck flag.
        List<RouteEntity> routeList = getRouteList();
        if (!routeList.isEmpty()) {

            ApiClient.subscribeSafely(ApiClient.getInstance().createService(routeList.get(0).getRouteUrl())
                    .checkGinseng(SessionManager.getInstance().getToken(), data), new LoadingObserver<>(IntegratedQueryActivity.this, true, entity -> {
                if (entity.getResultCode().intValue() == 0) {
                    // position tells which query entry was tapped
                    switch (position) {
                        case 0:
                            checkAdditionRules(insuranceType);
                            break;
                        case 1:
                            if (!routeList.isEmpty()) {
                                // needCheck "1" sends the medical entry through the
                                // extra-information check, and the break leaves the switch.
                                // Otherwise siType follows the type: medicine sets "2", so with
                                // needCheck null the medical siType is chosen and the detail
                                // screen opens directly.
                                if (routeList.get(0).getNeedCheck() != null
                                        && routeList.get(0).getNeedCheck().equals("1")) {
                                    checkAdditionRules(insuranceType);
                                    break;
                                }
                                if (insuranceType.equals("0")) {
                                    siType = "养老保险";
                                } else if (insuranceType.equals("2")) {
                                    siType = "医疗保险";
                                }
                                startActivity(new Intent(IntegratedQueryActivity.this, QueryDetailActivity.class)
                                        .putExtra("siType", siType));
                            }
                            break;
                        case 2:
                            // Set before checkAuthStatus because its callback passes this field to
                            // the detail screen.
                            siType = "退休认证";
                            checkAuthStatus();
                            break;
                        case 3:
                            siType = "退休金发放";
                            checkAuthStatus();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Any non-zero result code ends the flow with the message ApiErrorHelper
                    // derives from the response.
                    showMessageDialog(ApiException.getErrorMessage(entity));
                }
            }));

        } else {
            showMessageDialog("该地区服务尚未开通");
        }
    }

    /**
     * Asks the route config, by route id, whether this user must supply more information. A true
     * data flag means the accessory holds the rules; false means the detail query opens directly
     * for type "0" or "2", and any other type opens nothing.
     */
    private void checkAdditionRules(final String insuranceType) {
        List<RouteEntity> routeList = getRouteList();
        if (!routeList.isEmpty()) {
            ApiClient.subscribeSafely(ApiClient.getInstance().createService(routeList.get(0).getRouteUrl())
                    .checkRouteConfig(SessionManager.getInstance().getToken(), routeList.get(0).getId()), new LoadingObserver<>(IntegratedQueryActivity.this, true, entity -> {
                if (entity.getResultCode().intValue() == 0) {
                    if ((Boolean) entity.getData()) {
                        L.i("check user needCheck: " + ((ArrayList) entity.getAccessory()).size());
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // The accessory arrives as generic objects, so it is written to JSON
                            // and read back as ArrayList<AdditionInfo>; the ArrayList then goes
                            // into the intent as a Serializable extra that AdditionInfoActivity
                            // reads back.
                            ArrayList<AdditionInfo> additionRules = mapper.readValue(mapper.writeValueAsString(entity.getAccessory()),
                                    new TypeReference<ArrayList<AdditionInfo>>() {});
                            startActivity(new Intent(IntegratedQueryActivity.this, AdditionInfoActivity.class)
                                    .putExtra("additionRules", additionRules)
                                    .putExtra("insuranceType", insuranceType));
                        } catch (IOException e) {
                            // If the conversion fails, the stack trace is printed and a hint
                            // dialog is shown instead of a screen.
                            e.printStackTrace();
                            showMessageDialog("数据解析失败，请稍后重试");
                        }
                    } else if (insuranceType.equals("0")) {
                        startActivity(new Intent(IntegratedQueryActivity.this, QueryDetailActivity.class).putExtra("siType", "养老保险"));
                    } else if (insuranceType.equals("2")) {
                        startActivity(new Intent(IntegratedQueryActivity.this, QueryDetailActivity.class).putExtra("siType", "医疗保险"));
                    }
                } else {
                    // The code and message are logged together, then the user sees the message
                    // ApiErrorHelper builds.
                    L.e("check user needCheck: " + entity.getResultCode() + entity.getMessage());
                    showMessageDialog(ApiException.getErrorMessage(entity));
                }
            }));
        } else {
            showMessageDialog("该地区服务尚未开通");
        }
    }

    /**
     * Sends the same identity and location fields as submitQuery, without the insurance type, to
     * the pension pay-status call. User level "1" opens the detail query with the siType set by
     * the caller, another level shows not_auth_user, and a null level shows can_not_auth.
     */
    final void checkAuthStatus() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
        map.put("userName", SessionManager.getInstance().getUserInfo().getUserName());
        if (SessionManager.getInstance().getFavoriteLocation() != null
            && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
            && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
            && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            map.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            map.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            map.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
        List<RouteEntity> routeList = getRouteList();
        if (routeList.isEmpty()) {
            showMessageDialog("该地区服务尚未开通");
        } else {
            String routeUrl = routeList.get(0).getRouteUrl();
            ApiClient.subscribeSafely(ApiClient.getInstance().createService(routeUrl).getYanglaoPayStatus(SessionManager.getInstance().getToken(), map), new LoadingObserver<>(this, true,
                    entity -> {
                        if (entity.getResultCode().intValue() == 0) {
                            PayStatus payStatus = (PayStatus) entity.getData();
                            if (payStatus.getUserLevel() != null) {
                                if (payStatus.getUserLevel().equals("1")) {
                                    startActivity(new Intent(IntegratedQueryActivity.this, QueryDetailActivity.class)
                                            .putExtra("siType", siType));
                                } else {
                                    showMessageDialog(getString(R.string.not_auth_user));
                                }
                            } else {
                                showMessageDialog(getString(R.string.can_not_auth));
                            }
                            // Runs after the level branch whatever its outcome, so an unbound
                            // device is registered even when the detail screen is refused; equals
                            // is called on the bind status, so it must be non-null.
                            if (payStatus.getUserDeviceBindStatus().equals("0")) {
                                uploadDeviceToken();
                            }
                        } else {
                            showMessageDialog(ApiException.getErrorMessage(entity));
                        }
                    }));
        }
    }

    /**
     * Registers the device through the default API service rather than a route-specific one, with
     * no loading UI; the reply is only logged.
     */
    final void uploadDeviceToken() {
        ArrayMap<String, Object> data = new ArrayMap<>();
        data.put("deviceType", "Android");
        data.put("deviceToken", SessionManager.getInstance().getChannel());
        try {
            // If the package lookup fails, deviceVersion is simply left out of the map and the
            // request is still sent.
            data.put("deviceVersion",
                    "Xiajin-" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().bindUserDevice(SessionManager.getInstance().getToken(), data), new DefaultObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody body) {
                try {
                    // string() reads the whole response body once; a read failure is printed and
                    // not retried.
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
     * Shows a hint dialog whose single button only dismisses it; the negative callback does
     * nothing.
     */
    private void showMessageDialog(String message) {
        DialogHelper.createDialog(this,
                message, "知道了", new DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View root) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View root) {

                    }
                }).show();
    }

    /**
     * Uses the session user id when present and AppConstants.offsetValue otherwise; the type
     * comes from the insuranceType field, so this returns routes for the entry tapped last, with
     * "2" passed unchanged.
     */
    private List<RouteEntity> getRouteList() {
        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        }
        return new RouteManagerImpl()
                .loadRouteUrlWithLastLocation(this, userId, insuranceType, "2");
    }
}
