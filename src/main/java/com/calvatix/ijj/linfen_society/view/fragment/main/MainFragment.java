/*
 * Drives the app's home screen. On each resume it restores the saved session from shared
 * preferences, loads the user through UserPresenter, and fetches system messages, banner images
 * and per-route notifications over Retrofit with RxJava. Results come back through the
 * IUserInfoView callbacks and HttpObserver lambdas, which update the shared AppSingleton, the
 * local route and favorite-location tables, and the visible views. The firstLoad flag is shared by
 * every request: only requests made while it is true hand the activity or context to HttpObserver,
 * and the first response clears it. Menu clicks open feature screens only once login, profile and
 * insured location are complete; otherwise they prompt the user.
 */
package com.calvatix.ijj.linfen_society.view.fragment.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ToxicBakery.viewpager.transforms.StackTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.lorvalio.android_cancer.network_wrapper.utils.NetUtility;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.DialogViewPagerAdapter;
import com.calvatix.ijj.linfen_society.bean.BannerImage;
import com.calvatix.ijj.linfen_society.bean.SystemMessage;
import com.calvatix.ijj.linfen_society.bean.SystemNotification;
import com.calvatix.ijj.linfen_society.bean.UserInfo;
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
import com.calvatix.ijj.linfen_society.presenter.UserPresenter;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.IUserInfoView;
import com.calvatix.ijj.linfen_society.view.activity.autiencate.ChooseAuthTypeActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.ContactUsActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.LawsActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.NoticeHistoryActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.SystemMessageActivity;
import com.calvatix.ijj.linfen_society.view.activity.pay.PayPremiumsActivity;
import com.calvatix.ijj.linfen_society.view.activity.query.IntegratedQueryActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.AppendUserInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.LoginActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.calvatix.ijj.linfen_society.view.fragment.BaseFragment;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainFragment extends BaseFragment implements IUserInfoView {
  /**
   * Auto-turning banner that loadBannerImages fills and onStop stops.
   */
  ConvenientBanner banner;
  /**
   * loadSystemMessages switches this between the new-message and plain icons, depending on whether
   * the latest message is newer than the stored time.
   */
  AppCompatImageView messageIcon;

  @Nullable
  @BindView(R.id.checkout_user)
  TextView checkoutUser;

  /**
   * Created at field initialization with this fragment as its view, so it can report back through
   * the IUserInfoView methods implemented below. It is detached in onDestroy.
   */
  private UserPresenter userPresenter = new UserPresenter(this);

  FavoriteLocationDaoUtil favoriteLocationDao;
  private RouteDaoUtil routeDao;
  private TextView locationText;

  private View menuView;
  private View loginHint;
  private View loginButton;

  /**
   * Both DAOs are created here, before any view or resume callback, because onResume and the later
   * callbacks use them. After super.onAttach, getContext() returns the same context that was
   * passed in.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    routeDao = new RouteDaoUtil(getContext());
    favoriteLocationDao = new FavoriteLocationDaoUtil(context);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_main,container,false);
  }

  /**
   * Shared by all requests in this class. While it is true, requests pass the activity or context
   * to HttpObserver instead of null. The first response from any of them, or showUserInfo or
   * showMessage, sets it false, so later refreshes on resume go without it.
   */
  boolean firstLoad = true;

  /**
   * Binds views and wires the fixed click handlers once per view. The parts that depend on login
   * are delegated to updateLoginViews, which runs again whenever login state changes.
   */
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    AppCompatTextView actionTitle = view.findViewById(R.id.action_title);
    actionTitle.setText(getString(R.string.app_name));

    // Notice history opens only when OthersUtils.checkLoginOrPrompt returns true.
    view.findViewById(R.id.action_menu_notice_history).setOnClickListener(v -> {
      if (OthersUtils.checkLoginOrPrompt(getContext())) {
        startActivity(new Intent(getContext(), NoticeHistoryActivity.class));
      }
    });

    // The contact and message screens open without a login check.
    view.findViewById(R.id.action_menu_contact).setOnClickListener(v -> startActivity(new Intent(getContext(), ContactUsActivity.class)));
    locationText = view.findViewById(R.id.action_select_location);
    messageIcon = view.findViewById(R.id.main_menu_message);
    messageIcon.setOnClickListener(v -> startActivity(new Intent(getContext(), SystemMessageActivity.class)));
    banner = view.findViewById(R.id.convenientBanner);
    menuView = view.findViewById(R.id.main_menu_view);
    loginHint = view.findViewById(R.id.login_hint);
    loginButton = view.findViewById(R.id.login_button);
    // Renders whatever login state AppSingleton already holds; onResume then refreshes it through
    // checkLoginState.
    updateLoginViews();
  }

  /**
   * Asks the server for system messages, tagging the request with the app version. The newest
   * message's release time decides whether to show the new-message icon, and the popover field
   * decides which messages go into a dialog. Returns early when detached, since every step needs
   * the activity.
   */
  private void loadSystemMessages() {
    if (getActivity() == null) {
      return;
    }
    ArrayMap<String, Object> params = new ArrayMap<>();

    // If the package lookup fails, the exception is printed and the request goes out without an
    // appVersion entry.
    try {
      params.put("appVersion", "Linfen-Android-" + getActivity().getPackageManager().
        getPackageInfo(getActivity().getPackageName(), 16384).versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    Observable observable = RetrofitEngine.getInstance().getAppService().loadSysMessage(params);
    // The response is cast unchecked to a ResponseEntity holding a SystemMessage list. A non-zero
    // result code shows the API error message in a one-button dialog instead.
    HttpObserver httpObserver = new HttpObserver(firstLoad ? getActivity() : null, model -> {
      ResponseEntity<List<SystemMessage>> result = (ResponseEntity<List<SystemMessage>>) model;
      firstLoad = false;
      if (result.getResultCode() == 0) {
        // An empty list leaves nothing to compare or show, and a finishing activity cannot host
        // dialogs.
        if (result.getData() == null || result.getData().isEmpty() || getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        // Picks the greatest message by SystemMessage's own compareTo; its release time is then
        // compared with the stored one. The list is non-empty here, so max does not throw.
        SystemMessage systemMessage = Collections.max(result.getData());
        SharedPreferences sp = getActivity().getSharedPreferences("systemMessageLastModifyTime", Context.MODE_PRIVATE);
        // Defaults to the epoch string when nothing is stored, so on first run any parseable
        // release time counts as newer.
        String nowValue = sp.getString("systemMessageLastModifyTimeValue", "1970-01-01 00:00:00");
        if (systemMessage != null) {
          // Both the stored time and the release time must match yyyy-MM-dd HH:mm:ss. A parse
          // failure is printed and skips the icon update, but not the popover step below.
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

          try {
            Date date = format.parse(nowValue);
            // Example: a stored time of 10:00 and a release time of 11:00 on the same day make the
            // message new. The stored time advances to the release time, the icon switches to the
            // new-message drawable, the singleton debug-mode flag is set, and SYSMSG_REPEAT_VALUE
            // is reset to true. An equal or older release time takes the else branch.
            if (date.before(format.parse(systemMessage.getReleaseTime()))) {
              SharedPreferences.Editor editor = sp.edit();
              editor.putString("systemMessageLastModifyTimeValue", systemMessage.getReleaseTime());
              editor.apply();
              messageIcon.setImageResource(R.drawable.ic_new_message);
              AppSingleton.getInstance().setDebugMode(true);
              SharedPreferences sp3 = getActivity().getSharedPreferences("sysMsgRepeat", Context.MODE_PRIVATE);
              SharedPreferences.Editor editor3 = sp3.edit();
              editor3.putBoolean("SYSMSG_REPEAT_VALUE", true);
              editor3.apply();
            } else {
              messageIcon.setImageResource(R.drawable.ic_personal_message);
              AppSingleton.getInstance().setDebugMode(false);
            }
          } catch (ParseException e) {
            e.printStackTrace();
          }
        }

        // Only messages whose popover field equals "1" go into the dialog.
        List<SystemMessage> messageList = new ArrayList<>();
        for (SystemMessage msg : result.getData()) {
          if (msg.getPopover().equals("1")) {
            messageList.add(msg);
          }
        }
        // && binds tighter than ||, so the dialog shows when there are popover messages and the
        // debug-mode flag is set, or whenever the log-enabled flag is set, even with an empty
        // list.
        if (!messageList.isEmpty() && AppSingleton.getInstance().isDebugMode() || AppSingleton.getInstance().isLogEnabled()) {
          showMessageDialog(messageList);
        }
      } else {
        AppDialog.a(getActivity(), ApiException.getApiExceptionMessage(result),
          "知道了", new AppDialog.ButtonActionListener() {
            @Override
            public void a(DialogInterface dialogInterface, View positiveBtn) {
              dialogInterface.dismiss();
            }

            @Override
            public void b(DialogInterface dialogInterface, View cancelBtn) {
              dialogInterface.dismiss();
            }
          }).show();
      }
    });

    RetrofitEngine.subscribeAsync(observable, httpObserver);

  }

  /**
   * Builds a card dialog with one ViewPager page per message and tab dots as the page indicator.
   * It clears the singleton log-enabled flag first, so the || branch in loadSystemMessages fires
   * at most once until that flag is set again.
   */
  private void showMessageDialog(List<SystemMessage> messages) {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    AppSingleton.getInstance().setLogEnabled(false);
    List<View> views = new ArrayList<>();
    View view;
    for (SystemMessage message : messages) {
      // Each page is inflated with no parent and handed to DialogViewPagerAdapter as part of a
      // list.
      view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_pager_item, null);
      ((TextView) view.findViewById(R.id.dialog_time)).setText(message.getReleaseTime());
      ((TextView) view.findViewById(R.id.dialog_content)).setText(message.getContent());
      views.add(view);
    }
    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.card_view_pager_dialog, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setView(dialogView);
    AlertDialog dialog = builder.create();
    // A transparent window background lets the card layout show instead of the default dialog
    // frame.
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    final ViewPager dialogViewPager = dialogView.findViewById(R.id.dialog_view_pager);
    // Keeps up to two pages on each side of the current one, so with three or fewer messages no
    // page is destroyed while swiping.
    dialogViewPager.setOffscreenPageLimit(2);
    dialogViewPager.setAdapter(new DialogViewPagerAdapter(views));
    TabLayout tabLayout = dialogView.findViewById(R.id.tab_layout);
    // The second argument, true, lets the TabLayout refresh when the pager's adapter content
    // changes.
    tabLayout.setupWithViewPager(dialogViewPager, true);

    // If the no-repeat box is checked on close, SYSMSG_REPEAT_VALUE is written false. Otherwise
    // the true value written when a newer message arrived stays.
    dialogView.findViewById(R.id.dialog_action_close).setOnClickListener(v -> {
      CheckBox checkBox = dialogView.findViewById(R.id.no_repeat);
      if (checkBox.isChecked()) {
        SharedPreferences sp2 = getActivity().getSharedPreferences("sysMsgRepeat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putBoolean("SYSMSG_REPEAT_VALUE", false);
        editor2.apply();
      }
      dialog.dismiss();
    });
    // Outside touches no longer dismiss the dialog; the close button handler is where the checkbox
    // is read.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();

    // Window attributes are changed after show(), so full width and centering apply to the window
    // the dialog has already set up.
    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.gravity = Gravity.CENTER;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(layoutParams);
    window.setWindowAnimations(R.style.dialog_anim);
  }

  /**
   * Asks the server, using the phone value held in AppSingleton, whether a password is set, and
   * stores the boolean in the singleton's push-enabled flag on result code 0. Other codes are
   * ignored; this observer is built without a context.
   */
  private void checkPasswordSet() {
    Observable observable = RetrofitEngine.getInstance().getAppService().isSetPwd(AppSingleton.getInstance().getPhone());
    HttpObserver httpObserver = new HttpObserver(model -> {
      ResponseEntity<Boolean> result = (ResponseEntity<Boolean>) model;
      if (result.getResultCode() == 0) {
        AppSingleton.getInstance().setPushEnabled(result.getData());
      }
    });
    RetrofitEngine.subscribeAsync(observable, httpObserver);
  }

  /**
   * Restores session values from preferences and either reloads the user or falls back to
   * logged-out views. It is called from onResume and again from the retry button of its own
   * offline dialog.
   */
  private void checkLoginState() {
    if (null == getActivity()) {
      return;
    }
    SharedPreferences pref = getActivity().getSharedPreferences("token_preference", Context.MODE_PRIVATE);
    String token = pref.getString("token", null);
    // The stored token goes into the singleton's phone field and the stored userIdNumber into its
    // token field. checkPasswordSet and loadNotifications later pass getPhone() to the server.
    AppSingleton.getInstance().setPhone(token);
    SharedPreferences baseUserInfoPreference = getActivity().getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
    String userName = baseUserInfoPreference.getString("userIdNumber", null);
    // A null token means no saved session; an empty but non-null token still takes the logged-in
    // path here.
    if (token != null) {
      if (!TextUtils.isEmpty(userName)) {
        AppSingleton.getInstance().setToken(userName);
      }
      if (NetUtility.isNetworkAvailable(getContext())) {
        // Loads the user, passing firstLoad; the outcome is reported back through the
        // IUserInfoView methods below.
        userPresenter.loadUserInfo(firstLoad);
      } else {
        if (!getActivity().isFinishing()) {
          // When offline, confirm dismisses the dialog and re-runs checkLoginState, which shows
          // this dialog again while the network stays down. The other button leaves the screen as
          // it is.
          AppDialog.a(getContext(),
            "您的网络状况不佳。请检查网络后,点击确认按钮获取您的信息", "确认",
            new AppDialog.ButtonActionListener() {
              @Override
              public void a(DialogInterface dialogInterface, View positiveBtn) {
                dialogInterface.dismiss();
                checkLoginState();
              }

              @Override
              public void b(DialogInterface dialogInterface, View cancelBtn) {
                dialogInterface.dismiss();
              }
            }).show();
        }
      }
    } else {
      // The logged-out state is written before the activity check, so the singleton is correct
      // even when the views cannot be updated.
      AppSingleton.getInstance().setLoggedIn(false);
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
      updateLoginViews();
    }
  }

  /**
   * Switches between the login prompt and the feature menu based on AppSingleton's logged-in flag,
   * re-installs the location click handler, and triggers notification and banner loads. It runs
   * from onViewCreated, checkLoginState and showUserInfo, so those loads repeat on each of those
   * calls.
   */
  private void updateLoginViews() {

    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    if (!AppSingleton.getInstance().getLoggedIn()) { // enable login
      checkoutUser.setText("点击登录");
      checkoutUser.setVisibility(View.VISIBLE);
      loginButton.setVisibility(View.VISIBLE);
      loginHint.setVisibility(View.VISIBLE);
      menuView.setVisibility(View.GONE);
    } else {
      menuView.setVisibility(View.VISIBLE);
      loginHint.setVisibility(View.GONE);
      checkoutUser.setVisibility(View.GONE);
      loginButton.setVisibility(View.GONE);
    }

    // The logged-in flag is read at click time, not when the listener is set, so a later login
    // takes effect without rebinding.
    locationText.setOnClickListener(v -> {
      if (AppSingleton.getInstance().getLoggedIn()) {
        startActivity(new Intent(getContext(), SelectLocationActivity.class));
      } else {
        AppDialog.a(getContext(), "请先登录哦", "去登录", "稍后登录", new AppDialog.ButtonActionListener() {
          @Override
          public void a(DialogInterface dialogInterface, View positiveBtn) {
            dialogInterface.dismiss();
            startActivity(new Intent(getContext(), LoginActivity.class));
          }

          @Override
          public void b(DialogInterface dialogInterface, View cancelBtn) {
            dialogInterface.dismiss();
          }
        }).show();
      }
    });

    // Notifications need the user's route ids, which exist only after showUserInfo has stored the
    // user info.
    if (AppSingleton.getInstance().getLoggedIn()) {
      loadNotifications();
    }
    loadBannerImages();

  }

  /**
   * Requests banner images for this app version and starts the banner on success. If the activity
   * is gone, the request is still sent, with an empty version after the prefix.
   */
  private void loadBannerImages() {
    try {
      String versionName = "";
      if (getActivity() != null && !getActivity().isFinishing()) {
        PackageInfo packageInfo = getActivity().getPackageManager().
          getPackageInfo(getActivity().getPackageName(), 1);
        if (packageInfo != null) {
          versionName = packageInfo.versionName;
        }
      }
      // After mapping through HttpResultFunc, the observer casts the value straight to a
      // BannerImage list. loadSystemMessages, by contrast, receives the ResponseEntity itself.
      Observable observable = RetrofitEngine.getInstance().getAppService().loadBannerImages("Linfen-Android-" + versionName).map(new HttpResultFunc<List<BannerImage>>());
      HttpObserver httpObserver = new HttpObserver(firstLoad ? getContext() : null, model -> {
        List<BannerImage> data = (List<BannerImage>) model;
        firstLoad = false;
        // Each call replaces the banner pages and restarts turning. Pages change every 2500 ms,
        // and each scroll animation lasts 1200 ms.
        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {

          @Override
          public LocalImageHolderView createHolder() {
            return new LocalImageHolderView();
          }
        }, data).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
          .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
          .setPageTransformer(new StackTransformer()).startTurning(2500L);
        banner.setScrollDuration(1200);
      });

      RetrofitEngine.subscribeAsync(observable, httpObserver);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Banner page holder. createView must run before UpdateUI, because UpdateUI loads into the
   * ImageView that createView stored.
   */
  public class LocalImageHolderView implements com.bigkoo.convenientbanner.holder.Holder<BannerImage> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
      imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerImage data) {
      // Picasso shows the placeholder drawable until the image at the URL has loaded.
      Picasso.with(context).load(data.getImageUrl()).placeholder(R.drawable.placeholder).into(imageView);
    }

  }

  @Override
  public void onStop() {
    super.onStop();
    // 停止翻页
    banner.stopTurning();
  }

  /**
   * For each of the user's route ids, looks up the locally saved route and asks that route's own
   * server for notifications, so one request goes out per usable route. Returns early when there
   * is no user info or no route ids.
   */
  private void loadNotifications() {
    if (getActivity() == null || AppSingleton.getInstance().getUserInfo() == null
      || AppSingleton.getInstance().getUserInfo().getRouteId() == null
      || AppSingleton.getInstance().getUserInfo().getRouteId().isEmpty()) {
      return;
    }

    for (Long id : AppSingleton.getInstance().getUserInfo().getRouteId()) {
      // Null ids are skipped, as are routes missing any location, insurance type or URL field,
      // since each of these is needed to build the request.
      if (id == null) {
        continue;
      }
      // look up the locally stored route for this route id
      RouteEntity route = routeDao.queryRouteById(id);
      if (route == null || TextUtils.isEmpty(route.getProvince()) || TextUtils.isEmpty(route.getCity())
        || TextUtils.isEmpty(route.getCounty()) || TextUtils.isEmpty(route.getInsuranceType()) ||
        TextUtils.isEmpty(route.getRouteUrl())) {
        continue;
      }

      ArrayMap<String, Object> params = new ArrayMap<>();

      // The route's province, city and county are sent only when the saved favorite location has
      // all three filled; otherwise only insuranceType is sent. The values come from the route,
      // not from the favorite location.
      if (AppSingleton.getInstance().getFavoriteLocation() != null) {
        if (!TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
          !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
          !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
          params.put("province", route.getProvince());
          params.put("city", route.getCity());
          params.put("county", route.getCounty());
        }
      }
      params.put("insuranceType", route.getInsuranceType());
      // createService builds a service against the route's URL, and the call passes the
      // singleton's phone value along with the params.
      Observable observable = RetrofitEngine.getInstance().createService(route.getRouteUrl())
        .loadNotifications(AppSingleton.getInstance().getPhone(), params).map(new HttpResultFunc<List<SystemNotification>>());
      HttpObserver httpObserver = new HttpObserver(firstLoad ? getActivity() : null, model -> {
        List<SystemNotification> data = (List<SystemNotification>) model;
        firstLoad = false;
        if (data != null && !data.isEmpty()) {
          SystemNotification sysNotice;
          // With a single item, that element is used directly. Otherwise Collections.max, using
          // SystemNotification's compareTo, picks the notice whose release time is checked.
          if (data.size() > 1) {
            sysNotice = Collections.max(data);
          } else {
            sysNotice = data.get(0);
          }
          if (getActivity() == null || getActivity().isFinishing()) {
            return;
          }
          SharedPreferences sp = getActivity().getSharedPreferences("systemNotificationLastModifyTime", Context.MODE_PRIVATE);
          // Every route's response shares this one stored time, so a newer notice from one route
          // advances it for all of them.
          String nowValue = sp.getString("systemNotificationLastModifyTimeValue", "1970-01-01 00:00:00");

          if (sysNotice != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
            try {
              Date commonNotice = format.parse(nowValue);
              Date systemNotice = format.parse(sysNotice.getReleaseTime());
              // Only a strictly later time counts as new; an equal time goes to the else branch. A
              // new notice sets noticeRepeatValue true, stores its time and always shows the
              // dialog. An already-seen notice shows only while the singleton privacy-accepted
              // flag is true.
              boolean repeatNeeded = systemNotice.after(commonNotice);
              if (repeatNeeded) {
                SharedPreferences sp2 = getActivity().getSharedPreferences("noticeRepeat", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp2.edit();
                editor2.putBoolean("noticeRepeatValue", true);
                editor2.apply();
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("systemNotificationLastModifyTimeValue", sysNotice.getReleaseTime());
                editor.apply();
                showNotificationDialog(data);
              } else {
                if (AppSingleton.getInstance().isPrivacyAccepted()) {
                  showNotificationDialog(data);
                }
              }
            } catch (ParseException e) {
              e.printStackTrace();
            }
          }
        }
      });

      RetrofitEngine.subscribeAsync(observable, httpObserver);
    }
  }

  /**
   * The same card dialog as showMessageDialog, built for notifications. It clears the
   * privacy-accepted flag first, so repeats of an already-seen notice stop until that flag is set
   * again. The close button records a checked no-repeat box as noticeRepeatValue false.
   */
  final void showNotificationDialog(List<SystemNotification> data) {
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    AppSingleton.getInstance().setPrivacyAccepted(false);
    View view;
    List<View> layouts = new ArrayList<>();
    for (SystemNotification notification : data) {
      view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_pager_item, null);
      ((TextView) view.findViewById(R.id.dialog_time)).setText(notification.getReleaseTime());
      ((TextView) view.findViewById(R.id.dialog_content)).setText(notification.getContent());
      layouts.add(view);
    }
    View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.card_view_pager_dialog, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setView(dialogView);
    AlertDialog dialog = builder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    final ViewPager dialogViewPager = dialogView.findViewById(R.id.dialog_view_pager);
    dialogViewPager.setOffscreenPageLimit(2);
    dialogViewPager.setAdapter(new DialogViewPagerAdapter(layouts));
    TabLayout tabLayout = dialogView.findViewById(R.id.tab_layout);
    tabLayout.setupWithViewPager(dialogViewPager, true);

    dialogView.findViewById(R.id.dialog_action_close).setOnClickListener(v -> {
      CheckBox checkBox = dialogView.findViewById(R.id.no_repeat);
      if (checkBox.isChecked()) {
        SharedPreferences sp2 = getActivity().getSharedPreferences("noticeRepeat", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = sp2.edit();
        editor2.putBoolean("noticeRepeatValue", false);
        editor2.apply();
      }
      dialog.dismiss();
    });
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();

    Window window = dialog.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    layoutParams.gravity = Gravity.CENTER;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(layoutParams);
    window.setWindowAnimations(R.style.dialog_anim);
  }

  /**
   * Resets the camera-tip preferences before opening the login screen.
   */
  @OnClick(R.id.checkout_user)
  void checkOutUser() {
    SharedPreferences sp2 = getActivity().getSharedPreferences("showCameraTip", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp2.edit();
    editor.putBoolean("isShowCameraTip", false);
    editor.putBoolean("isSystemCamera", false);
    editor.apply();
    startActivity(new Intent(getContext(), LoginActivity.class));
  }

  /**
   * Query, pay and authentication each run three checks in order: logged in; user name and ID
   * number present; and a favorite location with province, city and county. The first failing
   * check shows a dialog leading to login, profile completion or location selection. Policy and
   * feedback open directly.
   */
  @OnClick({R.id.action_menu_query, R.id.action_menu_user_pay, R.id.action_menu_user_auth
    , R.id.action_menu_policy, R.id.action_menu_feedback})
  void initMenu(View v) {
    switch (v.getId()) {
      case R.id.action_menu_query:
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        if (AppSingleton.getInstance().getLoggedIn()) {
          // Within this class, the logged-in flag is set true only in showUserInfo, together with
          // the user info read here.
          if (!TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName()) &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
            if (AppSingleton.getInstance().getFavoriteLocation() != null &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
              startActivity(new Intent(getContext(), IntegratedQueryActivity.class));
            } else {
              AppDialog.a(getContext(), Html.fromHtml(
                "补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃",
                new AppDialog.ButtonActionListener() {
                  @Override
                  public void a(DialogInterface dialogInterface, View positiveBtn) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(getActivity(), SelectLocationActivity.class));
                  }

                  @Override
                  public void b(DialogInterface dialogInterface, View cancelBtn) {
                    dialogInterface.dismiss();
                  }
                }).show();
            }
          } else {
            AppDialog.a(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
              @Override
              public void a(DialogInterface dialogInterface, View positiveBtn) {
                dialogInterface.dismiss();
                startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
              }

              @Override
              public void b(DialogInterface dialogInterface, View cancelBtn) {
                dialogInterface.dismiss();
              }
            }).show();
          }
        } else {
          AppDialog.a(getContext(), "请先登录哦", "去登录", "稍后登录", new AppDialog.ButtonActionListener() {
            @Override
            public void a(DialogInterface dialogInterface, View positiveBtn) {
              dialogInterface.dismiss();
              startActivity(new Intent(getContext(), LoginActivity.class));
            }

            @Override
            public void b(DialogInterface dialogInterface, View cancelBtn) {
              dialogInterface.dismiss();
            }
          }).show();
        }
        break;
      case R.id.action_menu_user_pay:
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        if (AppSingleton.getInstance().getLoggedIn()) {
          if (!TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName()) &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
            if (AppSingleton.getInstance().getFavoriteLocation() != null &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
              startActivity(new Intent(getContext(), PayPremiumsActivity.class));
            } else {
              AppDialog.a(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AppDialog.ButtonActionListener() {
                @Override
                public void a(DialogInterface dialogInterface, View positiveBtn) {
                  dialogInterface.dismiss();
                  startActivity(new Intent(getActivity(), SelectLocationActivity.class));
                }

                @Override
                public void b(DialogInterface dialogInterface, View cancelBtn) {
                  dialogInterface.dismiss();
                }
              }).show();
            }
          } else {
            AppDialog.a(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
              @Override
              public void a(DialogInterface dialogInterface, View positiveBtn) {
                dialogInterface.dismiss();
                startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
              }

              @Override
              public void b(DialogInterface dialogInterface, View cancelBtn) {
                dialogInterface.dismiss();
              }
            }).show();
          }
        } else {
          AppDialog.a(getContext(), "请先登录哦", "去登录", "稍后登录", new AppDialog.ButtonActionListener() {
            @Override
            public void a(DialogInterface dialogInterface, View positiveBtn) {
              dialogInterface.dismiss();
              startActivity(new Intent(getContext(), LoginActivity.class));
            }

            @Override
            public void b(DialogInterface dialogInterface, View cancelBtn) {
              dialogInterface.dismiss();
            }
          }).show();
        }
        break;
      case R.id.action_menu_user_auth:
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        if (AppSingleton.getInstance().getLoggedIn()) {
          if (!TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName()) &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
            if (AppSingleton.getInstance().getFavoriteLocation() != null &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
              !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
              startActivity(new Intent(getContext(), ChooseAuthTypeActivity.class));
            } else {
              AppDialog.a(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AppDialog.ButtonActionListener() {
                @Override
                public void a(DialogInterface dialogInterface, View positiveBtn) {
                  dialogInterface.dismiss();
                  startActivity(new Intent(getActivity(), SelectLocationActivity.class));
                }

                @Override
                public void b(DialogInterface dialogInterface, View cancelBtn) {
                  dialogInterface.dismiss();
                }
              }).show();
            }
          } else {
            AppDialog.a(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
              @Override
              public void a(DialogInterface dialogInterface, View positiveBtn) {
                dialogInterface.dismiss();
                startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
              }

              @Override
              public void b(DialogInterface dialogInterface, View cancelBtn) {
                dialogInterface.dismiss();
              }
            }).show();
          }
        } else {
          AppDialog.a(getContext(), "请先登录哦", "去登录", "稍后登录", new AppDialog.ButtonActionListener() {
            @Override
            public void a(DialogInterface dialogInterface, View positiveBtn) {
              dialogInterface.dismiss();
              startActivity(new Intent(getContext(), LoginActivity.class));
            }

            @Override
            public void b(DialogInterface dialogInterface, View cancelBtn) {
              dialogInterface.dismiss();
            }
          }).show();
        }
        break;
      case R.id.action_menu_policy:
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        startActivity(new Intent(getContext(), LawsActivity.class));
        break;
      case R.id.action_menu_feedback:
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        // Tells the feedback screen it was opened from the main page.
        startActivity(new Intent(getContext(), CustomerServiceActivity.class).
          putExtra("enterPage", AppConfig.APP_PAGE.MAIN.getValue()));
        break;
    }
  }

  /**
   * Runs on every return to the screen, so login state and system messages refresh each time. Both
   * read and clear the shared firstLoad flag.
   */
  @Override
  public void onResume() {
    super.onResume();
    checkLoginState();
    loadSystemMessages();
  }

  /**
   * Detaches the presenter created at field initialization.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    userPresenter.detach();
  }

  /**
   * IUserInfoView accessor that returns this fragment's context, which is null while the fragment
   * is detached.
   */
  @Override
  public Context getContext3() {
    return getContext();
  }

  /**
   * Order matters: the logged-in flag and user info are stored first, because updateLoginViews
   * (through loadNotifications), checkCurrentRoute and saveRoutes all read the user info from
   * AppSingleton.
   */
  @Override
  public void showUserInfo(UserInfo userInfo) {
    firstLoad = false;
    AppSingleton.getInstance().setLoggedIn(true);
    AppSingleton.getInstance().setUserInfo(userInfo);
    userPresenter.loadRouteInfo();
    checkPasswordSet();
    updateLoginViews();
    checkCurrentRoute();
  }

  /**
   * Saves the route list on an IO thread. Then, on the main thread and only during first launch,
   * it makes the returned route the user's current location if that route has a province, city and
   * county.
   */
  @Override
  public void showRoutes(final ArrayList<RouteEntity> routes) {

    // saveRoutes returns a fresh RouteEntity when no route matches, so a non-null value is always
    // emitted, as RxJava 2 requires.
    Observable.create((ObservableOnSubscribe<RouteEntity>) e -> {
      e.onNext(saveRoutes(routes));
      e.onComplete();
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new DefaultObserver<RouteEntity>() {
        @Override
        public void onNext(@NonNull RouteEntity entity) {
          handleRoute(entity);
        }

        public void handleRoute(RouteEntity entity) {
          if (AppSingleton.getInstance().isFirstLaunch()) {
            if (!TextUtils.isEmpty(entity.getProvince()) && !TextUtils.isEmpty(entity.getCity()) && !TextUtils.isEmpty(entity.getCounty())) {
              checkoutRoute(entity);
            }
          }
        }

        @Override
        public void onError(@NonNull Throwable e) {
          e.printStackTrace();
        }

        @Override
        public void onComplete() {
          LogUtility.w("save route info complete");
        }
      });
  }

  /**
   * Loads the user's latest favorite location on an IO thread, stores it in AppSingleton, and
   * shows its county in the location text when all three location parts are present.
   */
  private void checkCurrentRoute() {
    if (getActivity() == null) {
      return;
    }
    Observable.create((ObservableOnSubscribe<FavoriteLocation>) e -> {
      // RxJava 2 rejects a null onNext value, so the query used here must return an object even
      // when no row exists.
      FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
      e.onNext(favoriteLocation);
      e.onComplete();
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new DefaultObserver<FavoriteLocation>() {
        @Override
        public void onNext(@NonNull FavoriteLocation location) {
          handleLocation(location);
        }

        public void handleLocation(FavoriteLocation location) {
          AppSingleton.getInstance().setFavoriteLocation(location);
          if (AppSingleton.getInstance().getFavoriteLocation() != null &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            if (getActivity() != null && !getActivity().isFinishing()) {
              locationText.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
            }
          }
        }

        @Override
        public void onError(@NonNull Throwable e) {
          e.printStackTrace();
        }

        @Override
        public void onComplete() {
          LogUtility.w("check current route complete");
        }
      });
  }

  /**
   * Saves or refreshes the favorite location from the route in the background. It then stores the
   * result in AppSingleton, clears the first-launch flag so showRoutes does not repeat this, and
   * shows the county.
   */
  private void checkoutRoute(RouteEntity route) {
    Observable.create((ObservableOnSubscribe<FavoriteLocation>) e -> {
      e.onNext(saveFavoriteLocation(route));
      e.onComplete();
    }).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new DefaultObserver<FavoriteLocation>() {
        @Override
        public void onNext(@NonNull FavoriteLocation location) {
          handleLocation(location);
        }

        public void handleLocation(FavoriteLocation location) {
          AppSingleton.getInstance().setFavoriteLocation(location);
          AppSingleton.getInstance().setFirstLaunch(false);
          if (AppSingleton.getInstance().getFavoriteLocation() != null &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) &&
            !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            if (getActivity() != null && !getActivity().isFinishing()) {
              locationText.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
            }
          }
        }

        @Override
        public void onError(@NonNull Throwable e) {
          e.printStackTrace();
        }

        @Override
        public void onComplete() {
          LogUtility.w("checkout route complete");
        }
      });
  }


  /**
   * Runs on an IO thread. Creates a favorite location from the route when the user has none.
   * Otherwise it only refreshes the existing row's create time and keeps its province, city,
   * county and route id, ignoring the given route. Returns the re-queried latest row.
   */
  final FavoriteLocation saveFavoriteLocation(RouteEntity route) {
    FavoriteLocation fl = favoriteLocationDao.queryLastOne(AppSingleton.getInstance().getUserInfo().getUserId());
    if (fl == null) {
      fl = new FavoriteLocation();
      fl.setCreateTime(new Date());
      fl.setUserId(AppSingleton.getInstance().getUserInfo().getUserId());
      fl.setProvince(route.getProvince());
      fl.setCity(route.getCity());
      fl.setCounty(route.getCounty());
      fl.setRouteId(route.getId());
      favoriteLocationDao.insertLocation(fl);
    } else {
      fl.setCreateTime(new Date());
      favoriteLocationDao.updateLocation(fl);
    }
    return favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
  }

  /**
   * Runs on an IO thread. Replaces all stored routes with the given list, then picks the stored
   * route matching the user's first route id. Example: with route ids [7, 9] and route 7 in the
   * list, route 7 is returned; if 7 is not stored, the new empty RouteEntity is returned.
   */
  final RouteEntity saveRoutes(ArrayList<RouteEntity> routes) {
    LogUtility.w("delete routes info" + routeDao.deleteAllRoutes());
    RouteEntity entity = new RouteEntity();
    routeDao.insertRoutes(routes);

    if (AppSingleton.getInstance().getUserInfo() != null) {
      if (AppSingleton.getInstance().getUserInfo().getRouteId() != null
        && !AppSingleton.getInstance().getUserInfo().getRouteId().isEmpty()) {
        // take the user's first route
        RouteEntity first = routeDao.queryRouteById(AppSingleton.getInstance().getUserInfo().getRouteId().get(0));
        if (first != null) {
          entity = first;
        }
      }
    }

    // A favorite location is seeded from that route only when the user has no favorite rows yet. A
    // fallback entity without an id does not seed one.
    if (favoriteLocationDao.queryByUserId(AppSingleton.getInstance().getUserInfo().getUserId()).isEmpty() &&
      entity != null && entity.getId() != null) {
      FavoriteLocation location = new FavoriteLocation();
      location.setProvince(entity.getProvince());
      location.setCity(entity.getCity());
      location.setCounty(entity.getCounty());
      location.setCreateTime(new Date());
      location.setRouteId(entity.getId());
      location.setUserId(AppSingleton.getInstance().getUserInfo().getUserId());
      favoriteLocationDao.insertLocation(location);
    }
    return entity;
  }

  /**
   * Error path for presenter requests: clears firstLoad and, if the activity is alive, shows the
   * message in a one-button dialog.
   */
  @Override
  public void showMessage(String error) {
    firstLoad = false;
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }
    AppDialog.a(getContext(), error, "知道了", new AppDialog.ButtonActionListener() {
      @Override
      public void a(DialogInterface dialogInterface, View positiveBtn) {
        dialogInterface.dismiss();
      }

      @Override
      public void b(DialogInterface dialogInterface, View cancelBtn) {
        dialogInterface.dismiss();
      }
    }).show();
  }
}
