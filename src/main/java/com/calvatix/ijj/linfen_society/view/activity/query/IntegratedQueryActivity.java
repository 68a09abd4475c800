/*
 * Runs a query screen that asks a server for the user's saved region whether the user is insured,
 * then picks which detail screen to open. A tap stores an insurance type code in a field and calls
 * checkInsured. Every server call first resolves a route through findRoutes, which reads that
 * field and the user's latest saved location, so the field must be set before any lookup. On
 * success the flow continues into checkRouteConfig2, which may first collect extra information, or
 * into checkPayStatus, which also calls bindDeviceToken when the server reports the device as
 * unbound. Every failure, including having no route for the location, ends in a one-button message
 * dialog.
 */
package com.calvatix.ijj.linfen_society.view.activity.query;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.lorvalio.android_cancer.network_wrapper.utils.NetUtility;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.AdditionInfo;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import io.reactivex.observers.DefaultObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class IntegratedQueryActivity extends BaseActivity {
    /**
     * Code of the most recent tap, "0" or "2"; findRoutes filters routes by this field, not by any
     * method parameter, so it is written before each checkInsured call.
     */
    private String insuranceType;
    /**
     * Label sent to QueryDetailActivity as the "siType" extra; checkInsured's callback sets it
     * before calling checkPayStatus, whose own callback reads it later.
     */
    String siType;
    /**
     * Both DAOs are created in onCreate and used by findRoutes, so no lookup may run before
     * onCreate.
     */
    private RouteDaoUtil routeDao;
    private FavoriteLocationDaoUtil favoriteLocationDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrated_auth_query);
        ButterKnife.bind(this);
        routeDao = new RouteDaoUtil(this);
        favoriteLocationDao = new FavoriteLocationDaoUtil(this);
        setTitleBar("综合查询", true, false);
        setHomeClickListener(v -> finish());
        // With no network, a custom dialog is shown whose single button finishes the whole
        // activity rather than only closing the dialog.
        if (!NetUtility.isNetworkAvailable(this)) {
            View canceledOnTouchOutside = LayoutInflater.from(this).inflate(R.layout.unlogin_dialog_view, null);
            ImageView wifi = (ImageView) canceledOnTouchOutside.findViewById(R.id.dialog_hint_image);
            TextView dialog_hint_text = (TextView) canceledOnTouchOutside.findViewById(R.id.dialog_hint_text);
            TextView button_hint_text = (TextView) canceledOnTouchOutside.findViewById(R.id.dialog_button_text);
            wifi.setImageResource(R.drawable.no_wifi);
            button_hint_text.setText("知道了");
            canceledOnTouchOutside.findViewById(R.id.dialog_single_button)
                    .setOnClickListener(view -> finish());
            dialog_hint_text.setText("您的网络状况不佳，请检查后重试");
            new AlertDialog.Builder(this)
                     .setView(canceledOnTouchOutside)
                    .show();
        }
    }

    @OnClick(R.id.action_feedback)
    void help() {
        // The extra tells CustomerServiceActivity that it was opened from the query page.
        startActivity(new Intent(this, CustomerServiceActivity.class)
                .putExtra("enterPage", AppConfig.APP_PAGE.QUERY.getValue()));
    }

    @OnClick({R.id.query_pension_container, R.id.query_medicine_container,
            R.id.query_retired_container, R.id.grant_view_container
    })
    public void onViewClicked(View view) {
        // Each entry maps to an insurance code and a pageType for checkInsured: pension is "0"/0,
        // medical "2"/1, retirement certification "0"/2 and pension payout "0"/3. The field is
        // assigned first because findRoutes reads the field.
        switch (view.getId()) {
            case R.id.query_pension_container: //养老参保信息
                insuranceType = "0";
                checkInsured("0", 0);
                break;
            case R.id.query_medicine_container: //医疗参保信息
                insuranceType = "2";
                checkInsured("2", 1);
                break;
            case R.id.query_retired_container: //退休认证
                insuranceType = "0";
                checkInsured("0", 2);
                break;
            case R.id.grant_view_container: //退休金发放
                insuranceType = "0";
                checkInsured("0", 3);
                break;
        }
    }

    /**
     * Builds the request body from the logged-in user's encrypted ID number and user name, and
     * sends hasInsured to the first matching route's URL. getUserInfo() is dereferenced directly,
     * so a logged-in user is required. A result code of 0 branches on pageType; any other code
     * shows the server's error message.
     */
    private void checkInsured(String insuranceType, int pageType) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("insuranceType", insuranceType);//0:养老、2:医疗
        map.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
        map.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
        // Location is all-or-nothing: if the AppSingleton location is null, or any of its three
        // parts is empty, none of province, city or county is sent.
        if (AppSingleton.getInstance().getFavoriteLocation() != null &&
                !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
                !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
                !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            map.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
            map.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
            map.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        // Routes come from the location saved in the database through findRoutes, not from the
        // AppSingleton location used for the body above. Only the first route is used; an empty
        // list skips the request and shows the "service not yet available" message.
        List<RouteEntity> routesList = findRoutes();
        if (!routesList.isEmpty()) {
            RetrofitEngine.subscribeAsync(
                    RetrofitEngine.getInstance().createService(routesList.get(0).getRouteUrl())
                            .hasInsured(AppSingleton.getInstance().getPhone(), map),
                    new HttpObserver<>(this, responseEntity -> {
                        if (responseEntity.getResultCode() == 0) {
                            // pageType 0 always goes through checkRouteConfig2. pageType 1 goes
                            // there only when the route's needCheck is "1"; otherwise it opens the
                            // detail screen directly. pageTypes 2 and 3 set siType and then check
                            // the payment status.
                            switch (pageType) {
                                case 0:
                                    checkRouteConfig2(insuranceType);
                                    break;
                                case 1:
                                    if (!routesList.isEmpty()) {
                                        if (routesList.get(0).getNeedCheck() != null
                                                && routesList.get(0).getNeedCheck().equals("1")) {
                                            checkRouteConfig2(insuranceType);
                                        } else {
                                            // siType is chosen from the code here: "0" gives the
                                            // pension label and "2" the medical label. Any other
                                            // code leaves the previous value.
                                            if (insuranceType.equals("0")) {
                                                siType = "养老保险";
                                            } else if (insuranceType.equals("2")) {
                                                siType = "医疗保险";
                                            }
                                            startActivity(new Intent(this, QueryDetailActivity.class)
                                                    .putExtra("siType", siType));
                                        }
                                    }
                                    break;
                                case 2: //退休认证
                                    siType = "退休认证";
                                    checkPayStatus();
                                    break;
                                case 3: //退休金发放
                                    siType = "退休金发放";
                                    checkPayStatus();
                                    break;
                            }
                        } else {
                            showMessageDialog(ApiException.getApiExceptionMessage(responseEntity));
                        }
                    })
            );
        } else {
            showMessageDialog("该地区服务尚未开通");
        }
    }

    /**
     * Asks the route's server, by route id, whether extra information must be collected before the
     * detail screen opens. The insuranceType parameter shadows the field, but findRoutes still
     * reads the field, so both must agree.
     */
    private void checkRouteConfig2(String insuranceType) {
        List<RouteEntity> routeslist = findRoutes();
        if (!routeslist.isEmpty()) {
            RetrofitEngine.subscribeAsync(
                    RetrofitEngine.getInstance().createService(routeslist.get(0).getRouteUrl())
                            .checkRouteConfig(AppSingleton.getInstance().getPhone(),
                                    routeslist.get(0).getId()),
                    new HttpObserver<>(this, responseEntity -> {
                        if (responseEntity.getResultCode() == 0) {
                            // A true data flag means extra information is required, and the
                            // accessory holds the rules for it. A false flag opens
                            // QueryDetailActivity for code "0" or "2" only, and does nothing for
                            // any other code.
                            if ((boolean) responseEntity.getData()) {
                                Log.i("check user", "needCheck: " + ((ArrayList)
                                        responseEntity.getAccessory()).size());
                                // The accessory arrives untyped, so Jackson writes it back to JSON
                                // and reads it again as ArrayList<AdditionInfo>. This gives
                                // AdditionInfoActivity typed elements. If the conversion throws,
                                // the stack trace is printed and a hint dialog is shown instead of
                                // a screen.
                                ObjectMapper mapper = new ObjectMapper();
                                try {
                                    String typeString = mapper.writeValueAsString(responseEntity.getAccessory());
                                    ArrayList<AdditionInfo> additionInfoArrayList = mapper.readValue(typeString,
                                            new TypeReference<ArrayList<AdditionInfo>>() {
                                            });
                                    startActivity(new Intent(IntegratedQueryActivity.this,
                                            AdditionInfoActivity.class)
                                            .putExtra("additionRules", additionInfoArrayList)
                                            .putExtra("insuranceType", insuranceType));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    showMessageDialog("数据解析失败，请稍后重试");
                                }
                            } else {
                                if (insuranceType.equals("0")) {
                                    startActivity(new Intent(this, QueryDetailActivity.class)
                                            .putExtra("siType", "养老保险"));
                                } else if (insuranceType.equals("2")) {
                                    startActivity(new Intent(this, QueryDetailActivity.class)
                                            .putExtra("siType", "医疗保险"));
                                }
                            }
                        } else {
                            // On a nonzero result code, the code and message are logged before the
                            // user sees the mapped error text.
                            Log.e("check user", "needCheck: " + responseEntity
                                    .getResultCode() + responseEntity.getMessage());
                            showMessageDialog(ApiException.getApiExceptionMessage(responseEntity));
                        }
                    })
            );
        } else {
            showMessageDialog("该地区服务尚未开通");
        }
    }

    /**
     * Sends the same user and location fields as checkInsured to loadPayStatus, without
     * insuranceType. The route lookup still uses the insuranceType field, which is "0" for both
     * callers.
     */
    final void checkPayStatus() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
        map.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
        if (AppSingleton.getInstance().getFavoriteLocation() != null &&
                !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
                !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
                !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            map.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
            map.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
            map.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        List<RouteEntity> list = findRoutes();
        if (!list.isEmpty()) {
            String routeUrl = list.get(0).getRouteUrl();
            RetrofitEngine.subscribeAsync(
                    RetrofitEngine.getInstance().createService(routeUrl)
                            .loadPayStatus(AppSingleton.getInstance().getPhone(), map),
                    new HttpObserver<>(this, responseEntity -> {
                        if (responseEntity.getResultCode() == 0) {
                            // A null userLevel shows can_not_auth. "1" opens QueryDetailActivity
                            // with the siType set by the caller, and any other value shows
                            // not_auth_user.
                            if (((PayStatus) responseEntity.getData()).getUserLevel() != null) {
                                if (((PayStatus) responseEntity.getData()).getUserLevel().equals("1")) {
                                    startActivity(new Intent(IntegratedQueryActivity.this,
                                            QueryDetailActivity.class)
                                            .putExtra("siType", siType));
                                } else {
                                    showMessageDialog(getString(R.string.not_auth_user));
                                }
                            } else {
                                showMessageDialog(getString(R.string.can_not_auth));
                            }
                            // This runs whatever the userLevel outcome was: a bind status of "0"
                            // registers the device token, even when a dialog has just been shown.
                            if (((PayStatus) responseEntity.getData()).getUserDeviceBindStatus().equals("0")) {
                                bindDeviceToken();
                            }
                        } else {
                            showMessageDialog(ApiException.getApiExceptionMessage(responseEntity));
                        }
                    })
            );
        } else {
            showMessageDialog("该地区服务尚未开通");
        }

    }


    /**
     * Registers the stored device token with the app service rather than the route server, and
     * only logs the outcome; the screen is never updated. If the package lookup fails, the stack
     * trace is printed and deviceVersion is left out of the map.
     */
    final void bindDeviceToken() {
        ArrayMap map = new ArrayMap<>();
        map.put("deviceType", "Android");
        map.put("deviceToken", AppSingleton.getInstance().getDeviceToken());
        try {
            // The version string is the fixed prefix followed by the installed versionName, for
            // example "Linfen-Android-1.2" for versionName "1.2".
            map.put("deviceVersion", "Linfen-Android-" + getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        RetrofitEngine.subscribeAsync(
                RetrofitEngine.getInstance().getAppService().bindUserDeviceToken(AppSingleton
                        .getInstance().getPhone(), map),
                new DefaultObserver() {

                    @Override
                    public void onNext(Object responseBodyResponse) {
                        // The emitted value is cast to ResponseBody and read once as a string for
                        // logging.
                        handleBody((ResponseBody) responseBodyResponse);
                    }

                    public void handleBody(ResponseBody response) {
                        try {
                            LogUtility.w("device token has send" + response.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed; nothing is retried or shown to the user.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        LogUtility.d("device token send complete!");
                    }
                });
    }

    /**
     * Shows a one-button dialog with the given text. The positive button only dismisses it, and
     * the negative callback does nothing.
     */
    private void showMessageDialog(String message) {
        AppDialog.createOneButtonDialog(IntegratedQueryActivity.this, message, "知道了",
            new AppDialog.ButtonActionListener() {

                @Override
                public void onPositiveClick(DialogInterface dialog, View contentView) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View contentView) {

                }
            }).show();
    }

    /**
     * Looks up the latest saved location for the current user id. It queries routes by that
     * location's province, city and county, the insuranceType field and the fixed value "2". It
     * returns a new empty list when there is no user, no user id or an incomplete location, and
     * callers treat empty as "service not available".
     */
    private List<RouteEntity> findRoutes() {
        FavoriteLocation favoriteLocation = null;
        if (AppSingleton.getInstance().getUserInfo() != null &&
                AppSingleton.getInstance().getUserInfo().getUserId() != null) {
            favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(
                    AppSingleton.getInstance().getUserInfo().getUserId());
        }
        // Only null is checked here, not empty strings, unlike the body-building checks in
        // checkInsured and checkPayStatus.
        if (favoriteLocation != null && favoriteLocation.getProvince() != null &&
                favoriteLocation.getCity() != null && favoriteLocation.getCounty() != null) {
            return routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(),
                    favoriteLocation.getCounty(), insuranceType, "2");
        } else {
            return new ArrayList<>();
        }
    }
}
