/*
 * Drives the "My" tab of the main screen: it shows the logged-in user's name and ID number, the
 * app version and a permission count, and decides which authentication entry is shown and what
 * tapping it does. Each resume runs refreshUserView, which reads the shared AppSingleton and, for
 * a logged-in user, calls requestPayStatus. That call finds a service URL from the route table for
 * the user's last saved location and, depending on the reply, asks AuthPresenter for the auth
 * cycle or binds an explanatory message to the entry. Presenters report back through the four view
 * interfaces this fragment implements.
 */
package com.calvatix.ijj.linfen_society.view.fragment.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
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

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.bean.UserInfo;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.presenter.AuthPresenter;
import com.calvatix.ijj.linfen_society.presenter.AutoUpdatePresenter;
import com.calvatix.ijj.linfen_society.presenter.SplashPresenter;
import com.calvatix.ijj.linfen_society.presenter.UserPresenter;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.IAuthView;
import com.calvatix.ijj.linfen_society.view.IAutoUpdateView;
import com.calvatix.ijj.linfen_society.view.ISplashView;
import com.calvatix.ijj.linfen_society.view.IUserInfoView;
import com.calvatix.ijj.linfen_society.view.activity.autiencate.RetiredAuthInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.FeedbackHistoryActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.MainActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.UserPayRecordActivity;
import com.calvatix.ijj.linfen_society.view.activity.profile.MyAgencyInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.profile.PersonalInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.AppendUserInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.LoginActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.calvatix.ijj.linfen_society.view.fragment.BaseFragment;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One fragment serves as the callback target for AuthPresenter, AutoUpdatePresenter,
 * SplashPresenter and UserPresenter. Several interface members (photo path, photo file, auth type,
 * download progress, routes) are left as no-ops here.
 */
public class MyFragment extends BaseFragment implements
    IAuthView,
    IAutoUpdateView,
    ISplashView,
    IUserInfoView {

  /**
   * Passed to authPresenter.loadAuthCycle. It starts true and is set to false in showError2 and
   * showAuthCycle. Nothing in this class sets it back to true, so any later load in the same
   * fragment instance passes false.
   */
  Boolean isAuthAllowed = true;

  @Nullable
  @BindView(R.id.mine_user_name)
  AppCompatTextView userName;
  @Nullable
  @BindView(R.id.mine_id_number)
  AppCompatTextView idNumber;
  @Nullable
  @BindView(R.id.my_message_sum)
  AppCompatTextView messageSum;

  @Nullable
  @BindView(R.id.version_code_text)
  AppCompatTextView versionCode;
  /**
   * The code below shows only one of these two containers at a time. authenticateContainer is the
   * "start authentication" entry, and retryAuthenticateContainer offers to revoke the last
   * authentication.
   */
  @BindView(R.id.action_retry_authenticate)
  TextView actionRetryAuthenticate;
  @BindView(R.id.to_authenticate_container)
  LinearLayout authenticateContainer;
  @BindView(R.id.retry_authenticate_container)
  RelativeLayout retryAuthenticateContainer;
  /**
   * Created in onCreateView, so it is null until the view is first created. It is replaced each
   * time the view is recreated.
   */
  AuthPresenter authPresenter;
  /**
   * Both DAOs are built in onAttach. getRouteList needs them, so it must not run before the
   * fragment is attached.
   */
  private RouteDaoUtil routeDao;
  private FavoriteLocationDaoUtil favoriteLocationDao;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    routeDao = new RouteDaoUtil(getContext());
    favoriteLocationDao = new FavoriteLocationDaoUtil(context);
  }

  /**
   * The login check runs first. A logged-in user without a favorite location in AppSingleton is
   * asked to pick one in SelectLocationActivity instead of seeing the pay records.
   */
  @OnClick(R.id.to_my_record)
  void myRecord() {
    if (OthersUtils.checkLoginOrPrompt(getContext())) {
      if (AppSingleton.getInstance().getFavoriteLocation() == null) {
        AppDialog.createConfirmDialog(getContext(),
            Html.fromHtml(
                "补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"),
            "立即补充",
            "放弃", new AppDialog.ButtonActionListener() {
              @Override
              public void onConfirm(DialogInterface dialog, View button) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), SelectLocationActivity.class));
              }

              @Override
              public void onCancel(DialogInterface dialog, View button) {
                dialog.dismiss();
              }
            }).show();
      } else {
        startActivity(new Intent(getContext(), UserPayRecordActivity.class));
      }
    }
  }

  @OnClick(R.id.to_personal_info)
  void toPersonalInfo() {

  }

  @OnClick(R.id.to_my_agent)
  void toMyAgent() {
    if (OthersUtils.checkLoginOrPrompt(getContext())) {
      startActivity(new Intent(getContext(), MyAgencyInfoActivity.class));
    }
  }

  @OnClick(R.id.to_my_questions)
  void toMyQuestions() {
    if (OthersUtils.checkLoginOrPrompt(getContext())) {
      startActivity(new Intent(getContext(), FeedbackHistoryActivity.class));
    }
  }

  /**
   * The finishing-activity guard keeps the dialog from being shown on a window that is going away.
   * Picasso fills the ImageView asynchronously, so the dialog opens at once and the image appears
   * later. The bundled drawable is shown if loading fails.
   */
  @OnClick(R.id.to_share_app)
  void showQRCode() {
    if (getActivity() != null && !getActivity().isFinishing()) {
      ImageView imageView = new ImageView(getContext());

      Picasso.with(getContext())
          .load("http://static.app.main.social-service.example/qrcode/linfen_500px.png")
          .error(R.drawable.app_qr_code)
          .into(imageView);

      new AlertDialog.Builder(getContext())
          .setTitle("APP二维码")
          .setView(imageView)
          .setCancelable(true)
          .show();
    }
  }

  /**
   * A sliding window of the five most recent tap times in uptime milliseconds. Slot 0 is the
   * oldest tap and the last slot is the newest. All slots start at zero.
   */
  private long[] clickTimestamps = new long[5];

  @OnClick(R.id.to_settings)
  void showServerChoice() {
    // 连续点击3s内5次，进行服务器选择调整
    //
    // A,B,C,D,E
    //
    // E-A < 3000 ms

    System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);

    // The arraycopy above shifts every entry one slot toward index 0, dropping the oldest tap. The
    // current time then goes into the freed last slot.
    clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();

    // The gesture fires when the oldest of the last five taps is no more than 3000 ms old.
    // Example: taps at 1000, 1500, 2000, 2500 and 3200 leave slot 0 at 1000, and 1000 >= 3200 -
    // 3000 = 200, so it fires. If the first tap was at 100, then 100 < 200 and nothing happens.
    // The window is not cleared after a hit, so another quick tap can fire it again.
    if (clickTimestamps[0] >= SystemClock.uptimeMillis() - 3000) {
      Toast.makeText(getActivity(),
          "您已在[3]s内连续点击【" + clickTimestamps.length + "】次~", Toast.LENGTH_SHORT).show();
      // The input dialog gates the server chooser. An empty entry does nothing. A wrong entry only
      // shows a failure toast. Only the matching entry dismisses the dialog explicitly and opens
      // showServerChooser.
      DialogUtility.input(getActivity(), "调试模式-选择服务器",
          "lfmnrwjejix",
          new DialogUtility.InputListener() {
            @Override
            public void onOkClick(EditText et, DialogInterface dialog, int which) {
              if (!TextUtils.isEmpty(et.getText())) {
                if (et.getText().toString().equals("codeisanart")) {
                  Toast.makeText(getActivity(), "验证成功", Toast.LENGTH_SHORT).show();
                  dialog.dismiss();
                  showServerChooser();
                } else {
                  Toast.makeText(getActivity(), "验证失败", Toast.LENGTH_SHORT).show();
                }
              }
            }
          }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface msg, int which) {
              msg.dismiss();
            }
          });
    }
  }

  /**
   * Delegates to the update presenter. Its results come back through showUpdateDialog,
   * onUpdateStart and showError.
   */
  @OnClick(R.id.check_for_update)
  void checkUpdate() {
    autoUpdatePresenter.checkUpdate();
  }

  /**
   * Opens PersonalInfoActivity, but only after the login check passes.
   */
  @OnClick(2131757488)
  void toSettings() {
    if (OthersUtils.checkLoginOrPrompt(getContext())) {
      startActivity(new Intent(getContext(),
          PersonalInfoActivity.class));
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The presenter is built before inflation because the auth callbacks below use it once the
    // view exists.
    authPresenter = new AuthPresenter(this);
    return inflater.inflate(R.layout.fragment_my, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The bound fields exist only after this call. refreshUserView in onResume relies on them
    // being non-null.
    ButterKnife.bind(this, view);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refreshing on every resume picks up changes made in other activities, such as a login or a
    // newly chosen location, when the user returns to this tab.
    refreshUserView();
  }

  /**
   * There are three cases. A logged-in user with user info gets name and ID filled in and a
   * pay-status request. A logged-in user without user info leaves those views untouched and sends
   * no request. A logged-out user gets a placeholder and a login prompt on the auth entry. The
   * version and permission count are then set in every case, unless the package lookup fails.
   */
  private void refreshUserView() {
    if (AppSingleton.getInstance().getLoggedIn()) {
      if (AppSingleton.getInstance().getUserInfo() != null) {
        userName.setText(AppSingleton.getInstance().getUserInfo().getUserName());
        if (AppSingleton.getInstance().getUserInfo().getIdNumber() != null) {
          idNumber.setText(AppSingleton.getInstance().getUserInfo().getIdNumber());
        } else {
          idNumber.setText("");
        }

        // Only called when user info exists, because requestPayStatus reads the user info fields
        // without a null check.
        requestPayStatus();
      }
    } else {
      // Logged-out state: the name is cleared, the ID line asks the user to log in first, and the
      // start entry opens a confirm dialog that leads to LoginActivity.
      userName.setText(null);
      idNumber.setText("请先登录...");
       authenticateContainer.setVisibility(View.VISIBLE);
      retryAuthenticateContainer.setVisibility(View.GONE);
      authenticateContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          AppDialog.createConfirmDialog(v.getContext(),
              "请先登录哦",
              "去登录",
              "稍后登录",
              new AppDialog.ButtonActionListener() {
                @Override
                public void onConfirm(DialogInterface dialog, View button) {
                  dialog.dismiss();
                  startActivity(
                      new Intent(v.getContext(), LoginActivity.class));
                }

                @Override
                public void onCancel(DialogInterface dialog, View button) {
                  dialog.dismiss();
                }
              }).show();
        }
      });
    }
    // Reads the app's own package info to get the version name. If NameNotFoundException is
    // thrown, the method returns early and the version text and message count keep their previous
    // values.
    PackageManager mPackageManager = getActivity().getPackageManager();
    PackageInfo info = null;
    try {
      info = mPackageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return;
    }

    String versionName = info != null ? info.versionName : null;
    versionCode.setText(versionName);
    // The badge shows the size of the singleton's permissions list, or "0" when the list is null.
    if (AppSingleton.getInstance().getPermissions() != null) {
      messageSum.setText(String.valueOf(AppSingleton.getInstance().getPermissions().size()));
    } else {
      messageSum.setText("0");
    }
  }

  /**
   * Builds the request extras from the singleton's user info. It then resolves a service base URL
   * for the user's region and either shows the "not yet available in this area" message on tap or
   * calls loadPayStatus with the stored phone number.
   */
  private void requestPayStatus() {
    ArrayMap<String, Object> extras = new ArrayMap<>();
    extras.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
    extras.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
    // The three location fields go into the extras only when all of them are non-empty. The route
    // itself is chosen separately by getRouteList, from the last FavoriteLocation stored for the
    // user id.
    if (AppSingleton.getInstance().getFavoriteLocation() != null
            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {

    extras.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
    extras.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
    extras.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());}
    List<RouteEntity> routeEntities = getRouteList();
    if (routeEntities.isEmpty()) {
      authenticateContainer.setVisibility(View.VISIBLE);
      retryAuthenticateContainer.setVisibility(View.GONE);
      authenticateContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
          showMessage("该地区服务尚未开通");
        }
      });
    } else {

      // When several routes match the region, only the first route's URL is used as the service
      // base.
      String url = routeEntities.get(0).getRouteUrl();
      // The call runs asynchronously. The visibility and click-handler changes below happen only
      // when the listener receives the response.
      RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance()
              .createService(url).loadPayStatus(AppSingleton.getInstance().getPhone(), extras),
          new HttpObserver(new HttpDataListener() {
        @Override
        public void onDataReceived(Object data) {
          final ResponseEntity<PayStatus> entity = (ResponseEntity<PayStatus>) data;
          // A result code of 0 takes the success branch. Any other code binds a tap that shows the
          // message ApiException derives from the response.
          if (entity.getResultCode() == 0) {
            if (entity.getData().getUserLevel() != null) {
              // A userLevel of "1" moves on to loading the auth cycle, whose outcome arrives in
              // showAuthCycle or showError2. Any other non-null level binds the not_auth_user
              // alert. A null level, handled below, binds the can_not_auth alert.
              if (entity.getData().getUserLevel().equals("1")) {
                authPresenter.loadAuthCycle(isAuthAllowed);
              } else {
                authenticateContainer.setVisibility(View.VISIBLE);
                retryAuthenticateContainer.setVisibility(View.GONE);
                authenticateContainer.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(final View view) {
                    AppDialog.createAlertDialog(getContext(),
                            getString(R.string.not_auth_user),
                            "知道了",
                            new AppDialog.ButtonActionListener() {
                              @Override
                              public void onConfirm(DialogInterface dialog, View button) {
                                dialog.dismiss();
                              }

                              @Override
                              public void onCancel(DialogInterface dialog, View button) {
                                dialog.dismiss();
                              }
                            }).show();
                  }
                });
              }

            } else {
              authenticateContainer.setVisibility(View.VISIBLE);
              retryAuthenticateContainer.setVisibility(View.GONE);
              authenticateContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                  AppDialog.createAlertDialog(getContext(),
                          getString(R.string.can_not_auth),
                          "知道了",
                          new AppDialog.ButtonActionListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog, View button) {
                              dialog.dismiss();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog, View button) {
                              dialog.dismiss();
                            }
                          }).show();
                }
              });
            }
            // A bind status of "0" makes UserPresenter send the device token. This check runs
            // whatever userLevel branch was taken above.
            if (entity.getData().getUserDeviceBindStatus().equals("0")) {
              userPresenter.sendDeviceToken();
            }

          } else {
            authenticateContainer.setVisibility(View.VISIBLE);
            retryAuthenticateContainer.setVisibility(View.GONE);
            authenticateContainer.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(final View view) {
                showMessage(ApiException.getApiExceptionMessage(entity));
              }
            });
          }
        }
      }));
    }
  }

  /**
   * Looks up the last FavoriteLocation stored for the current user id and queries routes for its
   * province, city and county. The result is an empty list when there is no user info or user id,
   * no stored location, or any of the three fields is null. Callers treat an empty list as
   * "service not available here".
   */
  private List<RouteEntity> getRouteList() {
    FavoriteLocation lastOne = null;
    if (AppSingleton.getInstance().getUserInfo() != null
            && AppSingleton.getInstance().getUserInfo().getUserId() != null) {
      lastOne = favoriteLocationDao.queryLastOneOrEmpty(
              AppSingleton.getInstance().getUserInfo().getUserId());
    }

    if (lastOne == null || lastOne.getProvince() == null
            || lastOne.getCity() == null || lastOne.getCounty() == null) {

      return new ArrayList<>();

    }

    return routeDao
        .queryRoutes(lastOne.getProvince(), lastOne.getCity(), lastOne.getCounty(),
                "0", "1");
  }

  /**
   * Forwards to the host activity. The cast assumes the host is MainActivity; any other host
   * throws ClassCastException.
   */
  @Override
  public void showUpdateDialog(String updateInfo, final String tempUrl, final boolean isForceUpdate) {
    ((MainActivity) getActivity()).showUpdateDialog(updateInfo, tempUrl, isForceUpdate);
  }

  @Override
  public void onDownloaded(File tempFile) {

  }

  @Override
  public void onProgress(int progress, long total) {

  }

  /**
   * When the activity is still alive, shows an alert saying the app is already on the latest
   * version.
   */
  @Override
  public void onUpdateStart() {
    if (getActivity() != null && !getActivity().isFinishing()) {
      AppDialog.createAlertDialog(getContext(),
          "当前已是最新版本",
          "知道了",
          new AppDialog.ButtonActionListener() {
            @Override
            public void onConfirm(DialogInterface dialog, View button) {
              dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog, View button) {
              dialog.dismiss();
            }
          }).show();
    }
  }

  /**
   * Forwards the message to the host MainActivity, with the same host assumption as
   * showUpdateDialog.
   */
  @Override
  public void showError(String msg) {
    ((MainActivity) getActivity()).showError(msg);
  }

  /**
   * The IAuthView photo and auth-type members have no role here. They report no path, no file and
   * type 0, and ignore setter calls.
   */
  @Nullable
  @Override
  public String getPhotoPath() {
        return null;
    }

    @Override
    public void setPhotoPath(String path) {

    }

    @Nullable
    @Override
    public File getPhotoFile() {
        return null;
    }

    @Override
    public int getAuthType() {


      return 0;


    }

    /**
     * Error path of the auth-cycle load. It clears isAuthAllowed, shows the start entry and binds
     * a tap that displays the error text from the presenter.
     */
    @Override
    public void showError2(final String msg) {
        isAuthAllowed = false;
        authenticateContainer.setVisibility(View.VISIBLE);
        retryAuthenticateContainer.setVisibility(View.GONE);
        authenticateContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                        showMessage(msg);
                    }
            });
    }

    @Override
    public void setAuthType(int authType) {

    }

    /**
     * Returns the host activity, or null if the fragment is detached.
     */
    @Override
    public Context getContext2() {
        return getActivity();
    }

    /**
     * An authStatus of "-2" shows the start entry, which opens RetiredAuthInfoActivity with
     * helpType 0. Any other status shows the revoke entry. Its confirm dialog warns that the
     * latest auth record will be deleted and, if confirmed, calls resetAuthenticate.
     */
    @Override
    public void showAuthCycle(AuthCycle authCycle) {
        isAuthAllowed = false;
        if (authCycle.getAuthStatus().equals("-2")) {
                authenticateContainer.setVisibility(View.VISIBLE);
                retryAuthenticateContainer.setVisibility(View.GONE);
                authenticateContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                                startActivity(new Intent(getContext(), RetiredAuthInfoActivity.class)
                                        .putExtra("helpType",
                                                0));
                            }
                    });
            } else {
                authenticateContainer.setVisibility(View.GONE);
                retryAuthenticateContainer.setVisibility(View.VISIBLE);
                retryAuthenticateContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                                AppDialog.createConfirmDialog(view.getContext(),
                                        "撤销后将会删除您最近一次的认证记录，是否确认？",
                                        "确认",
                                        "取消",
                                        new AppDialog.ButtonActionListener() {
                                                @Override
                                                public void onConfirm(DialogInterface dialog, View button) {
                                                        dialog.dismiss();
                                                        resetAuthenticate();
                                                    }

                                                @Override
                                                public void onCancel(DialogInterface dialog, View button) {
                                                        dialog.dismiss();
                                                    }
                                            }).show();
                            }
                    });
            }
    }

    /**
     * Uses the same route lookup as requestPayStatus and calls resetLastAuthenticate on the first
     * route's URL with the stored phone number. HttpResultFunc maps the response before it reaches
     * the listener.
     */
    private void resetAuthenticate() {
        List<RouteEntity> routeEntities = getRouteList();
        if (routeEntities.isEmpty()) {
                showMessage("该地区服务尚未开通");
            } else {

                String url = routeEntities.get(0).getRouteUrl();
                RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance()
                        .createService(url)
                        .resetLastAuthenticate(AppSingleton.getInstance().getPhone())
                        .map(new HttpResultFunc<>()),
                    new HttpObserver(getActivity(), new HttpDataListener() {
                        @Override
                        public void onDataReceived(Object data) {
                            // After a successful reset, the auth flow reopens only if the user is
                            // still logged in and checkUserInfoComplete passes. Otherwise the user
                            // sees the relevant prompt instead.
                            if (OthersUtils.checkLoginOrPrompt(getContext())) {
                                if (checkUserInfoComplete()) {
                                        startActivity(new Intent(getContext(),
                                                RetiredAuthInfoActivity.class)
                                                .putExtra("helpType", 0));
                                    }
                            }
                        }
                    }));
              }
    }

    /**
     * Shows the same single-button alert as showMessage, for callers of this interface method.
     */
    @Override
    public void showMessage2(String msg) {
        AppDialog.createAlertDialog(getContext(),
                msg,
                "知道了",
                new AppDialog.ButtonActionListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog, View button) {
                                dialog.dismiss();
                            }

                        @Override
                        public void onCancel(DialogInterface dialog, View button) {
                                dialog.dismiss();
                            }
                    }).show();
    }

    /**
     * Returns true only when the user name and ID number are non-empty and a favorite location is
     * set. Otherwise it shows one prompt and returns false: missing name or ID is checked first,
     * then the missing location. It assumes user info in AppSingleton is non-null.
     */
    boolean checkUserInfoComplete() {
        if (TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName())
            || TextUtils
            .isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
                AppDialog.createConfirmDialog(getContext(),
                        Html.fromHtml(getString(R.string.complete_user_info_hint)),
                        "完善",
                        "忽略",
                        new AppDialog.ButtonActionListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog, View button) {
                                        dialog.dismiss();
                                        startActivity(new Intent(getContext(),
                                                AppendUserInfoActivity.class));
                                    }

                                @Override
                                public void onCancel(DialogInterface dialog, View button) {
                                        dialog.dismiss();
                                    }
                            }).show();
            } else if (AppSingleton.getInstance().getFavoriteLocation() == null) {
                AppDialog.createConfirmDialog(getContext(),
                        Html.fromHtml(
                                "补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"),
                        "立即补充",
                        "放弃", new AppDialog.ButtonActionListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog, View button) {
                                dialog.dismiss();
                                startActivity(new Intent(getContext(),
                                        SelectLocationActivity.class).putExtra("isFeedback", true));
                            }

                            @Override
                            public void onCancel(DialogInterface dialog, View button) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                return true;
            }
        return false;
    }

  /**
   * Created when the fragment object is constructed, before attach. It is detached in onDestroy,
   * so update callbacks are not expected after that point.
   */
  private AutoUpdatePresenter autoUpdatePresenter = new AutoUpdatePresenter(this);

  @Override
  public void onDestroy() {
    super.onDestroy();
    autoUpdatePresenter.detach();
  }

  /**
   * Gives the presenter the stored lastModifyTime value from errorMessagePreference. It returns
   * "1" when nothing has been saved.
   */
  @Nullable
  @Override
  public String getToken() {
    SharedPreferences pref = getActivity().getSharedPreferences("errorMessagePreference", 0);
    return pref.getString("lastModifyTime", "1");
    }

  /**
   * Shows a toast saying server selection failed and asking the user to retry.
   */
  @Override
  public void onSplashFinish() {
    Toast.makeText(getContext(), "选择服务器失败,请重试", Toast.LENGTH_SHORT).show();
    }

  SplashPresenter splashPresenter = new SplashPresenter(this);

  /**
   * The configuration endpoint currently selected. It starts at the release server.
   * showServerChooser can change it, and getVersion returns it.
   */
  String serverUrl = "http://config.app.social-service.example/control-center/configuration/app/V1";

  /**
   * Returns the configuration URL held in serverUrl, not a version number.
   */
  @Override
  public String getVersion() {
    return serverUrl;
    }

  /**
   * Resets local login state in order. It clears the token, marks userStatus -1 and isDb true, and
   * nulls the stored name, ID and phone. It sets employee_level to "-1", clears the user fields in
   * AppSingleton and resets the camera-tip flag. The singleton is cleared before MainActivity is
   * started, so that activity finds the user logged out.
   */
  @Override
  public void onNavigate() {
    SharedPreferences
        preferences = getActivity().getSharedPreferences("token_preference", 0);
    SharedPreferences.Editor edit = preferences.edit();
    edit.putString("token", null);
    edit.apply();

    // The two editors target the same preference file. Each apply() commits only the keys it
    // staged.
    SharedPreferences setting1 = getActivity()
        .getSharedPreferences("baseUserInfoPreference", 0);
    SharedPreferences.Editor editor1 = setting1.edit();
    editor1.putInt("userStatus", -1);
    editor1.putBoolean("isDb", true);
    editor1.apply();

    SharedPreferences setting2 = getActivity()
        .getSharedPreferences("baseUserInfoPreference", 0);
    SharedPreferences.Editor editor2 = setting2.edit();
    editor2.putString("userName", null);
    editor2.putString("userIdNumber",
        null);
    editor2.putString("userPhoneNumber", null);
    editor2.apply();

    SharedPreferences setting10 = getActivity()
        .getSharedPreferences("employee_preference", 0);
    SharedPreferences.Editor editor8 = setting10.edit();
    editor8.putString("employee_level", "-1");
    editor8.apply();

    AppSingleton.getInstance().setPhone(null);
    AppSingleton.getInstance().setUserInfo(null);
    AppSingleton.getInstance().setAccountInfo(null);
    AppSingleton.getInstance().setLoggedIn(false);
    AppSingleton.getInstance().setSocialCardInfo(null);

    SharedPreferences setting11 = getActivity()
        .getSharedPreferences("showCameraTip", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor11 = setting11.edit();
    editor11.putBoolean(
        "isShowCameraTip", false);
    editor11.apply();

    // FLAG_ACTIVITY_SINGLE_TOP reuses an existing MainActivity at the top of the stack instead of
    // stacking another one.
    startActivity(new Intent(getActivity(), MainActivity.class).addFlags(
        Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

  /**
   * Reads the saved server key, which defaults to "release_server". It preselects the matching
   * item and sets serverUrl to match. An unknown saved key leaves item 0 checked and serverUrl
   * unchanged.
   */
  void showServerChooser() {
    final SharedPreferences sharedPreferences = getActivity()
        .getSharedPreferences("usingServerPreference",
            Context.MODE_PRIVATE);
    String serverChoice = sharedPreferences
        .getString("usingServer", "release_server");

    // The indices 0, 1 and 2 must follow the order of R.array.server_choice: release, test, then
    // the third test server. The switch below relies on the same order.
    Integer checkedItem = 0;

    if (serverChoice.equals("release_server")) {
      checkedItem = 0;
      serverUrl = "http://config.app.social-service.example/control-center/configuration/app/V1";
    } else if (serverChoice.equals("test_server")) {
      checkedItem = 1;
      serverUrl = "http://172.16.5.207/control-center/configuration/app/V1";
      } else if (serverChoice.equals("sx_test_server")) {
      checkedItem = 2;
      serverUrl = "http://config.app.data-provider.example/control-center/configuration/app/V1";
    }

    final SharedPreferences.Editor editor = sharedPreferences.edit();
    new AlertDialog.Builder(getContext()).setSingleChoiceItems(
        getResources().getStringArray(R.array.server_choice), checkedItem,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                        // Each selection immediately updates serverUrl and stages the matching key
                        // in the editor. Nothing is persisted until the confirm button calls
                        // apply(). An index outside 0..2 changes nothing.
                        switch (which) {
                            case 0:
                                serverUrl = "http://config.app.social-service.example/control-center/configuration/app/V1";
                                editor.putString("usingServer", "release_server");
                                break;
                            case 1:
                                serverUrl = "http://172.16.5.207/control-center/configuration/app/V1";
                                editor.putString("usingServer", "test_server");
                                break;
                            case 2:
                                serverUrl = "http://config.app.data-provider.example/control-center/configuration/app/V1";
                                editor.putString("usingServer", "sx_test_server");
                                break;
                        }
                    }
            }).setPositiveButton(
        "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Maps serverUrl back to its profile name on AppSingleton. serverUrl is
                        // only ever assigned one of the three URLs tested here, so one branch
                        // always matches.
                        if (serverUrl
                                .equals("http://config.app.social-service.example/control-center/configuration/app/V1")) {
                                AppSingleton.getInstance().setServerProfileUrl("release_server");
                            } else if (serverUrl.equals(
                                    "http://172.16.5.207/control-center/configuration/app/V1")) {
                                AppSingleton.getInstance().setServerProfileUrl("test_server");
                            } else if (serverUrl.equals(
                                    "http://config.app.data-provider.example/control-center/configuration/app/V1")) {
                                        AppSingleton.getInstance()
                                                .setServerProfileUrl("sx_test_server");
                                    }
                                // The choice is persisted and the dialog closed before loadSplash
                                // runs.
                                editor.apply();
                                dialog.dismiss();
                                splashPresenter.loadSplash();
                    }
                }).setNegativeButton(
                    "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                        }).show();
    }

  /**
   * Returns the host activity, or null if the fragment is detached.
   */
  @Override
  public Context getContext3() {
    return getActivity();
    }

  /**
   * Created at construction. requestPayStatus uses it to send the device token when the device is
   * not yet bound.
   */
  UserPresenter userPresenter = new UserPresenter(this);

  /**
   * Stores the received user info in AppSingleton before branching. Null info shows the
   * login_faded alert. A cxjmUserLevel of "1" opens RetiredAuthInfoActivity with helpType 0. Any
   * other non-empty level shows not_auth_user, and an empty level shows can_not_auth.
   */
  @Override
  public void showUserInfo(UserInfo userInfo) {
    AppSingleton.getInstance().setUserInfo(userInfo);
    if (AppSingleton.getInstance().getUserInfo() != null) {
      if (!TextUtils.isEmpty(userInfo.getCxjmUserLevel())) {
                if (userInfo.getCxjmUserLevel().equals("1")) {
                    startActivity(new Intent(getContext(), RetiredAuthInfoActivity.class)
                            .putExtra("helpType", 0));
                } else {
                    AppDialog.createAlertDialog(getContext(),
                            getString(R.string.not_auth_user),
                            "知道了",
                            new AppDialog.ButtonActionListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog, View button) {
                                    dialog.dismiss();
                                }

                                @Override
                                    public void onCancel(DialogInterface dialog, View button) {
                                        dialog.dismiss();
                                    }
                                }).show();
                }

            } else {
                AppDialog.createAlertDialog(getContext(),
                        getString(R.string.can_not_auth),
                        "知道了",
                        new AppDialog.ButtonActionListener() {
                                @Override
                                public void onConfirm(DialogInterface dialog, View button) {
                                        dialog.dismiss();
                                    }

                                @Override
                                public void onCancel(DialogInterface dialog, View button) {
                                        dialog.dismiss();
                                    }
                            }).show();
            }
        } else {
            AppDialog.createAlertDialog(getContext(),
                    getString(R.string.login_faded),
                    "知道了",
                    new AppDialog.ButtonActionListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog, View button) {
                                    dialog.dismiss();
                                }

                            @Override
                            public void onCancel(DialogInterface dialog, View button) {
                                    dialog.dismiss();
                                }
                        }).show();
        }
  }

  @Override
  public void showRoutes(ArrayList<RouteEntity> routeEntities) {
  }

  /**
   * The title text is displayed through MainActivity.showError.
   */
  @Override
  public void showTitle(String title) {
    ((MainActivity) getActivity()).showError(title);
  }

  /**
   * Single-button alert whose buttons only dismiss it. The click handlers bound in
   * requestPayStatus and showError2 use it to explain why the auth entry cannot proceed.
   */
  @Override
  public void showMessage(String message) {
    AppDialog.createAlertDialog(getContext(),
        message,
        "知道了",
        new AppDialog.ButtonActionListener() {
                @Override
                public void onConfirm(DialogInterface dialog, View button) {
                        dialog.dismiss();
                    }

                @Override
              public void onCancel(DialogInterface dialog, View button) {
                dialog.dismiss();
              }
            }).show();
    }
}
