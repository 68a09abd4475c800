/*
 * Shows the user's payment records, split by insurance type. onCreate asks categoryPresenter for
 * insurance categories. showInsuranceCategories flattens their sub-types into one list and, if the
 * list is not empty, builds one scrollable tab per type. The selected type is kept in
 * insuranceType, which getPayType returns, and both the initial setup and every tab selection call
 * recordPresenter.loadAgent. Results arrive in showPayRecords or showPayError, which switch
 * between the RecyclerView and the empty-data container.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.widget.DialogClickListener;
import com.calvatix.ijj.module_common.widget.DialogHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.PayRecordAdapter;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.GrantRecord;
import com.calvatix.society.linfen_app.bean.GrantSummary;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceType;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.presenter.InsurancePresenter;
import com.calvatix.society.linfen_app.presenter.RoutePresenter;
import com.calvatix.society.linfen_app.view.GrantRecordView;
import com.calvatix.society.linfen_app.view.PayCategoryView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 缴费记录页
 */
public class UserPayRecordActivity extends BaseActivity implements PayCategoryView, GrantRecordView {

    /**
     * Assigned only in setupInsuranceTabs, so showPayRecords and showPayError rely on that method
     * having run first.
     */
    private RecyclerView           payList;
    private RoutePresenter         recordPresenter = new RoutePresenter(this);
    private InsurancePresenter     categoryPresenter     = new InsurancePresenter(this);
    /**
     * Code of the selected insurance type, returned by getPayType; it keeps this initial value
     * until the tabs are built.
     */
    private String                 insuranceType = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_pay_record);
        setActionBar("我的缴费", true, false);
        setHomeListener(BackClickListener.create(this));
        // Only the category request starts here; the tabs and the record loading wait for
        // showInsuranceCategories.
        categoryPresenter.loadInsuranceTypes();
        findViewById(R.id.check_true).setOnClickListener(QrCodeClickListener.create(this));
    }

    @Override
    public void showInsuranceCategories(ArrayList<PayInsuranceCategory> categories) {
        // Example: category A with sub-types [x, y] and category B with [z] give [x, y, z], in
        // category order.
        List<PayInsuranceType> resultTmp = new ArrayList<>();
        for (PayInsuranceCategory category : categories) {
            resultTmp.addAll(category.getSub());
        }
        if (!resultTmp.isEmpty()) {
            setupInsuranceTabs(resultTmp);
        }
        else {
            // With no sub-types, no tabs are built and no record load starts.
            Toast.makeText(this, "暂无可查看的数据", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupInsuranceTabs(final List<PayInsuranceType> types) {
        TabLayout insuranceTabs = findViewById(R.id.pay_insurance_type_tab);
        insuranceTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (PayInsuranceType type : types) {
            insuranceTabs.addTab(insuranceTabs.newTab().setText(type.getInsuranceName()));
        }
        // The listener is added after the tabs. TabLayout selects the first tab as it is added, so
        // that selection fires no callback and is handled at the end of this method instead.
        insuranceTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Matches by displayed name, not by position. If two types share a name, the later
                // one in the list wins. If nothing matches, insuranceType keeps its old value.
                for (PayInsuranceType type : types) {
                    if (tab.getText().equals(type.getInsuranceName())) {
                        insuranceType = type.getInsuranceType();
                    }
                }
                // Reloads on every selection, because getPayType now returns the newly chosen
                // type.
                recordPresenter.loadAgent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The list is configured before the first load below, so an incoming result always has a
        // view to fill.
        payList = findViewById(R.id.my_pay_list);
        payList.setHasFixedSize(false);
        payList.setLayoutManager(new LinearLayoutManager(this));
        payList.setItemAnimator(new DefaultItemAnimator());
        // Handles the first tab, which was selected without firing onTabSelected.
        insuranceType = types.get(0).getInsuranceType();
        recordPresenter.loadAgent();
    }

    @Override
    public void showPayRecords(ArrayList<PayRecord> records) {
        // Drops the old adapter first, so an empty result never leaves stale rows behind.
        if (payList.getAdapter() != null) {
            payList.setAdapter(null);
        }
        if (!records.isEmpty()) {
            // A new adapter is built for each result instead of updating the previous one.
            PayRecordAdapter adapter = new PayRecordAdapter(records);
            payList.setAdapter(adapter);
            payList.setVisibility(View.VISIBLE);
            findViewById(R.id.pay_empty_data_container).setVisibility(View.GONE);
        }
        else {
            payList.setVisibility(View.GONE);
            findViewById(R.id.pay_empty_data_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPayError(String msg) {
        // The list is hidden only when records were shown; if no adapter was set, visibility stays
        // as it was.
        if (payList.getAdapter() != null) {
            payList.setAdapter(null);
            payList.setVisibility(View.GONE);
            findViewById(R.id.pay_empty_data_container).setVisibility(View.VISIBLE);
        }
        // The single button only dismisses the dialog; the negative action does nothing.
        DialogHelper.createDialog(this, msg, "知道了", new DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View rootView) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View rootView) {

            }
        }).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Interface callbacks this screen does not use are left empty, so any data delivered through
     * them is ignored.
     */
    @Override
    public void showCategories(String type, ArrayList<PayCategory> categories) {

    }

    @Override
    public void showPayResult(Long id, Integer state) {

    }

    @Override
    public void showAuthCycle(AuthCycle model) {

    }

    @Override
    public void showNotice(String msg) {

    }

    @Override
    public void showPayStatus(PayStatus status) {

    }

    @Override
    public String getPayType() {
        return insuranceType;
    }

    @Override
    public String getAgencyType() {
        // Returns the fixed value "2" on every call.
        return "2";
    }

    @Override
    public void showMedicineStatus(MedicinePayStatus status) {

    }

    @Override
    public void showGrantSummary(GrantSummary summary) {

    }

    @Override
    public void showGrantRecords(ArrayList<GrantRecord> records) {

    }

    @Override
    public void showAgentMembers(ArrayList<AgentMember> members) {

    }

    @Override
    public Context getContext3() {
        // Returns this activity, as getContext does.
        return this;
    }
}
