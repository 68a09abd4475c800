/*
 * Drives the home screen: when the view is created it wires the header actions and the image
 * banner and loads data, and on each resume it reloads the stored token and user, fetches system
 * messages and banners and, once per instance, downloads route information. The SessionManager
 * singleton carries state between these steps and the menu handlers: token, user, favorite
 * location and the isRefreshing flag, which this class treats as the logged-in marker. Network
 * replies arrive through LoadingObserver callbacks. The message and notification callbacks compare
 * the newest item's time with a timestamp kept in SharedPreferences and may open a paging dialog.
 * The query, auth and pay entries each check login, then complete user info, then a complete
 * favorite location, before routing onward.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lorvalio.android_cancer.network_wrapper.util.NetworkUtils;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.dolphin.module_route.view.SelectLocationActivity;
import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.ijj.module_common.bean.UserInfo;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.ijj.module_common.widget.SmoothCheckBox;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.ViewPagerAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.bean.BannerImage;
import com.calvatix.society.linfen_app.bean.ResponseEntity;
import com.calvatix.society.linfen_app.bean.SystemMessage;
import com.calvatix.society.linfen_app.bean.SystemNotification;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.UserInfoPresenter;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.UserInfoView;
import com.calvatix.society.linfen_app.view.fragment.StateRestoringFragment;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.main.ContactUsActivity;
import com.calvatix.society.linfen_app.view.activity.main.LawsActivity;
import com.calvatix.society.linfen_app.view.activity.main.NoticeHistoryActivity;
import com.calvatix.society.linfen_app.view.activity.main.SystemMessageActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayPremiumsActivity;
import com.calvatix.society.linfen_app.view.activity.user.AppendUserInfoActivity;
import com.calvatix.society.linfen_app.view.activity.user.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/*
 *  首页
 */
public class MainFragment extends StateRestoringFragment implements UserInfoView {
    /**
     * Passed as the second argument of most LoadingObservers here. It starts true and is cleared
     * by the first callback that runs (messages, banners, notifications or showNickname), so only
     * requests sent before any reply carry true.
     */
    boolean firstLoad = true;
    /**
     * Switched between the new-message and the normal icon by onSystemMessagesLoaded, and left
     * unchanged when the date parse fails.
     */
    AppCompatImageView messageIcon;
    private View rootView;
    /**
     * Carousel that auto-turns from showBanners and is halted in onStop. Its pages come from
     * BannerImageHolder.
     */
    ConvenientBanner banner;
    private TextView locationText;

    /**
     * Not saved in the bundle, so only the first onResume of this instance downloads route info. A
     * recreated fragment downloads it again.
     */
    private boolean routeLoaded = false;
    /**
     * The presenter gets this fragment as its UserInfoView. The showUserInfo, showNickname and
     * getContext4 overrides below are the path by which it can report back.
     */
    private UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the @OnClick header handlers below to views in this layout. It must run before the
        // user can tap them.
        ButterKnife.bind(this, view);
        rootView = view;

        AppCompatTextView actionTitle = view.findViewById(R.id.action_title);
        actionTitle.setText(getString(R.string.app_name));

        // Notice history needs a login. When checkLoggedIn returns false, nothing is started from
        // here.
        view.findViewById(R.id.action_menu_notice_history).setOnClickListener(v -> {
            if (NameValidator.checkLoggedIn(getContext())) {
                startActivity(new Intent(getContext(), NoticeHistoryActivity.class));
            }
        });

        // Contact page opens with no login check.
        view.findViewById(R.id.action_menu_contact).setOnClickListener(v -> startActivity(new Intent(getContext(), ContactUsActivity.class)));
        locationText = view.findViewById(R.id.action_select_location);

        messageIcon = view.findViewById(R.id.main_menu_message);
        // The messages screen opens whether or not the icon currently shows the new-message state.
        messageIcon.setOnClickListener(v -> startActivity(new Intent(getContext(), SystemMessageActivity.class)));

        banner = view.findViewById(R.id.convenientBanner);

        // onResume has not run yet at this point, so isRefreshing still holds whatever
        // SessionManager had from before. Notifications load here only if that flag was already
        // set.
        loadData();
    }


    /**
     * Sends the app's version name with a fixed prefix to the system-messages endpoint.
     * onSystemMessagesLoaded handles the reply. Nothing is sent while the fragment is detached.
     */
    private void checkAppVersion() {
        if (getActivity() != null) {
            ArrayMap<String, Object> params = new ArrayMap<>();
            try {
                // On NameNotFoundException the map stays empty and the request below is still sent
                // without appVersion.
                PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                params.put("appVersion", "Xiajin-" + info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().getSystemMessages(params), new LoadingObserver<>(getActivity(), firstLoad, this::onSystemMessagesLoaded));
        }
    }

    /**
     * Cleared before the result code is checked, so an error reply also ends the firstLoad phase.
     */
    private void onSystemMessagesLoaded(ResponseEntity entity) {
        firstLoad = false;
        // Result code 0 is success. Any other code shows an error dialog instead.
        if (entity.getResultCode().intValue() == 0) {
            // Needs a non-empty data list and a live activity. The raw casts assume the data is a
            // List of SystemMessage.
            if (entity.getData() != null && !((List) entity.getData()).isEmpty() && getActivity() != null
                    && !getActivity().isFinishing()) {
                // Collections.max uses SystemMessage's natural ordering, so which message counts
                // as latest depends on its compareTo.
                SystemMessage latestMessage = (SystemMessage) Collections.max((Collection) entity.getData());
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("systemMessageLastModifyTime", Context.MODE_PRIVATE);
                // The epoch default makes any create time after 1970 count as new on first run,
                // when nothing is stored yet.
                String lastModifyTime = sharedPreferences.getString("systemMessageLastModifyTimeValue", "1970-01-01 00:00:00");
                if (latestMessage != null) {
                    // The pattern must match getCreateTime's text. A mismatch throws
                    // ParseException, which is caught below and leaves the icon and the stored
                    // time as they were.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    try {
                        // Strictly later only. A message whose create time equals the stored value
                        // counts as seen and takes the else branch, with the normal icon and no
                        // new-message flag.
                        if (format.parse(lastModifyTime).before(format.parse(latestMessage.getCreateTime()))) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Storing the newest create time means the next check flags only
                            // messages created after this one.
                            editor.putString("systemMessageLastModifyTimeValue", latestMessage.getCreateTime());
                            editor.apply();
                            messageIcon.setImageResource(R.drawable.ic_new_message);
                            SessionManager.getInstance().setHasNewMessage(true);
                            // Each newly seen message sets sysMsgRepeat back to true, overriding
                            // an earlier no-repeat choice made in the dialog's close handler.
                            SharedPreferences.Editor repeatEditor = getActivity().getSharedPreferences("sysMsgRepeat", Context.MODE_PRIVATE).edit();
                            repeatEditor.putBoolean("SYSMSG_REPEAT_VALUE", true);
                            repeatEditor.apply();
                        } else {
                            messageIcon.setImageResource(R.drawable.ic_personal_message);
                            SessionManager.getInstance().setHasNewMessage(false);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // only messages marked as popover are shown in the dialog
                List<SystemMessage> popoverMessages = new ArrayList<>();
                // A null popover is skipped, and only the exact string "1" selects a message.
                for (SystemMessage message : (List<SystemMessage>) entity.getData()) {
                    if (message.getPopover() != null && message.getPopover().equals("1")) {
                        popoverMessages.add(message);
                    }
                }
                // Needs at least one popover message plus either session flag. showMessageDialog
                // clears agreementAccepted, so after a dialog only shouldShowMessageDialog can
                // allow the next one.
                if (!popoverMessages.isEmpty() && (SessionManager.getInstance().shouldShowMessageDialog()
                        || SessionManager.getInstance().isAgreementAccepted())) {
                    showMessageDialog(popoverMessages);
                }
            }
        } else {
            // Non-zero result code: ApiException turns the entity into a message, and both buttons
            // just dismiss.
            AlertDialogHelper.DialogHelper.createDialog(getActivity(), ApiException.getErrorMessage(entity), "知道了", new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * ConvenientBanner page holder. createView builds the ImageView, and UpdateUI later loads a
     * page's image into it, so createView must come first.
     */
    public class BannerImageHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerImage> {
        /**
         * One ImageView per holder. It is set in createView and reused for each position bound to
         * this holder.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // CENTER_CROP fills the page and crops whatever overflows, so banners of any aspect
            // ratio show no empty bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int i, BannerImage data) {
            // Picasso loads the URL asynchronously, shows the placeholder until it arrives, and
            // cancels an earlier load targeting the same view.
            com.squareup.picasso.Picasso.with(context).load(data.getImageUrl()).placeholder(R.drawable.placeholder).into(imageView);
        }
    }

    /**
     * Builds one page per message inside a ViewPager in a card dialog, with tab dots. It does
     * nothing if the activity is gone.
     */
    private void showMessageDialog(List<SystemMessage> systemMessages) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Reset before showing, so the isAgreementAccepted half of the caller's condition cannot
        // reopen this dialog on the next resume.
        SessionManager.getInstance().setAgreementAccepted(false);

        List<View> viewList = new ArrayList<>();
        for (SystemMessage message : systemMessages) {
            // Inflated with a null parent, so the item's root layout params are not applied. The
            // ViewPagerAdapter takes ownership of these views.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_pager_item, null);
            TextView timeView = view.findViewById(R.id.dialog_time);
            timeView.setText(message.getCreateTime());
            TextView textView = view.findViewById(R.id.dialog_content);
            textView.setText(message.getContent());
            viewList.add(view);
        }

        // Container layout. The pager, tab strip, close button and no-repeat box are all looked up
        // from this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.card_view_pager_dialog, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        // A transparent window background lets the card layout's own shape show. The null check
        // guards against a dialog without a window.
        if (alertDialog.getWindow() != null)
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ViewPager viewPager = view.findViewById(R.id.dialog_view_pager);
        // Keeps up to two pages on each side of the current one alive, so short lists are never
        // rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        // With autoRefresh true the tab strip rebuilds whenever the adapter changes, giving one
        // dot per message.
        tabLayout.setupWithViewPager(viewPager, true);
        // The close button is the dialog's own exit. A checked no-repeat box stores sysMsgRepeat
        // as false, and the dialog is dismissed either way.
        view.findViewById(R.id.dialog_action_close).setOnClickListener(v -> {
            if (((SmoothCheckBox) view.findViewById(R.id.no_repeat)).isChecked()) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("sysMsgRepeat", Context.MODE_PRIVATE).edit();
                editor.putBoolean("SYSMSG_REPEAT_VALUE", false);
                editor.apply();
            }
            alertDialog.dismiss();
        });

        // Touches outside do not close it. The back key still can, since cancelable is left at its
        // default.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();

        // Size and gravity are applied after show(), once the window is in place, to give a
        // full-width card centred on screen.
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);
    }

    /**
     * Notifications load only when logged in. Banners load whenever the activity is alive.
     */
    private void loadData() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (SessionManager.getInstance().isRefreshing()) {
                loadNotifications();
            }
            loadBanners();
        }
    }

    /**
     * Reads the version name for the banner request. If the fragment is detached, the version
     * stays empty and only the prefix is sent. If the package lookup throws, the request inside
     * the try is never sent.
     */
    private void loadBanners() {
        String version = "";
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
            } else {
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            }
            // ResponseMapper turns the reply into the list passed to showBanners.
            ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().getBanners("Xiajin-" + version).map(new ResponseMapper<>()),
                    new LoadingObserver<>(getContext(), firstLoad, this::showBanners));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the banner pages, sets a two-state indicator (normal, focused) centred horizontally
     * and a stack transition, then auto-turns every 2500 ms. With 1200 ms scrolls, each page rests
     * about 1300 ms before the next slide starts.
     */
    private void showBanners(List bannerList) {
        firstLoad = false;
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public BannerImageHolder createHolder() {
                return new BannerImageHolder();
            }
        }, bannerList).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPageTransformer(new com.ToxicBakery.viewpager.transforms.StackTransformer()).startTurning(2500L);
        banner.setScrollDuration(1200);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Stops auto-turning while hidden. It restarts only when a banner reply reaches
        // showBanners again, which onResume triggers.
        banner.stopTurning();
    }


    /**
     * Loads notifications from the host of the first type "0" route. It returns silently if there
     * is no activity or no route, or if the route lacks province, city, county, insurance type or
     * URL.
     */
    private void loadNotifications() {
        if (getActivity() == null) return;
        List<RouteEntity> routeList = queryRoutes("0");

        if (routeList.isEmpty()) return;
        RouteEntity singleRoute = routeList.get(0);
        if (singleRoute == null || TextUtils.isEmpty(singleRoute.getProvince())
                || TextUtils.isEmpty(singleRoute.getCity()) || TextUtils.isEmpty(singleRoute.getCounty())
                || TextUtils.isEmpty(singleRoute.getInsuranceType()) || TextUtils.isEmpty(singleRoute.getRouteUrl()))
            return;

        // The favorite location is only checked for completeness. The location values sent are the
        // route's own.
        ArrayMap<String, Object> params = new ArrayMap<>();
        if (SessionManager.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            params.put("province", singleRoute.getProvince());
            params.put("city", singleRoute.getCity());
            params.put("county", singleRoute.getCounty());
        }
        // insuranceType is always sent, even when the location fields are left out.
        params.put("insuranceType", singleRoute.getInsuranceType());

        // Each route has its own host, and createService builds a service against that base URL.
        String baseUrl = singleRoute.getRouteUrl();
        ApiClient.subscribeSafely(ApiClient.getInstance().createService(baseUrl).getNotifications(SessionManager.getInstance().getToken(), params)
                .map(new ResponseMapper<>()), new LoadingObserver<>(getActivity(), firstLoad, this::onNotificationsLoaded));
    }

    /**
     * Finds the newest notification, then either records it as new and shows the dialog, or shows
     * the dialog again only when autoLogin is set.
     */
    private void onNotificationsLoaded(List notificationList) {
        firstLoad = false;
        if (notificationList != null && !notificationList.isEmpty()) {
            SystemNotification latestNotification;
            // With one element, max would give the same item. The single case just reads it
            // directly.
            if (notificationList.size() > 1) {
                latestNotification = (SystemNotification) Collections.max(notificationList);
            } else {
                latestNotification = (SystemNotification) notificationList.get(0);
            }
            if (getActivity() != null && !getActivity().isFinishing()) {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("systemNotificationLastModifyTime", Context.MODE_PRIVATE);
                String lastModifyTime = sharedPreferences.getString("systemNotificationLastModifyTimeValue", "1970-01-01 00:00:00");
                // Null only when the list itself holds a null element.
                if (latestNotification != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                    try {
                        Date lastModifyDate = format.parse(lastModifyTime);
                        // Strictly after. An unchanged newest release time takes the autoLogin
                        // branch. With autoLogin false nothing is shown, and with it true the
                        // whole list pops up once, because showNotificationDialog clears the flag.
                        if (format.parse(latestNotification.getReleaseTime()).after(lastModifyDate)) {
                            // A new notification sets noticeRepeat back to true, overriding an
                            // earlier no-repeat choice.
                            SharedPreferences.Editor repeatEditor = getActivity().getSharedPreferences("noticeRepeat", Context.MODE_PRIVATE).edit();
                            repeatEditor.putBoolean("noticeRepeatValue", true);
                            repeatEditor.apply();
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("systemNotificationLastModifyTimeValue", latestNotification.getReleaseTime());
                            editor.apply();
                            // The whole list is shown, not just the items newer than the stored
                            // time.
                            showNotificationDialog(notificationList);
                        } else if (SessionManager.getInstance().isAutoLogin()) {
                            showNotificationDialog(notificationList);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Same card-and-pager dialog as showMessageDialog, except that pages show release times and
     * the no-repeat box writes the noticeRepeat preference.
     */
    final void showNotificationDialog(List<SystemNotification> notificationList) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Cleared first, so the autoLogin branch of onNotificationsLoaded shows this dialog at
        // most once until something sets the flag again.
        SessionManager.getInstance().setAutoLogin(false);

        List<View> viewList = new ArrayList<>();

        for (SystemNotification message : notificationList) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_pager_item, null);
            TextView timeView = view.findViewById(R.id.dialog_time);
            // The release time string is shown as received, not reformatted.
            timeView.setText(message.getReleaseTime());

            TextView textView = view.findViewById(R.id.dialog_content);
            textView.setText(message.getContent());
            viewList.add(view);
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.card_view_pager_dialog, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setView(view);

        AlertDialog alertDialog = dialogBuilder.create();
        if (alertDialog.getWindow() != null)
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ViewPager viewPager = view.findViewById(R.id.dialog_view_pager);
        // Up to two neighbouring pages stay alive on each side.
        viewPager.setOffscreenPageLimit(2);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.setupWithViewPager(viewPager, true);
        // A checked no-repeat box stores noticeRepeatValue as false before dismissing.
        view.findViewById(R.id.dialog_action_close).setOnClickListener(v -> {
            if (((SmoothCheckBox) view.findViewById(R.id.no_repeat)).isChecked()) {
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("noticeRepeat", Context.MODE_PRIVATE).edit();
                editor.putBoolean("noticeRepeatValue", false);
                editor.apply();
            }
            alertDialog.dismiss();
        });

        alertDialog.setCanceledOnTouchOutside(false);
        // Outside taps are ignored, and the window is resized and animated below once shown.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.dialog_anim);
    }

    /**
     * Query entry. The checks run in order: logged in, then name and ID number present, then a
     * complete favorite location, then a type "2" route. Each failure shows its own dialog.
     */
    @OnClick(R.id.resident_header_query)
    void menuQuery() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        // isRefreshing is set true in showUserInfo and false in loadUserInfo when no token is
        // stored, so here it means logged in.
        if (SessionManager.getInstance().isRefreshing()) {
            // Either field empty triggers the complete-info prompt, whose positive button opens
            // AppendUserInfoActivity.
            if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName()) || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                AlertDialogHelper.DialogHelper.createDialog(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                        startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                    }
                }).show();
            } else {
                // A null location or any empty part leads to the location prompt.
                // SelectLocationActivity receives the token, the society server host and the
                // current user.
                if (SessionManager.getInstance().getFavoriteLocation() == null || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                    AlertDialogHelper.DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                            startActivity(new Intent(getActivity(), SelectLocationActivity.class).putExtra("Authorization", SessionManager.getInstance().getToken())
                                    .putExtra("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).putExtra("currentUser", SessionManager.getInstance().getUserInfo()));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    // An empty list means no service for this area, reported through showNickname
                    // as a one-button dialog.
                    List<RouteEntity> routeList = queryRoutes("2");
                    if (routeList.isEmpty()) {
                        showNickname("该地区服务尚未开通");
                    } else {
                        // The first route is used, and its auth status decides what opens next.
                        verifyAndOpenRoute(routeList.get(0));
                    }
                }
            }
        } else {
            AlertDialogHelper.DialogHelper.createDialog(getContext(), "请先登录哦", "去登录", "稍后登录", new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * Asks the route's own host for the auth status. It passes true as the observer flag rather
     * than firstLoad.
     */
    private void verifyAndOpenRoute(RouteEntity routeEntity) {
        ApiClient.subscribeSafely(ApiClient.getInstance().createService(routeEntity.getRouteUrl()).getAuthStatus(SessionManager.getInstance().getToken()),
                new LoadingObserver<>(getContext(), true, response -> onAuthStatusLoaded(routeEntity, response)));
    }

    // auth status: 1 verified, 0 under review, anything else not verified yet
    private void onAuthStatusLoaded(RouteEntity routeEntity, ResponseEntity response) {
        // Only result code 0 reads the data, which must be an Integer.
        if (response.getResultCode().intValue() == 0) {
            // Status 1 routes to the query module with the token, center host, user, favorite
            // location, route and file URLs, and the channel as deviceToken.
            if (((Integer) response.getData()).intValue() == 1) {
                // getContext stands in for getActivity here, since both are null together while
                // the fragment is detached.
                if (getContext() != null && !getActivity().isFinishing()) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/query/main")
                            .withString("Authorization", SessionManager.getInstance().getToken())
                            .withString("centerUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server"))
                            .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                            .withSerializable("select_location", SessionManager.getInstance().getFavoriteLocation())
                            .withString("route_url", routeEntity.getRouteUrl()).withString("fileUrl", routeEntity.getFileUrl())
                            .withString("deviceToken", SessionManager.getInstance().getChannel()).navigation();
                }
            } else if (((Integer) response.getData()).intValue() == 0) {
                // Status 0 shows the under-review notice with a single acknowledge button.
                if (getContext() != null && !getActivity().isFinishing()) {
                    AlertDialogHelper.DialogHelper.createDialog(getContext(), "您当前实名认证正在审核中，请您耐心等待。", "知道了", new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                }
            } else if (getContext() != null && !getActivity().isFinishing()) {
                AlertDialogHelper.DialogHelper.createDialog(getContext(), "您当前尚未实名认证，为保障您的隐私及个人信息安全，需要先实名认证才能查询业务。", "立即前往", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                        // Voice guidance defaults to on when the preference was never written.
                        boolean voiceOpen = getActivity().getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
                        SharedPreferences useLocalReconPreferences = getActivity().getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);
                        // It stays null if the package lookup fails, and null is then passed as
                        // the extra.
                        String parentAppVersion = null;
                        try {
                            parentAppVersion = "Xiajin-" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Unlike menuUserAuth, this path also sends isUniversal=true. The request
                        // code is passed along with the host activity, so any result goes to that
                        // activity, not to this fragment.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/recognize/activity/main")
                                .withString("UserAgent", UserAgentHolder.getUserAgent())
                                .withString("Authorization", SessionManager.getInstance().getToken())
                                .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                                .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                                .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                                .withString("route_url", routeEntity.getRouteUrl())
                                .withString("deviceToken", SessionManager.getInstance().getChannel())
                                .withString("fileUrl", routeEntity.getFileUrl())
                                .withBoolean("voiceOpen", voiceOpen)
                                .withString("parentAppVersion", parentAppVersion)
                                .withBoolean("isUniversal", true)
                                .withBoolean("isUseLocalRecon", useLocalReconPreferences.getBoolean("isUseLocalRecon", true))
                                .navigation(getActivity(), 1564);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            // A non-zero auth reply shows the server's error text through ApiException.
            AlertDialogHelper.DialogHelper.createDialog(getContext(), ApiException.getErrorMessage(response), "知道了", new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * Auth entry. It uses the same three gates as menuQuery, then opens recognition directly for
     * the first type "1" route, without asking for the auth status first.
     */
    @OnClick(R.id.resident_header_auth)
    void menuUserAuth() {
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (SessionManager.getInstance().isRefreshing()) {
            if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName()) || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                AlertDialogHelper.DialogHelper.createDialog(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                        startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                    }
                }).show();
            } else {
                if (SessionManager.getInstance().getFavoriteLocation() == null || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                    AlertDialogHelper.DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                            startActivity(new Intent(getActivity(), SelectLocationActivity.class).putExtra("Authorization", SessionManager.getInstance().getToken())
                                    .putExtra("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).putExtra("currentUser", SessionManager.getInstance().getUserInfo()));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    // Type "1" routes. Notifications use "0" and the query entry uses "2".
                    List<RouteEntity> routeList = queryRoutes("1");
                    if (routeList.isEmpty()) {
                        showNickname("该地区服务尚未开通");
                    } else {
                        SharedPreferences voiceSharedPreferences = getActivity().getSharedPreferences("Realnen", Context.MODE_PRIVATE);
                        boolean voiceOpen = voiceSharedPreferences.getBoolean("voice_open_value", true);
                        SharedPreferences useLocalReconPreferences = getActivity().getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);

                        String parentAppVersion = null;
                        try {
                            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), PackageManager.GET_CONFIGURATIONS);
                            parentAppVersion = "Linfen-Society" + info.versionName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        // route_url and fileUrl both come from the first route. Local recognition
                        // defaults to on when never set.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/recognize/activity/main")
                                .withString("UserAgent", UserAgentHolder.getUserAgent())
                                .withString("Authorization", SessionManager.getInstance().getToken())
                                .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                                .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                                .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                                .withString("route_url", routeList.get(0).getRouteUrl())
                                .withString("deviceToken", SessionManager.getInstance().getChannel())
                                .withString("parentAppVersion", parentAppVersion)
                                .withString("fileUrl", routeList.get(0).getFileUrl())
                                .withBoolean("voiceOpen", voiceOpen)
                                .withBoolean("isUseLocalRecon", useLocalReconPreferences.getBoolean("isUseLocalRecon", true))
                                .navigation(getActivity(), 1564);
                    }

                }
            }
        } else {
            AlertDialogHelper.DialogHelper.createDialog(getContext(), "请先登录哦", "去登录", "稍后登录", new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * Looks up routes for the current user's last location. With no user or no user ID it falls
     * back to AppConstants.offsetValue. Callers call isEmpty on the result right away and then
     * take element 0.
     */
    private List<RouteEntity> queryRoutes(String type) {
        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null)
            userId = SessionManager.getInstance().getUserInfo().getUserId();

        // A new RouteManagerImpl per call. The fixed "0" argument is sent with every type.
        List<RouteEntity> routeEntityList = new RouteManagerImpl().loadRouteUrlWithLastLocation(getContext(), userId, "0", type);
        return routeEntityList;
    }

    /**
     * Pay entry. It uses the same gates as menuQuery, but the final step opens the premium payment
     * screen with no route lookup.
     */
    @OnClick(R.id.resident_header_pay)
    void menuUserPay() {
        if (getActivity() == null || getActivity().isFinishing())
            return;

        if (SessionManager.getInstance().isRefreshing()) {
            if (TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getUserName()) || TextUtils.isEmpty(SessionManager.getInstance().getUserInfo().getIdNumber())) {
                AlertDialogHelper.DialogHelper.createDialog(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                        startActivity(new Intent(getContext(), AppendUserInfoActivity.class));
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                    }
                }).show();
            } else {
                if (SessionManager.getInstance().getFavoriteLocation() == null || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) || TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                    AlertDialogHelper.DialogHelper.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                            startActivity(new Intent(getActivity(), SelectLocationActivity.class).putExtra("Authorization", SessionManager.getInstance().getToken())
                                    .putExtra("baseUrl", (String) CommonUtilsKt.getServerHosts().get("society-app-server")).putExtra("currentUser", SessionManager.getInstance().getUserInfo()));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, View v) {
                            dialogInterface.dismiss();
                        }
                    }).show();
                } else {
                    // Reached only when logged in with name, ID number and full location all
                    // present.
                    startActivity(new Intent(getContext(), PayPremiumsActivity.class));
                }
            }
        } else {
            AlertDialogHelper.DialogHelper.createDialog(getContext(), "请先登录哦", "去登录", "稍后登录", new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }

                @Override
                public void onNegativeClick(DialogInterface dialogInterface, View v) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    /**
     * Policy pages open for anyone, with no login check.
     */
    @OnClick(R.id.resident_header_policy)
    void menuPolicy() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        startActivity(new Intent(getContext(), LawsActivity.class));
    }

    @OnClick(R.id.resident_header_feedback)
    void menuFeedback() {
        if (getActivity() == null || getActivity().isFinishing()) return;
        // Tells the support screen it was opened from the main page, through the MAIN page code.
        startActivity(new Intent(getContext(), CustomerServiceActivity.class).putExtra("enterPage", AppConstants.PageId.MAIN.getCode()));
    }

    /**
     * Runs on every return to the screen, so messages and banners are re-fetched each time.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Runs first, so the token from preferences is in SessionManager before anything later
        // reads it. With no token it calls loadData, which loads banners too, in addition to the
        // call below.
        loadUserInfo();
        initEmptyView();

        checkAppVersion();
        loadBanners();

        if (!routeLoaded) {
            // The download runs only once per instance. When it completes, loadDefaultLocation is
            // called back.
            new RouteManagerImpl().downloadRouteInfo(getContext(), (String) CommonUtilsKt.getServerHosts().get("society-app-server"), this::loadDefaultLocation);
            routeLoaded = true;
        }

    }

    /**
     * Saves a fixed province, city and county as the favorite location for the current user ID, or
     * for the fallback ID, and puts the returned entity into the session. It skips the save when
     * detached.
     */
    final void loadDefaultLocation() {
        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null)
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        L.d("[+] loadDefaultLocation > userId :" + userId);
        RouteEntity routeEntity = new RouteEntity();
        routeEntity.setProvince("山西省");
        routeEntity.setCity("临汾市");
        routeEntity.setCounty("曲沃县");
        if (getContext() != null)
            SessionManager.getInstance().setFavoriteLocation(new RouteManagerImpl().saveFavoriteLocation(getContext(), userId, routeEntity));
    }


    /**
     * Restores the session from preferences. A stored token leads to a user-info load, or to a
     * retry dialog when offline. No token marks the session as logged out.
     */
    private void loadUserInfo() {
        if (getActivity() == null) return;

        SharedPreferences tokenPreferences = getActivity().getSharedPreferences("token_preference", Context.MODE_PRIVATE);
        String token = tokenPreferences.getString("token", null);
        // Set even when null, which clears any token left in the session.
        SessionManager.getInstance().setToken(token);
        SharedPreferences userIdPreference = getActivity().getSharedPreferences("baseUserInfoPreference", Context.MODE_PRIVATE);
        String userIdNumber = userIdPreference.getString("userIdNumber", null);

        if (token != null) {//token判空
            // The stored ID number, when present, becomes the session's login name.
            if (!TextUtils.isEmpty(userIdNumber)) {
                SessionManager.getInstance().setLoginName(userIdNumber);
            }
            if (NetworkUtils.isNetworkAvailable(getContext()))
                userInfoPresenter.loadUserInfo(firstLoad);
            else if (!getActivity().isFinishing()) {
                AlertDialogHelper.DialogHelper.createDialog(getContext(), "您的网络状况不佳。请检查网络后,点击确认按钮获取您的信息", "确认", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                        loadUserInfo();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface, View v) {
                        dialogInterface.dismiss();
                    }
                }).show();
            }
        } else {
            // Logged-out state: loadData then fetches only banners, because isRefreshing is now
            // false.
            SessionManager.getInstance().setRefreshing(false);
            if (getActivity() != null && !getActivity().isFinishing())
                loadData();
        }
    }

    private void initEmptyView() {

    }

    /**
     * Lets the presenter reach a Context. It is null while the fragment is detached.
     */
    @Override
    public Context getContext4() {
        return getContext();
    }

    /**
     * Marks the session as logged in, stores the user and resets the favorite location to the
     * fixed default. Notifications load only on a change from logged out to logged in.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Read before being set. On the first user load after login this is false; on later
        // resumes it stays true until loadUserInfo finds no token.
        boolean wasRefreshing = SessionManager.getInstance().isRefreshing();
        SessionManager.getInstance().setRefreshing(true);
        SessionManager.getInstance().setUserInfo(userInfo);

        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null)
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        L.d("[+] loadDefaultLocation > userId :" + userId);
        RouteEntity routeEntity = new RouteEntity();
        routeEntity.setProvince("山西省");
        routeEntity.setCity("临汾市");
        routeEntity.setCounty("曲沃县");
        // Each time user info arrives, the session's favorite location becomes whatever
        // saveFavoriteLocation returns for the fixed place.
        SessionManager.getInstance().setFavoriteLocation(new RouteManagerImpl().saveFavoriteLocation(getContext(), userId, routeEntity));

        // Skipped when already logged in, so repeated resumes do not re-show notifications through
        // this path.
        if (!wasRefreshing)
            loadNotifications();
        loadUserDetail();
    }

    /**
     * Fetches the user's state with the token and never passes the loading flag. The callback is
     * static because it touches only SessionManager.
     */
    private void loadUserDetail() {
        ApiClient.subscribeSafely(ApiClient.getInstance().getApiService().getUserState(SessionManager.getInstance().getToken()),
                new LoadingObserver<>(getContext(), false, MainFragment::onUserStateLoaded));
    }

    private static void onUserStateLoaded(ResponseEntity entity) {
        if (entity.getResultCode().intValue() == 0) {
            // Only a zero result code updates visibility, and the data is cast to Boolean as
            // given.
            SessionManager.getInstance().setVisible((Boolean) entity.getData());
        }
    }

    /**
     * One-button information dialog used both by the presenter and for this class's own notices.
     * firstLoad is cleared even when the fragment is detached.
     */
    @Override
    public void showNickname(String nickname) {
        firstLoad = false;
        if (getActivity() == null || getActivity().isFinishing()) return;

        AlertDialogHelper.DialogHelper.createDialog(getContext(), nickname, "知道了", new AlertDialogHelper.DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialogInterface, View v) {
                dialogInterface.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialogInterface, View v) {
                dialogInterface.dismiss();
            }
        }).show();
    }
}
