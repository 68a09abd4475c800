/*
 * Lists the agent members for the agency type passed in the intent, and lets the user add, delete
 * or pick one. The list comes from AgentMemberPresenter, using a route URL looked up from the
 * user, the insurance type and the agency type. Replies come back through the AgencyAuthView
 * callbacks, mainly showAgentMembers, which rebuilds the adapter and its click handlers. When
 * agencyType is "1" a scrollable tab row sets the insurance type, and each tab change reloads the
 * list. Picking a member either hands it back to the caller through setResult or opens the
 * recognition module through ARouter.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.util.NetworkStatus;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.MemberListAdapter;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.AgentMemberPresenter;
import com.calvatix.society.linfen_app.view.AgencyAuthView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.authenticate.AddAgencyAuthManActivity;
import com.calvatix.society.linfen_app.view.activity.authenticate.AuthFirstStepActivity;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AgencyAuthView, so the presenter reads its inputs from the getters here (getAuthType,
 * getInsuranceType) and reports through showAgentMembers, showMessage and onRetry.
 */
public class ChangePayManActivity extends BaseActivity implements AgencyAuthView {

    /**
     * Read from the "agencyType" extra in onCreate. "1" switches the screen to authentication
     * mode, with tabs, authentication labels and the confirm dialogs. The add button treats only
     * "0" as the pay case.
     */
    String agencyType;
    /**
     * The code that getRoutes sends to the route lookup and that the add screens receive. It
     * starts as "0" and is then replaced by the "insuranceType" extra in onCreate. In
     * authentication mode each tab selection changes it again.
     */
    String insuranceType = "0";
    /**
     * The unfiltered member list that search filters. showAgentMembers replaces it when allData is
     * true, or when it is still null or empty, so search results never overwrite a loaded list.
     */
    private List<AgentMember> memberList;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Built with this activity as its view during field initialisation, before onCreate runs, and
     * detached in onDestroy.
     */
    private AgentMemberPresenter presenter = new AgentMemberPresenter(this);
    private MemberListAdapter memberAdapter;
    /**
     * True while the multi-select delete bar is showing. loadMembers resets it to false together
     * with hiding that bar.
     */
    private boolean inActionMode = false;

    /**
     * These exist only when agencyType is "1". onResume reads them only under the same check.
     */
    private TabLayout.Tab tabResidents,tabEnterprise,tabInstitution,tabInjured,tabHospital;

    @Override
    public void onBackPressed() {
        // In action mode, back leaves the activity open and calls loadMembers, which hides the
        // delete bar and clears the selection by rebuilding the list.
        if (!inActionMode) {
            super.onBackPressed();
        } else {
            loadMembers();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pay_man);

        // The steps below that compare agencyType with equals assume this extra is present.
        agencyType = getIntent().getStringExtra("agencyType");

        TextView addLabel = (TextView) findViewById(R.id.add_new_hint);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.auth_insurance_type_tab);
        // The tab row is built only for authentication mode. Tab order maps to insurance codes:
        // tab 0 → "0", 1 → "3", 2 → "5", 3 → "6", 4 → "7".
        if(agencyType.equals("1")){   
            tabLayout.setVisibility(View.VISIBLE);

            final String[] tabTitles = {"城乡居民养老认证","企业职工养老认证","机关、事业单位养老认证","工伤待遇认证","大病待遇年检"};
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabResidents = tabLayout.newTab().setText(tabTitles[0]);
            tabEnterprise = tabLayout.newTab().setText(tabTitles[1]);
            tabInstitution = tabLayout.newTab().setText(tabTitles[2]);
            tabInjured = tabLayout.newTab().setText(tabTitles[3]);
            tabHospital = tabLayout.newTab().setText(tabTitles[4]);
            tabLayout.addTab(tabResidents);
            tabLayout.addTab(tabEnterprise);
            tabLayout.addTab(tabInstitution);
            tabLayout.addTab(tabInjured);
            tabLayout.addTab(tabHospital);
              // The listener finds the selected tab by comparing its text with tabTitles, so a
              // title must stay identical in both places. It sets insuranceType before calling
              // loadMembers so that getRoutes looks up the route for the new code.
              tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if(tab.getText().toString().equals(tabTitles[0])){
                        insuranceType = "0";
                    }else  if(tab.getText().toString().equals(tabTitles[1])){
                        insuranceType = "3";
                    }else  if(tab.getText().toString().equals(tabTitles[2])){
                        insuranceType = "5";
                    }else  if(tab.getText().toString().equals(tabTitles[3])){
                        insuranceType = "6";
                    }else if(tab.getText().toString().equals(tabTitles[4])){
                        insuranceType = "7";
                    }
                    loadMembers();
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }else{
            tabLayout.setVisibility(View.GONE);
        }

        // If agencyType is empty, confirming the dialog closes the activity, while cancelling only
        // dismisses it and leaves the screen open.
        if (TextUtils.isEmpty(agencyType)) {
            DialogHelper.createDialog(ChangePayManActivity.this, "读取代办类型失败,请返回后重试", "知道了", new DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface alertDialog, View view) {
                    alertDialog.dismiss();
                    finish();
                }

                @Override
                public void onNegativeClick(DialogInterface alertDialog, View view) {
                    alertDialog.dismiss();
                }
            }).show();
        }

        String title;
        // Chooses the add-button label and the action bar title: the authentication wording for
        // "1", the payer wording for anything else.
        if (agencyType.equals("1")) {
            addLabel.setText("添加认证人");
            title = "认证人列表";
        } else {
            addLabel.setText("添加缴费人");
            title = "缴费人列表";
        }
        setActionBar(title, true, false);

        setCloseAllVisible(true);

        // In authentication mode, close-all starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP,
        // which clears the activities above an existing MainActivity in the task. In other modes
        // it only finishes this screen.
        setCloseAllListener(view -> {
            if (agencyType.equals("1")) {
                startActivity(new Intent(ChangePayManActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                finish();
            }
        });

        // The caller's extra overrides the "0" default. onResume then selects the matching tab
        // from this value.
        insuranceType = this.getIntent().getStringExtra("insuranceType");

        setHomeListener(view -> finish());

        // Both add screens receive the current insuranceType and agencyType, so a new member is
        // created for the type shown here.
        findViewById(R.id.add_new_member).setOnClickListener(view -> {
            if (agencyType.equals("0")) {
                startActivity(new Intent(ChangePayManActivity.this, AddAgencyPayManActivity.class)
                        .putExtra("insuranceType", insuranceType).putExtra("agencyType", agencyType));
            } else {
                startActivity(new Intent(ChangePayManActivity.this, AddAgencyAuthManActivity.class)
                        .putExtra("insuranceType", insuranceType).putExtra("agencyType", agencyType));
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.member_list_refresh_view);
        refreshLayout.setColorSchemeResources(R.color.colorGreen, R.color.colorOrange, android.R.color.holo_red_light);
        // Pull-to-refresh runs the same loadMembers as resume. The spinner is stopped in
        // showAgentMembers, in showMessage, or on the offline path of loadMembers.
        refreshLayout.setOnRefreshListener(this::loadMembers);

        setupSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every time the activity resumes, it refreshes the location label and reloads the list.
        showLocation();
        if(agencyType.equals("1")){
            // When select() changes the tab, the listener also calls loadMembers, so the list is
            // requested a second time at the end of onResume. Codes outside the five cases leave
            // the tab selection unchanged.
            switch (insuranceType) {
                case "0":
                    if (!tabResidents.isSelected()) {
                        tabResidents.select();
                    }
                    break;
                case "3":
                    if (!tabEnterprise.isSelected()) {
                        tabEnterprise.select();
                    }
                    break;
                case "5":
                    if (!tabInstitution.isSelected()) {
                        tabInstitution.select();
                    }
                    break;
                case "6":
                    if (!tabInjured.isSelected()) {
                        tabInjured.select();
                    }
                    break;
                case "7":
                    if (!tabHospital.isSelected()) {
                        tabHospital.select();
                    }
                    break;
            }
        }

        loadMembers();
    }

    /**
     * Shows the saved county only when the saved location has a non-empty province, city and
     * county. Otherwise the label keeps its current text.
     */
    private void showLocation() {
        TextView currentLocation = (TextView) findViewById(R.id.action_select_location);

        if (SessionManager.getInstance().getFavoriteLocation() != null &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            currentLocation.setText(SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
    }

    /**
     * The last query entered in the search view.
     */
    private String searchKeyword;

    private void setupSearch() {
        FloatingSearchView searchView = (FloatingSearchView) findViewById(R.id.member_search_view);
        searchView.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion currentSuggestion) {
                // do nothing here
            }

            @Override
            public void onSearchAction(String newQuery) {
                // Filters memberList by a case-sensitive substring match on userName, skipping
                // null members and null names. For example, with names "Li Ming" and "Wang Li",
                // the query "Li" keeps both and "Wang" keeps one. An empty query matches every
                // named member.
                searchKeyword = newQuery;

                ArrayList<AgentMember> suggestions = new ArrayList<>();
                // A search before any load would otherwise iterate a null list. With an empty list
                // the result is empty.
                if (memberList == null) {
                    memberList = new ArrayList<>();
                }
                for (AgentMember agentMember : memberList) {
                    if (agentMember != null && agentMember.getUserName() != null) {
                        if (agentMember.getUserName().contains(searchKeyword)) {
                            suggestions.add(agentMember);
                        }
                    }
                }

                // allData is false, so the filtered result is displayed without replacing the full
                // memberList. Later searches still filter the complete set.
                showAgentMembers(suggestions, false);
            }
        });
    }

    @Override
    public String getAuthType() {
        return agencyType;
    }

    @Override
    public void showAgentMembers(ArrayList<AgentMember> data, Boolean allData) {
        if (allData) {
            memberList = data;
        }
        else if (memberList == null || memberList.isEmpty()) {
            memberList = data;
        }

        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        RecyclerView memberContainer = (RecyclerView) findViewById(R.id.active_member);
        memberContainer.setHasFixedSize(false);
        memberContainer.setItemAnimator(new DefaultItemAnimator());
        memberContainer.setLayoutManager(new LinearLayoutManager(this));

        // onMemberSelected, which appears to be the adapter's select/long-press path, deletes
        // members. Members with dbType "1" open the multi-select bar, and all other members get a
        // single-member delete confirmation.
        memberAdapter = new MemberListAdapter(ChangePayManActivity.this, data, false) {
            @Override
            public void onMemberSelected(final AgentMember selectedMember) {
                if (selectedMember.getDbType().equals("1")) {
                    // Setting this makes back press and an empty delete request leave action mode
                    // through loadMembers.
                    inActionMode = true;
                    findViewById(R.id.member_action_container).setVisibility(View.VISIBLE);

                    findViewById(R.id.fab_select_all_member).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            memberAdapter.toggleSelectAll();
                        }
                    });

                    findViewById(R.id.fab_delete_member).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no ids selected, the delete button acts as a cancel:
                            // loadMembers hides the bar and rebuilds the list.
                            if (!memberAdapter.getSelectedIds().isEmpty()) {
                                L.d("selected -> " + memberAdapter.getSelectedIds().toString());
                                DialogHelper.createDialog(ChangePayManActivity.this, "确认删除吗?", "删除", "取消", new DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(DialogInterface alertDialog, View view) {
                                        alertDialog.dismiss();
                                        if (NetworkStatus.isNetworkAvailable(ChangePayManActivity.this)) {
                                            // Deletion uses the first route for the current
                                            // insurance and agency type. With no routes, the
                                            // service-unavailable message is shown instead.
                                            List<RouteEntity> routes = getRoutes();
                                            if (!routes.isEmpty()) {
                                                String route = routes.get(0).getRouteUrl();
                                                // Joins the selected ids with commas and then cuts
                                                // the trailing comma. For ids 12 and 34 the builder
                                                // holds "12,34," and the substring gives "12,34".
                                                // The isEmpty check above ensures at least one id,
                                                // so the length is never zero here.
                                                StringBuilder builder = new StringBuilder();
                                                for (Long userId : memberAdapter.getSelectedIds()) {
                                                    builder.append(userId).append(",");
                                                }
                                                presenter.submitForm(ChangePayManActivity.this, route, builder.toString().substring(0, builder.length() - 1));
                                            } else {
                                                showMessage("该地区服务尚未开通");
                                            }
                                        } else {
                                            Toast.makeText(ChangePayManActivity.this, "当前无网络连接，请检查", Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onNegativeClick(DialogInterface alertDialog, View view) {
                                        alertDialog.dismiss();
                                    }
                                }).show();
                            } else {
                                loadMembers();
                            }
                        }
                    });
                } else {
                    // A single member with a dbType other than "1" is deleted after a name
                    // confirmation, and its id is sent as a single string.
                    DialogHelper.createDialog(ChangePayManActivity.this, "确认删除 " + selectedMember.getUserName() + " ?", "删除", "取消", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface alertDialog, View view) {
                            alertDialog.dismiss();
                            if (NetworkStatus.isNetworkAvailable(ChangePayManActivity.this)) {
                                List<RouteEntity> routes = getRoutes();
                                if (!routes.isEmpty()) {
                                    String route = routes.get(0).getRouteUrl();
                                    presenter.submitForm(ChangePayManActivity.this, route, String.valueOf(selectedMember.getId()));
                                } else {
                                    showMessage("该地区服务尚未开通");
                                }
                            } else {
                                Toast.makeText(ChangePayManActivity.this, "当前无网络连接，请检查", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNegativeClick(DialogInterface alertDialog, View view) {
                            alertDialog.dismiss();
                        }
                    }).show();
                }
            }
        };
        // Tap handling depends on dbType and authStatus. When the activity finishes with result
        // code 802, the member travels under the "agentMember" extra and helpType 1.
        memberAdapter.setListener(member -> {
            if (member.getDbType().equals("1")) {
                // Passed and pending statuses only show a toast and keep the screen open. Any
                // other status goes to default, which selects the member.
                switch (member.getAuthStatus()) {
                    case "通过":
                    case "已通过":
                        Toast.makeText(ChangePayManActivity.this, member.getUserName() + "已通过", Toast.LENGTH_SHORT).show();
                        break;
                    case "待审":
                    case "已提交":
                    case "提交成功":
                        Toast.makeText(ChangePayManActivity.this, member.getUserName() + "正在认证中，请耐心等待", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        // In authentication mode, selection needs a confirmation and a route. On
                        // confirm, the result also carries the saved province, city and county and
                        // the route and file URLs. The break after show() skips the direct return
                        // below.
                        if (agencyType.equals("1")) {
                            DialogHelper.createDialog(ChangePayManActivity.this, "确认帮  " + member.getUserName() + " 认证?", "确认", "取消", new DialogClickListener() {
                                @Override
                                public void onPositiveClick(DialogInterface alertDialog, View view) {
                                    alertDialog.dismiss();
                                    // If no route exists for the current types, the member is not
                                    // returned and the service-unavailable message is shown
                                    // instead.
                                    List<RouteEntity> routes = getRoutes();
                                    if (!routes.isEmpty()) {
                                        Intent intent = new Intent();
                                        intent.putExtra("agentMember", member);
                                        intent.putExtra("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince());
                                        intent.putExtra("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity());
                                        intent.putExtra("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty());
                                        intent.putExtra("route_url", routes.get(0).getRouteUrl());
                                        intent.putExtra("fileUrl", routes.get(0).getFileUrl());
                                        intent.putExtra("helpType", 1);
                                        // Without the reselect flag the chosen person goes on to
                                        // AuthFirstStepActivity, and this screen stays below it.
                                        if (!"1".equals(getIntent().getStringExtra("isReselect"))) {
                                            startActivity(intent.setClass(ChangePayManActivity.this, AuthFirstStepActivity.class));
                                            return;
                                        }
                                        setResult(802, intent);
                                        finish();
                                    } else {
                                        showMessage("该地区服务尚未开通");
                                    }
                                }

                                @Override
                                public void onNegativeClick(DialogInterface alertDialog, View view) {
                                    alertDialog.dismiss();
                                }
                            }).show();
                            break;
                        }
                        // Outside authentication mode, the member is returned without a dialog and
                        // without route data.
                        Intent intent = new Intent();
                        intent.putExtra("agentMember", member);
                        intent.putExtra("helpType", 1);
                        setResult(802, intent);
                        finish();
                        break;
                }
            } else if (member.getDbType().equals("0")) {
                // For dbType "0", a member with the paid status gets only a toast. Otherwise
                // authentication mode confirms first and every other mode returns the member
                // directly.
                if (member.getAuthStatus().equals("已缴")) {
                    Toast.makeText(ChangePayManActivity.this, member.getUserName() + "已经缴纳", Toast.LENGTH_SHORT).show();
                } else if (agencyType.equals("1")) {
                    DialogHelper.createDialog(ChangePayManActivity.this, "确认帮  " + member.getUserName() + " 认证?", "确认", "取消", new DialogClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface alertDialog, View view) {
                            alertDialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("agentMember", member);
                            intent.putExtra("helpType", 1);
                            // When the caller passed isReselect "1", the member is returned
                            // through setResult instead of opening recognition.
                            String isReselect = getIntent().getStringExtra("isReselect");
                            if (!TextUtils.isEmpty(isReselect) && isReselect.equals("1")) {
                                setResult(802, intent);
                                finish();
                            } else {
                                // These preferences are forwarded to the recognition module. Both
                                // booleans default to true when they have never been stored.
                                List<RouteEntity> routes = getRoutes();
                                if (routes.isEmpty()) {
                                    showMessage("该地区服务尚未开通");
                                    return;
                                }
                                boolean voiceOpen = getSharedPreferences("Realnen", MODE_PRIVATE).getBoolean("voice_open_value", true);
                                SharedPreferences localReconPreferences = getSharedPreferences("isUseLocalRecon", MODE_PRIVATE);
                                String parentAppVersion;
                                try {
                                    // Builds the version string as the fixed prefix followed by
                                    // the package versionName. If the package lookup fails, null
                                    // is forwarded instead.
                                    parentAppVersion = "Linfen-Society" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    parentAppVersion = null;
                                }
                                // hand the member over to the face recognition module
                                ARouter.getInstance().build("/recognize/activity/main")
                                        .withString("UserAgent", UserAgentHolder.getUserAgent())
                                        .withString("Authorization", SessionManager.getInstance().getToken())
                                        .withSerializable("currentUser", SessionManager.getInstance().getUserInfo())
                                        .withString("selectProvince", SessionManager.getInstance().getFavoriteLocation().getProvince())
                                        .withString("selectCity", SessionManager.getInstance().getFavoriteLocation().getCity())
                                        .withString("selectCounty", SessionManager.getInstance().getFavoriteLocation().getCounty())
                                        .withString("route_url", routes.get(0).getRouteUrl())
                                        .withString("deviceToken", SessionManager.getInstance().getDeviceToken())
                                        .withString("fileUrl", routes.get(0).getFileUrl())
                                        .withString("parentAppVersion", parentAppVersion)
                                        .withBoolean("voiceOpen", voiceOpen)
                                        .withSerializable("agentMember", member)
                                        .withInt("helpType", 1)
                                        .withBoolean("isUseLocalRecon", localReconPreferences.getBoolean("isUseLocalRecon", true))
                                        .navigation(ChangePayManActivity.this, 1564);
                            }
                        }

                        @Override
                        public void onNegativeClick(DialogInterface alertDialog, View view) {
                            alertDialog.dismiss();
                        }
                    }).show();
                } else {
                    // Outside authentication mode, a member with an unpaid status is returned
                    // right away.
                    Intent intent = new Intent();
                    intent.putExtra("agentMember", member);
                    intent.putExtra("helpType", 1);
                    setResult(802, intent);
                    finish();
                }
            }
        });

        memberContainer.setAdapter(memberAdapter);
    }

    /**
     * Uses the session user's id, or AppConstants.offsetValue when there is no user or no id. The
     * lookup combines that id with the current insuranceType and agencyType. Callers use only the
     * first entry.
     */
    private List<RouteEntity> getRoutes() {
        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        }

        return new RouteManagerImpl().loadRouteUrlWithLastLocation(ChangePayManActivity.this,
                userId, insuranceType, agencyType);
    }

    @Override
    public void onAddSuccess() {
        // do nothing here
    }

    /**
     * Resets the screen before each request: it empties the adapter, hides the delete bar and
     * leaves action mode. Even with no network or no route, the list is therefore cleared.
     * Authentication mode calls loadAgentMembers and other modes call loadMemberList; both use the
     * first route URL.
     */
    final void loadMembers() {
        if (memberAdapter != null) {
            memberAdapter.clear();
        }

        // The check keeps a layout without the action container from failing here.
        if (findViewById(R.id.member_action_container) != null) {
            findViewById(R.id.member_action_container).setVisibility(View.GONE);
        }

        inActionMode = false;

        if (NetworkStatus.isNetworkAvailable(ChangePayManActivity.this)) {
            if (agencyType.equals("1")) {
                List<RouteEntity> routes = getRoutes();
                String route = "";
                if (!routes.isEmpty()) {
                    route = routes.get(0).getRouteUrl();
                }

                // Both an empty route list and a route with an empty URL end in the
                // service-unavailable message instead of a request.
                if (TextUtils.isEmpty(route)) {
                    showMessage("该地区服务尚未开通");
                } else {
                    presenter.loadAgentMembers(route);
                }
            } else {
                List<RouteEntity> routes = getRoutes();
                String route = "";
                if (!routes.isEmpty()) {
                    route = routes.get(0).getRouteUrl();
                }

                if (TextUtils.isEmpty(route)) {
                    showMessage("该地区服务尚未开通");
                } else {
                    presenter.loadMemberList(route);
                }
            }
        } else {
            // With no network nothing is requested, so the spinner started by pull-to-refresh is
            // stopped here.
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            Toast.makeText(this, "当前无网络连接，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Context getContext() {
        return ChangePayManActivity.this;
    }

    @Override
    public void showMessage(String message) {
        // Stops the refresh spinner before showing the dialog, so an error or missing-route
        // message also ends a pull-to-refresh. Only confirm dismisses the dialog, because cancel
        // does nothing.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        DialogHelper.createDialog(ChangePayManActivity.this, message, "知道了", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface alertDialog, View view) {
                alertDialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface alertDialog, View view) {
                // do nothing
            }
        }).show();
    }

    @Override
    public void onRetry() {
        // Shows the deletion-success dialog. Only confirm reloads the list, so cancel leaves the
        // old entries, including the deleted ones, on screen until the next refresh or resume.
        DialogHelper.createDialog(ChangePayManActivity.this, "恭喜，删除成功", "知道了", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface alertDialog, View view) {
                alertDialog.dismiss();
                loadMembers();
            }
            @Override
            public void onNegativeClick(DialogInterface alertDialog, View view) {
                alertDialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showErrorWithDetailUrl(String message, String url) {
        // do nothing here
    }

    /**
     * Returns the current code, which reflects the latest tab selection in authentication mode.
     */
    @Override
    public String getInsuranceType() {
        return insuranceType;
    }

    @Nullable @Override
    public String getSocialNumber() {
        return null;
    }

    @Nullable @Override
    public String getPersonName() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter that was created with this activity as its view.
        presenter.detach();
    }
}
