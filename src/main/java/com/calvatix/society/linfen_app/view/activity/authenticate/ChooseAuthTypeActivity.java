/*
 * Entry screen for retirement authentication (退休认证), where the user can act for someone else, act
 * for themselves, or contact customer service. Both authentication choices first look up route
 * entries for the user's last location, and an empty list means the service is not open in that
 * area. The self path posts the session user's identity and favourite location to the first
 * route's URL. The answer is judged in onPayStatusResult by user level and device binding, and an
 * unbound device triggers a user-info reload through UserInfoPresenter, whose answer showUserInfo
 * checks for eligibility again.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogClickListener;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.UserInfoPresenter;
import com.calvatix.society.linfen_app.view.UserInfoView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.pay.ChangePayManActivity;

import java.util.List;

public class ChooseAuthTypeActivity extends BaseActivity implements UserInfoView {

    /**
     * Uses this activity as its view, so loadUserInfo reports back through showUserInfo and
     * showNickname.
     */
    UserInfoPresenter presenter = new UserInfoPresenter(this);

    @Nullable
    @BindView(R.id.fab_select_all_member)
    TextView helpOthersHint;
    @Nullable
    @BindView(R.id.member_search_view)
    TextView helpSelfHint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvatix.society.linfen_app.R.layout.activity_choose_pay_type);
        ButterKnife.bind(this);

        setActionBar("退休认证", true, false);
        setHomeListener(ChooseAuthTypeClickListener.create(this));

        bindHintTexts();

    }

    void onHomeClicked(View view) {
        finish();
    }

    /**
     * Both hint texts are fixed labels set in code, replacing whatever the layout holds.
     */
    private void bindHintTexts() {
        final String helpOtherText;
        final String helpSelfText;

        helpOtherText = "帮人认证";
        helpSelfText = "自己认证";

        helpOthersHint.setText(helpOtherText);
        helpSelfHint.setText(helpSelfText);
    }

    @OnClick(R.id.type_help_others)
    void typeHelpOthers() {
        //帮人认证
        if (findRouteEntities().isEmpty()) {
            showNickname("该地区服务尚未开通");
        } else {
            // Opens the person picker with the same extras that AuthFirstStepActivity uses, except
            // the reselect flag.
            startActivity(new Intent(this, ChangePayManActivity.class)
                    .putExtra("insuranceType", "0")
                    .putExtra("agencyType", "1"));
        }
    }

    @OnClick(R.id.type_help_self)
    void typeHelpSelf() {
        submitAuthRequest();
    }

    @OnClick(R.id.action_feedback)
    void actionFeedback() {
        // Tags the feedback screen with the authentication page code and type "1".
        Intent intent = new Intent(this, CustomerServiceActivity.class).putExtra("enterPage", AppConstants.PageId.AUTHENTICATE.getCode());
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void submitAuthRequest() {
        ArrayMap<String, Object> param = new ArrayMap<>();
        //基础信息
        final UserInfo userInfo = SessionManager.getInstance().getUserInfo();
        if (userInfo != null) {
            param.put("idNumberEnc", userInfo.getIdNumberEnc());
            param.put("userName", userInfo.getUserName());
        }


        // Location is sent only when province, city and county are all non-empty; a partial
        // location sends none of the three.
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            param.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            param.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            param.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
        }

        final List<RouteEntity> entities = findRouteEntities();
        if (entities.isEmpty()) {
            showNickname("该地区服务尚未开通");
        } else {
            // Only the first route entry is used, and its URL becomes the base of the API service.
            final RouteEntity usedEntity = entities.get(0);
            final String appUrl = usedEntity.getRouteUrl();

            // Sends the query with the session token; the LoadingObserver is tied to this activity
            // and passes the outcome to ChooseAuthTypeResultCallback.
            ApiClient.subscribeSafely(ApiClient.getInstance().createService(appUrl).getYanglaoPayStatus(SessionManager.getInstance().getToken(), param), new LoadingObserver(this, true, ChooseAuthTypeResultCallback.create(this)));


        }

    }

    /**
     * Reads a response whose data is a PayStatus. On result code 0, a null user level shows
     * can_not_auth, a level other than "1" shows not_auth_user, and "1" shows nothing. Any other
     * code shows the server's error message.
     */
    void onPayStatusResult(ResponseEntity entity) {
        if (entity.getResultCode().intValue() == 0) {
            if (((PayStatus) entity.getData()).getUserLevel() != null) {
                if (!((PayStatus) entity.getData()).getUserLevel().equals("1")) {
                    DialogHelper.createDialog(this, getString(com.calvatix.society.linfen_app.R.string.not_auth_user), "知道了", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            } else {
                DialogHelper.createDialog(this, getString(com.calvatix.society.linfen_app.R.string.can_not_auth), "知道了", new DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
            //设备未绑定时重新获取用户信息
            if (((PayStatus) entity.getData()).getUserDeviceBindStatus().equals("0")) {
                // A device bind status of "0" reloads user info whatever the level check showed,
                // and the reloaded answer is then judged again in showUserInfo.
                presenter.loadUserInfo(true);
            }
        } else {
            showNickname(ApiException.getErrorMessage(entity));
        }
    }

    private List<RouteEntity> findRouteEntities() {
        // Falls back to AppConstants.offsetValue when the session has no user or the user has no
        // id.
        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        }
        // Looks up routes by the user's last location with the fixed arguments "0" and "1";
        // callers treat an empty list as service not open.
        return new RouteManagerImpl().loadRouteUrlWithLastLocation(this, userId, "0", "1");
    }


    @Override
    public Context getContext4() {
        return this;
    }

    @Override
    public void showNickname(String msg) {
        DialogHelper.createDialog(this, msg, "知道了", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialogInterface, View view) {
                dialogInterface.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialogInterface, View view) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    public void showUserInfo(UserInfo data) {
        // Stores the fresh user info before checking it, so the session holds the reloaded data.
        SessionManager.getInstance().setUserInfo(data);
        //判断是否有退休认证资格
        if (SessionManager.getInstance().getUserInfo() != null) {
            // Uses the same rule as the pay-status check: "1" passes silently, any other value
            // shows not_auth_user, and an empty or null level shows can_not_auth.
            if (!TextUtils.isEmpty(data.getCxjmUserLevel())) {
                if (!data.getCxjmUserLevel().equals("1")) {
                    DialogHelper.createDialog(this, getString(com.calvatix.society.linfen_app.R.string.not_auth_user), "知道了", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View view) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            } else {
                DialogHelper.createDialog(this, getString(com.calvatix.society.linfen_app.R.string.can_not_auth), "知道了", new DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View view) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        } else {
            //登陆已失效
            DialogHelper.createDialog(this, getString(com.calvatix.society.linfen_app.R.string.login_faded), "知道了", new DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, View view) {
                    dialogInterface.dismiss();
                    // When the login has lapsed, only the positive button closes the screen.
                    finish();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, View view) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }
}
