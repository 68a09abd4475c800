/*
 * Entry screen for retirement authentication: the user picks self authentication, helping someone
 * else, or customer service. Both authentication choices first look up a service route from the
 * user's last stored location in the local database, and show a "not yet available" message when
 * none matches. Helping others opens ChangePayManActivity in helper mode. Self authentication
 * sends the user's identity to the route's pay-status service, and the returned user level decides
 * whether RetiredAuthInfoActivity opens with helpType 0 or a dialog explains why not. showUserInfo
 * applies the same level check to a UserInfo passed in through the IUserInfoView callback.
 */
package com.calvatix.ijj.linfen_society.view.activity.autiencate;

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

import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.bean.UserInfo;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.presenter.UserPresenter;
import com.calvatix.ijj.linfen_society.view.IUserInfoView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.pay.ChangePayManActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class ChooseAuthTypeActivity extends BaseActivity implements IUserInfoView {
  @Nullable
  @BindView(R.id.help_others_hint) TextView helpOthersHint;
  @Nullable
  @BindView(R.id.help_self_hint) TextView helpSelfHint;
  /**
   * Created at field initialisation with this activity as its view; in the shown code it is only
   * used to send the device token after a pay-status reply.
   */
  UserPresenter userPresenter = new UserPresenter(this);

  /**
   * Both DAOs are created in onCreate, and findRoutesForLocation reads through them on every
   * authentication click.
   */
  private RouteDaoUtil routeDao;
  private FavoriteLocationDaoUtil favoriteLocationDao;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reuses the pay-type layout; setHintTexts relabels its two options for authentication.
    setContentView(R.layout.activity_choose_pay_type);
    ButterKnife.bind(this);
    routeDao = new RouteDaoUtil(this);
    favoriteLocationDao = new FavoriteLocationDaoUtil(this);
    setTitleBar("退休认证", true, false);
    setHomeClickListener(v -> {
      finish();
    });

    setHintTexts();
  }

  private void setHintTexts() {
    helpOthersHint.setText("帮人认证");
    helpSelfHint.setText("自己认证");
  }

  @OnClick({ R.id.type_help_self, R.id.type_help_others, R.id.action_feedback }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.type_help_self:
        checkSelfAuth();

        break;
      case R.id.type_help_others:
        // Same route check as self authentication. agencyType "1" tells the picker it is choosing
        // a person to authenticate for, not to pay for.
        if (findRoutesForLocation().isEmpty()) {
          showMessage("该地区服务尚未开通");
        } else {
          startActivity(new Intent(this, ChangePayManActivity.class)
            .putExtra("insuranceType", "0")
            .putExtra("agencyType", "1"));//判断是否是帮人认证
        }

        break;
      case R.id.action_feedback:
        // Tells customer service which page it was opened from, using the AUTHENTICATE page value.
        Intent intent = new Intent(this, CustomerServiceActivity.class).putExtra("enterPage", AppConfig.APP_PAGE.AUTHENTICATE.getValue());
        intent.putExtra("type", "1");
        startActivity(intent);
        break;
    }
  }

  /**
   * Builds the request body from the logged-in user in AppSingleton and queries pay status on the
   * first matching route. It then branches on the reply's userLevel and, separately, on the
   * device-binding status.
   */
  private void checkSelfAuth() {
    if (AppSingleton.getInstance().getUserInfo() == null) {
      showMessage("该地区服务尚未开通");
      return;
    }
    ArrayMap<String, Object> map = new ArrayMap<>();
    map.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
    map.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
    // All three location parts must be non-empty for any of them to be sent. Otherwise the request
    // carries only id and name, even though the route itself comes from the database location.
    if (AppSingleton.getInstance().getFavoriteLocation() != null
      && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
      && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
      && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
      map.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
      map.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
      map.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
    }
    List<RouteEntity> routeEntities = findRoutesForLocation();
    if (routeEntities.isEmpty()) {
      showMessage("该地区服务尚未开通");
    } else {
      // When several routes match, only the first is used.
      String routeUrl = routeEntities.get(0).getRouteUrl();
      RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().createService(routeUrl).loadPayStatus(AppSingleton.getInstance().getPhone(), map),
        new HttpObserver<ResponseEntity<PayStatus>>(this, subscribeResult -> {
          // Result code 0 means success. Any other code shows the message that ApiException
          // extracts from the response, and no dialog or navigation follows.
          if (subscribeResult.getResultCode() == 0) {

            // Level "1" opens the authentication screen; any other non-null level shows
            // not_auth_user, and a null level shows can_not_auth.
            if (subscribeResult.getData().getUserLevel() != null) {
              if (subscribeResult.getData().getUserLevel().equals("1")) {
                startActivity(new Intent(this, RetiredAuthInfoActivity.class).putExtra("helpType", 0));
              } else {
                AppDialog.createOneButtonDialog(this, getString(R.string.not_auth_user), "知道了", new AppDialog.ButtonActionListener() {
                  @Override public void onPositiveClick(DialogInterface dialogInterface, View view) {
                    dialogInterface.dismiss();
                  }

                  @Override public void onNegativeClick(DialogInterface dialogInterface, View view) {
                    dialogInterface.dismiss();
                  }
                }).show();
              }
            } else {
              AppDialog.createOneButtonDialog(this, getString(R.string.can_not_auth), "知道了", new AppDialog.ButtonActionListener() {
                @Override public void onPositiveClick(DialogInterface dialogInterface, View view) {
                  dialogInterface.dismiss();
                }

                @Override public void onNegativeClick(DialogInterface dialogInterface, View view) {
                  dialogInterface.dismiss();
                }
              }).show();
            }
            //未绑定手机去绑定
            if (subscribeResult.getData().getUserDeviceBindStatus().equals("0")) {
              // Runs after whichever level branch ran, so a reply with binding status "0" triggers
              // sending the device token even when authentication was refused.
              userPresenter.sendDeviceToken();
            }
          } else {
            showMessage(ApiException.getApiExceptionMessage(subscribeResult));
          }
        }));
    }
  }

  /**
   * Returns an empty list when there is no logged-in user id or the stored location lacks
   * province, city or county. Otherwise it queries routes for that county with the fixed filter
   * arguments "0" and "1".
   */
  private List<RouteEntity> findRoutesForLocation() {
    FavoriteLocation location = null;
    if (AppSingleton.getInstance().getUserInfo() != null && AppSingleton.getInstance().getUserInfo().getUserId() != null) {
      location = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
    }
    return location != null && location.getProvince() != null && location.getCity() != null && location.getCounty() != null ? routeDao.queryRoutes(
      location.getProvince(), location.getCity(), location.getCounty(), "0", "1") : new ArrayList<>();
  }

  /**
   * The user is stored in AppSingleton first, then checked the same way as a pay-status reply, but
   * using cxjmUserLevel: "1" opens authentication, other text is refused, and empty text cannot
   * authenticate. With no user stored, the login dialog's confirm button closes this screen.
   */
  @Override public void showUserInfo(UserInfo userInfo) {
    AppSingleton.getInstance().setUserInfo(userInfo);
    if (AppSingleton.getInstance().getUserInfo() != null) {
      if (!TextUtils.isEmpty(userInfo.getCxjmUserLevel())) {
        if (userInfo.getCxjmUserLevel().equals("1")) {
          startActivity(new Intent(this, RetiredAuthInfoActivity.class).putExtra("helpType", 0));
        } else {
          AppDialog.createOneButtonDialog(this, getString(R.string.not_auth_user), "知道了", new AppDialog.ButtonActionListener() {
            @Override public void onPositiveClick(DialogInterface dialogInterface, View view) {
              dialogInterface.dismiss();
            }

            @Override public void onNegativeClick(DialogInterface dialogInterface, View view) {
              dialogInterface.dismiss();
            }
          }).show();
        }
      } else {
        AppDialog.createOneButtonDialog(this, getString(R.string.can_not_auth), "知道了", new AppDialog.ButtonActionListener() {
          @Override public void onPositiveClick(DialogInterface dialogInterface, View view) {
            dialogInterface.dismiss();
          }

          @Override public void onNegativeClick(DialogInterface dialogInterface, View view) {
            dialogInterface.dismiss();
          }
        }).show();
      }
    } else {
      AppDialog.createOneButtonDialog(this, getString(R.string.login_faded), "知道了", new AppDialog.ButtonActionListener() {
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

  @Override public void showRoutes(ArrayList<RouteEntity> routes) {

  }

  /**
   * Shared one-button message dialog; both callbacks only dismiss, so the user stays on this
   * screen.
   */
  @Override public void showMessage(String msg) {
    AppDialog.createOneButtonDialog(this, msg, "知道了", new AppDialog.ButtonActionListener() {
      @Override public void onPositiveClick(DialogInterface dialog, View view) {
        dialog.dismiss();
      }

      @Override public void onNegativeClick(DialogInterface dialog, View view) {
        dialog.dismiss();
      }
    }).show();
  }

  @Override public Context getContext3() {
    return ChooseAuthTypeActivity.this;
  }
}
