/*
 * Adds a person the user pays for: ID number and name, checked by the regional service of the
 * insurance type passed in the "insuranceType" extra (agent type "0", pay). The pay-side sibling of
 * AddAgencyAuthManActivity, opened by ChangePayManActivity when its agencyType is "0"; it shares
 * that screen's layout without the insurance tabs.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.AgentMemberPresenter;
import com.calvatix.society.linfen_app.view.AgencyAuthView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that supplies AgentMemberPresenter's view side: the presenter is built with this
 * activity, and the AgencyAuthView methods below give the inputs (agent type, insurance type, ID
 * number, name) and show its results.
 */
public class AddAgencyPayManActivity extends BaseActivity implements AgencyAuthView {
    TextInputLayout socialNumberLayout;
    TextInputLayout nameLayout;
    AgentMemberPresenter presenter;
    /**
     * Read once from the intent in onCreate and null if the extra is absent; it goes both into the
     * route lookup and out through getInsuranceType.
     */
    private String insuranceType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth_man);
        // Created before any listener is wired, because validateAndQuery and onActivityResult both
        // reach it through the activity.
        presenter = new AgentMemberPresenter(this);
        insuranceType = getIntent().getStringExtra("insuranceType");
        setActionBar("添加缴费人员", true, false);
        setHomeListener(AgencyPayManClickListener.create(this));
        // The insurance type comes from the intent, so the shared layout's tab row is hidden.
        findViewById(R.id.insurance_type_tab).setVisibility(View.GONE);
        findViewById(R.id.action_feedback).setOnClickListener(view -> startActivity(new Intent(this, CustomerServiceActivity.class)
                .putExtra("enterPage", AppConstants.PageId.PAY_ADD_MEMBER.getCode())));
        socialNumberLayout = findViewById(R.id.add_auth_social_number);
        nameLayout = findViewById(R.id.add_auth_name);
        // Set in code because the layout is shared with the authorisation screen.
        socialNumberLayout.setHint("请输入身份证号码");
        findViewById(R.id.action_add_agency).setOnClickListener(AddAgencyPayManFirstClickListener.create(this));
        // The tip text is replaced only when a favourite location with a non-empty county exists;
        // otherwise the layout's own text stays.
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            ((TextView) findViewById(R.id.add_agency_member_tip)).setText("提示：只能添加参保地为【"
                    + SessionManager.getInstance().getFavoriteLocation().getCounty() + "】的缴费人");
        }
    }

    static void onHomeClicked(AddAgencyPayManActivity activity, View view) {
        activity.finish();
    }

    /** The add button: both fields must be filled before the regional service is asked. */
    static void validateAndQuery(AddAgencyPayManActivity activity, View view) {
        // Both errors are cleared first so that an error from an earlier attempt does not stay on
        // a field that is now filled.
        activity.socialNumberLayout.setError(null);
        activity.nameLayout.setError(null);
        // The ID number is checked before the name, so only one error shows at a time: with both
        // fields empty, only the ID field is marked.
        if (TextUtils.isEmpty(activity.getSocialNumber())) {
            activity.socialNumberLayout.setError("身份证号码不能为空");
        } else if (TextUtils.isEmpty(activity.getPersonName())) {
            activity.nameLayout.setError("姓名不能为空");
        } else {
            queryRoutes(activity, view);
        }
    }

    /** Looks up the route of the favourite location for this insurance type and verifies the person there. */
    static void queryRoutes(AddAgencyPayManActivity activity, View view) {
        // A missing user or user id falls back to AppConstants.offsetValue, so the route lookup
        // always gets a non-null id.
        Long userId = SessionManager.getInstance().getUserInfo() != null
                && SessionManager.getInstance().getUserInfo().getUserId() != null
                ? SessionManager.getInstance().getUserInfo().getUserId() : AppConstants.offsetValue;
        // The "0" agent type matches getAuthType, and the lookup uses the last known location.
        List<RouteEntity> routes = new RouteManagerImpl().loadRouteUrlWithLastLocation(activity, userId, activity.insuranceType, "0");
        // Only the first route is used; an empty list passes a null URL to the presenter.
        activity.presenter.loadRegionService(!routes.isEmpty() ? routes.get(0).getRouteUrl() : null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1566 is the request code used in showErrorWithDetailUrl. Returning OK from that page
        // runs the lookup again with the fields' current text, with no view.
        if (requestCode == 1566 && resultCode == RESULT_OK) {
            queryRoutes(this, null);
        }
    }

    @Override
    public void showMessage(String msg) {
        // Single-button dialog; both callbacks only dismiss it.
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
    public void showErrorWithDetailUrl(String msg, String detailUrl) {
        DialogHelper.createDialog(this, msg, "查看可能原因", "取消", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View view) {
                dialog.dismiss();
                // The dialog is dismissed before the detail page opens for result 1566, which
                // onActivityResult answers.
                startActivityForResult(new Intent(AddAgencyPayManActivity.this, SimpleWebActivity.class)
                        .putExtra("detailUrl", detailUrl), 1566);
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View view) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onAddSuccess() {
        // The name is read from the field when the add succeeds, so it shows whatever the field
        // holds at that moment.
        Toast.makeText(this, getPersonName() + " 添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Left empty: this screen shows no member list.
     */
    @Override
    public void showAgentMembers(ArrayList<AgentMember> info, Boolean isAdd) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public String getAuthType() {
        // Pay agent type, the same "0" that queryRoutes passes to the route lookup.
        return "0";
    }

    @Override
    public String getInsuranceType() {
        return insuranceType;
    }

    @Nullable
    @Override
    public String getSocialNumber() {
        // Trimmed, so a field holding only spaces counts as empty in validateAndQuery.
        return socialNumberLayout.getEditText().getText().toString().trim();
    }

    @Nullable
    @Override
    public String getPersonName() {
        return nameLayout.getEditText().getText().toString().trim();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
