/*
 * Shows a list of agency members who are either authenticators or payers, chosen by the
 * "agencyType" extra. Members are loaded through AgencyMemberPresenter from a route URL. That URL
 * is looked up in the local route table by the user's last favorite location, the insurance type
 * and an agency flag. The presenter reports back through the IAgencyMemberView methods, namely
 * showMembers, showRoutes, showError and dismissProgress. The cached members list is shared
 * between showMembers and the search filter. onCreate does the first load, swipe-to-refresh and
 * onRestart reload, onResume refreshes the location label, and onDestroy detaches the presenter.
 */
package com.calvatix.ijj.linfen_society.view.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.lorvalio.android_cancer.network_wrapper.utils.NetUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.AgencyListAdapter;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.presenter.AgencyMemberPresenter;
import com.calvatix.ijj.linfen_society.view.IAgencyMemberView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.autiencate.AddAgencyAuthManActivity;
import com.calvatix.ijj.linfen_society.view.activity.autiencate.AuthFirstStepActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangePayManActivity extends BaseActivity implements IAgencyMemberView {
    /**
     * Built at field initialisation with this activity as its view, and detached in onDestroy.
     */
    private AgencyMemberPresenter presenter = new AgencyMemberPresenter(this);
    private SwipeRefreshLayout refreshLayout;
    /**
     * Read from the launching intent in onCreate. It is passed to every route query and to the add
     * screens, and returned by getInsuranceType.
     */
    String insuranceType;
    /**
     * "1" selects the authenticator behaviour throughout the class, while other values select the
     * payer behaviour, except in the add-button and delete paths, which compare or pass it
     * differently.
     */
    String agencyType;
    /**
     * The cached full list that searches filter against. It is only replaced by a filtered list
     * when it is null or empty (see showMembers).
     */
    private List<AgencyMember> members;
    private String searchKeyword;
    private RouteDaoUtil routeDao;
    private FavoriteLocationDaoUtil favoriteLocationDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_man);
        routeDao = new RouteDaoUtil(this);
        favoriteLocationDao = new FavoriteLocationDaoUtil(this);
        // If the extra is empty, onCreate shows the error dialog and returns at once.
        // refreshLayout then stays null and the search view is never set up, which is why
        // showError and reloadMembers null-check refreshLayout.
        agencyType = getIntent().getStringExtra("agencyType");
        TextView newMemberTextView = (TextView) findViewById(R.id.add_new_hint);
        if (TextUtils.isEmpty(agencyType)) {
            // The positive button closes the screen, but the negative button only dismisses the
            // dialog and leaves an empty, half-initialised activity open.
            AppDialog.createOneButtonDialog(this, "读取代办类型失败,请返回后重试", "知道了", new AppDialog.ButtonActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View button) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View button) {
                    dialog.dismiss();
                }
            }).show();
            return;
        }
        String title;
        // Only the exact string "1" gets authenticator labels; any other non-empty value gets
        // payer labels.
        if (agencyType.equals("1")) {
            newMemberTextView.setText("添加认证人");
            title = "认证人列表";
        } else {
            newMemberTextView.setText("添加缴费人");
            title = "缴费人列表";
        }
        setTitleBar(title, true, false);
        insuranceType = getIntent().getStringExtra("insuranceType");
        setHomeClickListener(v -> finish());
        if (agencyType.equals("1")) {
            // The returned location is dereferenced without a null check, so queryLastOneOrEmpty
            // is relied on to return an object even when the user has no saved location.
            FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserBaseInfo().getUserId());
            List<RouteEntity> routes = routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), insuranceType, "1");
            // In the "1" branch, finding no route at all is reported as a service-not-open error.
            // A route with an empty URL falls back to presenter.loadUserInfo() instead.
            if (!routes.isEmpty()) {
                String url = routes.get(0).getRouteUrl();
                if (TextUtils.isEmpty(url)) {
                    presenter.loadUserInfo();
                } else {
                    presenter.loadMembers(url);
                }
            } else {
                showError("该地区服务尚未开通");
            }
        } else {
            // In the payer branch, both a missing route and an empty URL fall back to
            // loadUserInfo(), and no error dialog is shown. Routes are queried with flag "0" and
            // loaded with loadAuthMembers.
            FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserBaseInfo().getUserId());
            List<RouteEntity> routes = routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), insuranceType, "0");
            String routeUrl = null;
            if (!routes.isEmpty()) {
                routeUrl = routes.get(0).getRouteUrl();
            }
            if (TextUtils.isEmpty(routeUrl)) {
                presenter.loadUserInfo();
            } else {
                presenter.loadAuthMembers(routeUrl);
            }
        }
        findViewById(R.id.add_new_member).setOnClickListener(v -> {
            // Only "0" opens the pay-man add screen; every other value, including "1", opens the
            // auth-man add screen. Both receive the same two extras.
            if (agencyType.equals("0")) {
                startActivity(new Intent(this, AddAgencyPayManActivity.class)
                        .putExtra("insuranceType", insuranceType)
                        .putExtra("agencyType", agencyType));
            } else {
                startActivity(new Intent(this, AddAgencyAuthManActivity.class)
                        .putExtra("insuranceType", insuranceType)
                        .putExtra("agencyType", agencyType));
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.member_list_refresh_view);
        refreshLayout.setColorSchemeResources(R.color.colorGreen, R.color.colorOrange,
                android.R.color.holo_red_light);
        // The spinner started by a swipe is stopped later by showMembers, showError or the offline
        // branch of reloadMembers.
        refreshLayout.setOnRefreshListener(this::reloadMembers);
        initSearchView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a location picked in SelectLocationActivity is shown on return.
        initLocationView();
    }

    private void initLocationView() {
        TextView locationTextView = (TextView) findViewById(R.id.action_select_location);
        // The label is set to the county only when the location object and all three of its parts
        // are non-empty; otherwise it keeps its previous text.
        if (AppSingleton.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            locationTextView.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        locationTextView.setOnClickListener(v -> startActivity(new Intent(this, SelectLocationActivity.class)));
    }

    private void initSearchView() {
        FloatingSearchView searchView = (FloatingSearchView) findViewById(R.id.member_search_view);
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSearchAction(String currentQuery) {
                // The keyword is stored but not read anywhere else in this class.
                searchKeyword = currentQuery;
                ArrayList<AgencyMember> filterResult = new ArrayList<>();
                // Before the first load has delivered data, members is still null, so it is
                // replaced by an empty list and the search yields an empty result.
                if (members == null) {
                    members = new ArrayList<>();
                }
                for (AgencyMember item : members) {
                    // The match is a case-sensitive substring test on userName. For example, with
                    // cached names "Zhang San" and "Li Si", the query "San" keeps one member. An
                    // empty query keeps every member with a non-null name, because contains("") is
                    // always true.
                    if (item != null && item.getUserName() != null && item.getUserName().contains(searchKeyword)) {
                        filterResult.add(item);
                    }
                }
                // Passing false keeps the full cache intact, so a later, broader search still
                // filters the whole list.
                showMembers(filterResult, false);
            }

            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {

            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!TextUtils.isEmpty(agencyType)) {
            reloadMembers();
        }
    }

    @Override
    public String getMemberType() {
        return agencyType;
    }

    @Override
    public void showMembers(ArrayList<AgencyMember> members, Boolean isFullData) {
        // A full load always replaces the cache. A filtered list is adopted only when the cache is
        // null or empty. For example, with 10 cached members and a filter result of 2, the cache
        // stays at 10 while the screen shows 2.
        if (isFullData) {
            this.members = members;
        } else {
            if (this.members == null || this.members.isEmpty()) {
                this.members = members;
            }
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // The layout manager and adapter are rebuilt on every call, so the list shows exactly the
        // list passed in, not the cache.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.active_member);
        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        AgencyListAdapter adapter = new AgencyListAdapter(this, members, false) {
            @Override
            public void onMemberSelected(AgencyMember member) {
                // A delete confirmation opened from the adapter's onMemberSelected hook. Nothing
                // is sent until the positive button is pressed.
                AppDialog.createDialog(ChangePayManActivity.this, "确认删除 " + member.getUserName() + " ?", "删除", "取消", new AppDialog.ButtonActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View button) {
                        dialog.dismiss();
                        // When offline, only a toast is shown and no delete request is made.
                        if (NetUtility.isNetworkAvailable(ChangePayManActivity.this)) {
                            FavoriteLocation favoriteLocation = ChangePayManActivity.this.favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserBaseInfo().getUserId());
                            // The route lookup uses agencyType itself as the flag, where the load
                            // paths use the literals "1" and "0". The first route's URL is passed
                            // to deleteMember as it is, together with the member id.
                            List<RouteEntity> routes = ChangePayManActivity.this.routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), ChangePayManActivity.this.insuranceType, ChangePayManActivity.this.agencyType);
                            if (!routes.isEmpty()) {
                                String url = routes.get(0).getRouteUrl();
                                ChangePayManActivity.this.presenter.deleteMember(ChangePayManActivity.this, url, member.getId());
                            } else {
                                ChangePayManActivity.this.showError("该地区服务尚未开通");
                            }
                        } else {
                            Toast.makeText(ChangePayManActivity.this, "当前无网络连接，请检查", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View button) {
                        dialog.dismiss();
                    }
                }).show();
            }
        };
        // Tapping a member has two outcomes. For agencyType "1", a confirmation dialog precedes
        // the hand-off. For any other type, the member is returned at once with result code 802
        // and the screen closes.
        adapter.setActionListener(member -> {
            if (agencyType.equals("1")) {
                AppDialog.createDialog(ChangePayManActivity.this, "确认帮  " + member.getUserName() + " 认证?", "确认", "取消", new AppDialog.ButtonActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View button) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        // The member travels as an intent extra, so AgencyMember must be
                        // Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("agencyMember", member);
                        intent.putExtra("helpType", 1);
                        // The flag is read from the intent that launched this screen. When it is
                        // "1", the member is returned to the caller with result code 802.
                        // Otherwise, the same extras are used to start AuthFirstStepActivity, and
                        // this screen stays on the back stack.
                        String isReselect = getIntent().getStringExtra("isReselect");
                        if(!TextUtils.isEmpty(isReselect) && isReselect.equals("1")){
                            setResult(802, intent);
                            finish();
                        }else{
                            intent.setClass(ChangePayManActivity.this, AuthFirstStepActivity.class);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View button) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("agencyMember", member);
                intent.putExtra("helpType", 1);
                setResult(802, intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAddSuccess() {
    }

    /**
     * Repeats the load choice from onCreate, with one difference. In the "1" branch, a missing
     * route falls back to loadUserInfo() instead of showing an error.
     */
    final void reloadMembers() {
        if (NetUtility.isNetworkAvailable(this)) {
            if (agencyType.equals("1")) {
                FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserBaseInfo().getUserId());
                List<RouteEntity> routes = routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), insuranceType, "1");
                String url = null;
                if (!routes.isEmpty()) {
                    url = routes.get(0).getRouteUrl();
                }
                if (TextUtils.isEmpty(url)) {
                    presenter.loadUserInfo();
                } else {
                    presenter.loadMembers(url);
                }
            } else {
                FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserBaseInfo().getUserId());
                List<RouteEntity> routes = routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), insuranceType, "0");
                String url = null;
                if (!routes.isEmpty()) {
                    url = routes.get(0).getRouteUrl();
                }
                if (TextUtils.isEmpty(url)) {
                    presenter.loadUserInfo();
                } else {
                    presenter.loadAuthMembers(url);
                }
            }
        } else {
            // The offline branch must stop the spinner itself, because no presenter callback will
            // arrive to do it.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            Toast.makeText(this, "当前无网络连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String message) {
        // Stops the refresh spinner so a failed load does not leave it running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        AppDialog.createOneButtonDialog(this, message, "知道了", new AppDialog.ButtonActionListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View button) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View button) {

            }
        }).show();
    }

    @Override
    public void dismissProgress() {
        // Despite its name, this shows the delete-success dialog. The list is reloaded only when
        // the user presses the positive button; the negative button leaves the deleted member
        // visible until the next refresh or restart.
        AppDialog.createOneButtonDialog(this, "恭喜，删除成功", "知道了", new AppDialog.ButtonActionListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View button) {
                dialog.dismiss();
                reloadMembers();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View button) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showRoutes(ArrayList<RouteEntity> routeEntities) {
        // The whole route table is cleared before the new routes are inserted, so it holds only
        // the received set; the deleted count is only logged. The following query must run after
        // the insert to see the new data.
        LogUtility.w("delete routes info" + routeDao.deleteAllRoutes());
        routeDao.insertMultiRoute(routeEntities);
        FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserBaseInfo().getUserId());
        // The re-query uses flag "1" with loadMembers for agencyType "1", and flag "0" with
        // loadAuthMembers otherwise. Otherwise, a service-not-open dialog is shown.
        List<RouteEntity> routes = routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), insuranceType, "1".equals(agencyType) ? "1" : "0");
        String url = null;
        if (!routes.isEmpty()) {
            url = routes.get(0).getRouteUrl();
        }
        if (TextUtils.isEmpty(url)) {
            AppDialog.createOneButtonDialog(this, "该地区服务尚未开通", "知道了", new AppDialog.ButtonActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View button) {
                    dialog.dismiss();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View button) {
                    dialog.dismiss();
                }
            }).show();
        } else if ("1".equals(agencyType)) {
            presenter.loadMembers(url);
        } else {
            presenter.loadAuthMembers(url);
        }
    }

    @Override
    public void showFailureDialog(String title, String message) {

    }

    @Override
    public String getInsuranceType() {
        return insuranceType;
    }

    /**
     * Always null, so this screen supplies neither a social number nor a name through the view
     * interface.
     */
    @Override
    @Nullable
    public String getSocialNumber() {
        return null;
    }

    @Override
    @Nullable
    public String getName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the view on destroy keeps the presenter, which was created with this activity,
        // from calling back into a destroyed screen.
        presenter.detachView();
    }
}
