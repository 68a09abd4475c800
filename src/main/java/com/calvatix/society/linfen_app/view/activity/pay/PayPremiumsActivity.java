/*
 * Shows the insurance categories the user can pay for and reacts to what InsurancePresenter
 * reports back through the PayCategoryView callbacks. onCreate builds the views and asks the
 * presenter for the types. Every onResume refreshes the county label and asks for the types again.
 * Tapping a type in the adapter forwards it to presenter.payInsurance. showPayResult opens
 * a confirm dialog whose buttons are handled by InsuranceUnavailableListener or
 * InsuranceNotDueListener, each given the insurance id. showCategories moves on to
 * PayThirdStepActivity.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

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
import android.view.View;
import android.widget.TextView;

import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.InsuranceCategoryAdapter;
import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceType;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.InsurancePresenter;
import com.calvatix.society.linfen_app.view.PayCategoryView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.feedback.CustomerServiceActivity;

import java.util.ArrayList;

public class PayPremiumsActivity extends BaseActivity implements PayCategoryView {
    private RecyclerView categoryList;
    /**
     * The presenter is created in the field initializer with this activity as its view, so it
     * exists before onCreate runs. It stays attached until onDestroy detaches it.
     */
    InsurancePresenter presenter = new InsurancePresenter(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_premiums);

        setActionBar("缴费", true, false);
        setHomeListener(view -> finish());
        initViews();

        // onResume always follows onCreate, so on a first start this load is followed by a second
        // one from onResume.
        presenter.loadInsuranceTypes();
    }

    private void initViews() {
        // Opens CustomerServiceActivity and passes the PAY enter-page value under the enterPage
        // extra.
        findViewById(R.id.action_feedback).setOnClickListener(view -> startActivity(
                new Intent(this, CustomerServiceActivity.class)
                        .putExtra("enterPage", AppConstants.PageId.PAY.getCode())));
        categoryList = (RecyclerView) findViewById(R.id.pay_insurance_category_list);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setHasFixedSize(false);
    }

    private void updateLocation() {
        TextView locationView = (TextView) findViewById(R.id.action_select_location);
        // The label is overwritten only when a favorite location exists and its province, city and
        // county are all non-empty. Otherwise the label keeps whatever text it already had. For
        // example, if province and city are set but county is empty, nothing changes.
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty())) {
            locationView.setText(SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLocation();
        // The list is reloaded on every return to this screen, so it is rebuilt after coming back
        // from PayThirdStepActivity or any other screen.
        presenter.loadInsuranceTypes();
    }

    @Override
    public Context getContext3() {
        return this;
    }

    @Override
    public void showInsuranceCategories(ArrayList<PayInsuranceCategory> categories) {
        // A new adapter is built from the given list on every call and replaces any earlier one.
        // Its listener routes each tapped PayInsuranceType to the presenter.
        final InsuranceCategoryAdapter adapter = new InsuranceCategoryAdapter(categories);
        adapter.setListener((PayInsuranceType type) -> presenter.payInsurance(type));
        categoryList.setAdapter(adapter);

        // An empty result gives getItemCount() 0, so zero categories hide both the list and the
        // category prompt and show the empty-choice view instead.
        if(adapter.getItemCount() < 1) {
            findViewById(R.id.choose_pay_category).setVisibility(View.GONE);
            findViewById(R.id.empty_choice).setVisibility(View.VISIBLE);
            categoryList.setVisibility(View.GONE);
        } else {
            findViewById(R.id.choose_pay_category).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_choice).setVisibility(View.GONE);
            categoryList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPayError(String message) {
        // Shows a one-button alert with the message. The positive callback only dismisses the
        // dialog, and onNegative does nothing.
        AlertDialogHelper.DialogHelper.createDialog(this, message, "知道了",
                new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {

                    }
                }).show();
    }

    @Override
    public String getPayType() {
        return "0";
    }

    @Override
    public void showPayResult(final Long insuranceId, Integer error) {
        // error is unboxed for these comparisons, so it must be non-null. Codes other than 8002
        // and 8003 show nothing. Code 8002 pairs its dialog with InsuranceUnavailableListener and
        // 8003 with InsuranceNotDueListener, both given the same insuranceId.
        if (error == 8002) {
            AlertDialogHelper.DialogHelper.createDialog(this,
                    Html.fromHtml("抱歉，该险种<font color='#ff0000'>尚未开通</font>!"),
                    "强烈请求开通",
                    "失望的走开",
                    new InsuranceUnavailableListener(this, insuranceId))
                    .show();
        } else if (error == 8003) {
            AlertDialogHelper.DialogHelper.createDialog(this,
                    Html.fromHtml("抱歉,该险种<font color='#ff0000'>未到缴费时间</font>!"),
                    "强烈建议开始",
                    "失望的走开",
                    new InsuranceNotDueListener(this, insuranceId))
                    .show();
        }
    }

    @Override
    public void showCategories(String insuranceType, ArrayList<PayCategory> categories) {
        // Passes the chosen type string under selectedInsuranceType and the categories as a
        // parcelable list under payCategory.
        startActivity(new Intent(this, PayThirdStepActivity.class)
                .putExtra("selectedInsuranceType", insuranceType)
                .putParcelableArrayListExtra("payCategory", categories));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the field initializer that gave this activity to the presenter.
        presenter.detach();
    }
}
