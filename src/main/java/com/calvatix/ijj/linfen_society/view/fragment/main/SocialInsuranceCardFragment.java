/*
 * Builds the social insurance card tab: it inflates a layout, wires three entry buttons and a
 * location label, and fills a vertical menu list from a network call. The payment and query
 * buttons each pass the same three-step gate against shared AppSingleton state: logged in, then
 * user name and ID number present, then province, city and county all present. Each failed step
 * shows a dialog whose positive button opens the screen that supplies the missing piece. The
 * location label is refreshed in onResume, and the menu request starts from initViews and is
 * applied only if the host activity is still alive and the list exists.
 */
package com.calvatix.ijj.linfen_society.view.fragment.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.SocialCardMenuListAdapter;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.activity.pay.PayPremiumsActivity;
import com.calvatix.ijj.linfen_society.view.activity.query.IntegratedQueryActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.AppendUserInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.LoginActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SimpleWebActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.calvatix.ijj.linfen_society.view.fragment.BaseFragment;

import java.util.List;

/**
 * Social insurance card hosting page.
 */

public class SocialInsuranceCardFragment extends BaseFragment {


    /**
     * Kept from onCreateView so refreshLocationEntry, which runs from onResume with no view
     * argument, can find the location label; while it is null the refresh does nothing.
     */
    private View                          rootView;
    /**
     * Package-private; set in initViews and read by the menu request callback, which skips setting
     * the adapter while it is still null.
     */
    RecyclerView                             menuRecyclerView;
    private RouteDaoUtil                  routeDao;
    private FavoriteLocationDaoUtil       favoriteLocationDao;

    /**
     * Both DAO helpers are created here because the fragment has a context only once attached;
     * getContext returns null before this point.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it a second time.
        rootView = inflater.inflate(R.layout.fragment_social_insurance_card, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring happens here, after onCreateView returned, so findViewById searches the freshly
        // inflated hierarchy.
        initViews(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first display, so a location chosen in
        // SelectLocationActivity shows as soon as the user comes back.
        refreshLocationEntry();
    }

    /**
     * When any of province, city or county is empty the label text is left untouched, so it keeps
     * the layout default or a county set on an earlier resume. The click listener is set again on
     * every call, replacing the previous one.
     */
    private void refreshLocationEntry() {
        if (rootView != null) {
            TextView locationEntryText = (TextView) rootView.findViewById(R.id.action_select_location);
            // Show the county of the selected insured location once it is complete
            if (AppSingleton.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
                locationEntryText.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
            }
            locationEntryText.setOnClickListener((e) -> {
                // The picker opens only when a context exists, the activity is not finishing and
                // OthersUtils.checkLoginOrPrompt returns true.
                if (getContext() != null && !getActivity().isFinishing() &&
                        OthersUtils.checkLoginOrPrompt(getContext()))
                    startActivity(new Intent(getContext(), SelectLocationActivity.class));
            });
        }
    }

    /**
     * Initialize controls
     */
    private void initViews(View view) {
        // Returning here means no listeners are set and the menu request is never sent when the
        // host activity is gone or finishing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        menuRecyclerView = (RecyclerView) view.findViewById(R.id.society_card_menu_grid);
        // Vertical list; fixed size is off, so adapter changes may change the list's own size.
        menuRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        menuRecyclerView.setHasFixedSize(false);
        menuRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 参保用户的应用
        view.findViewById(R.id.social_card_user_pay).setOnClickListener((e) -> {
            // A click can arrive while the activity is finishing; returning then keeps a dialog or
            // activity from being started on a dying host.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            // Gate order matters: login is checked first, so getUserInfo is read only for a
            // logged-in user, then name and ID number, then all three location parts. Example:
            // logged in with name and ID set but an empty county leads to the location dialog, not
            // the payment screen.
            if (AppSingleton.getInstance().getLoggedIn()) {
                if (!TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName())
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
                    if (AppSingleton.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
                        startActivity(new Intent(getContext(), PayPremiumsActivity.class));
                    } else {
                        // The positive button closes the dialog and opens the location picker; the
                        // negative one only closes it, and the payment screen is not opened from
                        // this click either way.
                        AppDialog.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AppDialog.ButtonActionListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                                startActivity(new Intent(getActivity(), SelectLocationActivity.class));
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {
                    // Reached when the user name or ID number is empty; the positive button leads
                    // to the screen for completing user info.
                    AppDialog.createDialog(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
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
                }
            } else {
                // Not logged in: the positive button opens the login screen; the gate is checked
                // afresh on the next tap.
                AppDialog.createDialog(getContext(), "请先登录哦", "去登录", "稍后登录", new AppDialog.ButtonActionListener() {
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
        });
        // 参保用户的查询
        view.findViewById(R.id.social_card_query).setOnClickListener((e) -> {
            // Same guard and same gate, in the same order, as the payment entry; only the final
            // target differs, the integrated query screen.
            if (getActivity() == null || getActivity().isFinishing())
                return;
            if (AppSingleton.getInstance().getLoggedIn()) {
                if (!TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getUserName())
                        && !TextUtils.isEmpty(AppSingleton.getInstance().getUserInfo().getIdNumber())) {
                    if (AppSingleton.getInstance().getFavoriteLocation() != null && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                            && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
                        startActivity(new Intent(getContext(), IntegratedQueryActivity.class));
                    } else {
                        AppDialog.createDialog(getContext(), Html.fromHtml("补充您的<b>参保地</b>，我们将更好的为您服务，谢谢"), "立即补充", "放弃", new AppDialog.ButtonActionListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                                startActivity(new Intent(getActivity(), SelectLocationActivity.class));
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                } else {
                    AppDialog.createDialog(getContext(), Html.fromHtml(getString(R.string.complete_user_info_hint)), "完善", "忽略", new AppDialog.ButtonActionListener() {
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
                }
            } else {
                AppDialog.createDialog(getContext(), "请先登录哦", "去登录", "稍后登录", new AppDialog.ButtonActionListener() {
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
        });
        // 未参保用户的应用。参保注册。
        view.findViewById(R.id.social_card_register).setOnClickListener((e) -> {
            // Open to everyone with no login or location check; the page address reaches
            // SimpleWebActivity under the detailUrl extra.
            startActivity(new Intent(getContext(), SimpleWebActivity.class)
                    .putExtra("detailUrl", "http://static.app.example/files/html/register.html"));
        });

        // Sent last, after all listeners are set, and only when the check at the top of this
        // method passed.
        loadSocialCardMenu2();
    }

    /**
     * Requests the menu asynchronously through RetrofitEngine; HttpResultFunc maps the response
     * before HttpObserver passes the results to the lambda. The raw List cast hands them to the
     * adapter with no element type check.
     */
    private void loadSocialCardMenu2() {
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                        .loadSocialCardMenu()
                        .map(new HttpResultFunc<>()),
                new HttpObserver(getContext(), results -> {
                    // The response may arrive after the user has left; these checks keep the
                    // adapter from being set on a finishing activity or on a list that was never
                    // found.
                    if (getActivity() != null && !getActivity().isFinishing() && menuRecyclerView != null)
                        menuRecyclerView.setAdapter(new SocialCardMenuListAdapter((List) results));
                }));
    }
}
