/*
 * Screen for adding a person to be authenticated. Four tabs pick an insurance type code, two
 * fields take the ID number and name, and the add button validates them, then asks
 * AgentMemberPresenter to load the region service for the routed URL. The presenter holds this
 * activity as its AgencyAuthView, so it can read the form through the getters and report back
 * through showMessage, showErrorWithDetailUrl or onAddSuccess. An error dialog can open a detail
 * page, and an OK result from that page repeats the same request.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogClickListener;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper.DialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.PayInsuranceType;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.AgentMemberPresenter;
import com.calvatix.society.linfen_app.view.AgencyAuthView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;

import java.util.ArrayList;
import java.util.List;

public class AddAgencyAuthManActivity extends BaseActivity implements AgencyAuthView {

    /**
     * Bound in bindViews; the getters and the click handler assume that has already run.
     */
    TextInputLayout socialNumberLayout;
    TextInputLayout nameLayout;

    AgentMemberPresenter presenter;
    /**
     * Insurance code passed to the route lookup; "0" matches the first tab, which TabLayout
     * selects as soon as it is added.
     */
    private String insuranceType = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth_man);
        presenter = new AgentMemberPresenter(this);
        setActionBar("添加认证人员", true, false);
        setHomeListener(view -> finish());

        bindViews();
        //设置险种
        List<PayInsuranceType> data = new ArrayList<>();
        // Builds the tabs after bindViews; when the intent extra selects a different tab, the
        // listener calls bindViews again.
        setupInsuranceTabs(data);
    }

    private void bindViews() {
        // The enterPage extra tells the feedback page which screen opened it.
        this.findViewById(R.id.action_feedback).setOnClickListener(view ->
                startActivity(new Intent(this, CustomerServiceActivity.class)
                        .putExtra("enterPage", AppConstants.PageId.AUTHENTICATE_ADD_MEMBER.getCode())));

        socialNumberLayout = this.findViewById(R.id.add_auth_social_number);
        nameLayout = this.findViewById(R.id.add_auth_name);
        // Validation reports one field at a time. An empty ID number shows only its own error.
        // Otherwise an empty name clears the ID error and shows the name error. When both fields
        // are filled, both errors are cleared before the request.
        this.findViewById(R.id.action_add_agency).setOnClickListener(view -> {
            if (TextUtils.isEmpty(getSocialNumber())) {
                socialNumberLayout.setError("身份证号码不能为空");
            } else if (TextUtils.isEmpty(getPersonName())) {
                socialNumberLayout.setError(null);
                nameLayout.setError("姓名不能为空");
            } else {
                socialNumberLayout.setError(null);
                nameLayout.setError(null);
                List<RouteEntity> routeEntities = getRouteEntities();
                // Only the first route entity's URL is used; with no entries, loadRegionService
                // receives null.
                String routeUrl = !routeEntities.isEmpty() ? routeEntities.get(0).getRouteUrl() : null;
                presenter.loadRegionService(routeUrl);
            }
        });
        nameLayout.setVisibility(View.VISIBLE);
        socialNumberLayout.setVisibility(View.VISIBLE);
        socialNumberLayout.setHint("请输入身份证号码");

        //设置文本框
        if (SessionManager.getInstance().getFavoriteLocation() != null) {
            if (!TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())) {
                if (!TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())) {
                    if (!TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
                        TextView textView = findViewById(R.id.add_agency_member_tip);
                        textView.setText("提示：只能添加参保地为【" + SessionManager.getInstance().getFavoriteLocation().getCounty() + "】的认证人");
                    }
                }
            }
        }
    }

    final List<RouteEntity> getRouteEntities() {
        // Uses the logged-in user's id, or AppConstants.offsetValue when there is no user or no
        // id, together with the current insuranceType, so switching tabs changes the routes
        // returned.
        Long userId = SessionManager.getInstance().getUserInfo() != null
                && SessionManager.getInstance().getUserInfo().getUserId() != null
                ? SessionManager.getInstance().getUserInfo().getUserId() : AppConstants.offsetValue;
        return new RouteManagerImpl().loadRouteUrlWithLastLocation(this, userId, insuranceType, "1");
    }

    private void setupInsuranceTabs(List<PayInsuranceType> types) {
        // Tabs are matched to codes by their text: tab 0 gives "0", tab 1 gives "3", tab 2 gives
        // "5" and tab 3 gives "6". Tab creation and matching both read this array, so they stay in
        // step.
        String[] titles = new String[]{"城乡居民养老认证", "企业职工养老认证", "机关、事业单位养老认证", "工伤待遇认证"};
        TabLayout tabs = findViewById(R.id.insurance_type_tab);
        tabs.addTab(tabs.newTab().setText(titles[0]));
        tabs.addTab(tabs.newTab().setText(titles[1]));
        tabs.addTab(tabs.newTab().setText(titles[2]));
        tabs.addTab(tabs.newTab().setText(titles[3]));
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab never fires it; the field's initial "0" covers that case.
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().toString().equals(titles[0])) {
                    insuranceType = "0";
                } else if (tab.getText().toString().equals(titles[1])) {
                    insuranceType = "3";
                } else if (tab.getText().toString().equals(titles[2])) {
                    insuranceType = "5";
                } else if (tab.getText().toString().equals(titles[3])) {
                    insuranceType = "6";
                }
                // Running bindViews again does no harm: setOnClickListener replaces the earlier
                // listeners, and the add handler reads insuranceType only when clicked.
                bindViews();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        //设置默认选中
        String insuranceType = getIntent().getStringExtra("insuranceType");
        if (insuranceType != null) {
            // Maps the extra back to a tab. For example, "5" selects tab 2, whose listener sets
            // insuranceType to "5" and rebinds the views. "0" reselects the tab already selected,
            // which fires only onTabReselected. Unknown values leave tab 0 selected.
            switch (insuranceType) {
                case "0":
                    if (tabs.getTabAt(0) != null) {
                        tabs.getTabAt(0).select();
                        tabs.setScrollPosition(0, 0, true);
                    }
                    break;
                case "3":
                    if (tabs.getTabAt(1) != null) {
                        tabs.getTabAt(1).select();
                        tabs.setScrollPosition(1, 0, true);
                    }
                    break;
                case "5":
                    if (tabs.getTabAt(2) != null) {
                        tabs.getTabAt(2).select();
                        tabs.setScrollPosition(2, 0, true);
                    }
                    break;
                case "6":
                    if (tabs.getTabAt(3) != null) {
                        tabs.getTabAt(3).select();
                        tabs.setScrollPosition(3, 0, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getAuthType() {
        // Fixed auth type for this screen, exposed through AgencyAuthView.
        return "1";
    }

    @Override
    public void showAgentMembers(ArrayList<AgentMember> info, Boolean isAdd) {
    }

    @Override
    public void onAddSuccess() {
        // Reads the name from the field at the moment of success, so the toast shows whatever the
        // field holds then.
        Toast.makeText(this, getPersonName() + " 添加成功", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        DialogHelper.createDialog(this, msg, "知道了", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showErrorWithDetailUrl(String msg, final String detailUrl) {
        // Confirm opens the detail page with request code 1566, which onActivityResult watches
        // for.
        DialogHelper.createDialog(this, msg, "查看可能原因", "取消", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View view) {
                dialog.dismiss();
                startActivityForResult(new Intent(AddAgencyAuthManActivity.this, SimpleWebActivity.class)
                        .putExtra("detailUrl", detailUrl), 1566);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK from the detail page, repeats the add button's route lookup and request
        // with the current tab and form values, without the empty-field checks.
        switch (requestCode) {
            case 1566:
                if (resultCode == RESULT_OK) {
                    List<RouteEntity> routeEntities = getRouteEntities();
                    String routeUrl = !routeEntities.isEmpty() ? routeEntities.get(0).getRouteUrl() : null;
                    presenter.loadRegionService(routeUrl);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getInsuranceType() {
        return insuranceType;
    }

    @Nullable
    @Override
    public String getSocialNumber() {
        // Returns "" instead of null when the field is empty, so callers get a non-null value
        // despite @Nullable. Other text is trimmed: "  123 " becomes "123", and a field of only
        // spaces also becomes "". getPersonName applies the same rule to the name field.
        return TextUtils.isEmpty(socialNumberLayout.getEditText().getText()) ? ""
                : socialNumberLayout.getEditText().getText().toString().trim();
    }

    @Nullable
    @Override
    public String getPersonName() {
        return TextUtils.isEmpty(nameLayout.getEditText().getText()) ? ""
                : nameLayout.getEditText().getText().toString().trim();
    }
}
