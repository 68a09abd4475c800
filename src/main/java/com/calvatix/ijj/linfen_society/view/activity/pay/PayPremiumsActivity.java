/*
 * First screen of the premium payment flow, with the screen title 缴费. It shows the user's saved
 * county, lists insurance categories and reacts to what the PayPresenter reports back through the
 * IPayView methods. onCreate builds the views and asks the presenter for area data, and onResume
 * refreshes the county label and asks again. Picking a category hands it to
 * presenter.loadInsuranceList. From there the flow either goes on to PayThirdStepActivity through
 * showCategories, or shows a dialog through onPayResult that can upload the user's choice.
 */
package com.calvatix.ijj.linfen_society.view.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.PayInsuranceCategoryAdapter;
import com.calvatix.ijj.linfen_society.bean.PayCategory;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceCategory;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceType;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.presenter.PayPresenter;
import com.calvatix.ijj.linfen_society.view.IPayView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.util.ArrayList;

/**
 * 01 缴费流程--首页
 */
public class PayPremiumsActivity extends BaseActivity implements IPayView {

    /**
     * Built during field initialisation with this activity as its view, before onCreate has
     * inflated any layout. It lives as long as the activity and is detached in onDestroy.
     */
    PayPresenter presenter = new PayPresenter(this);
    private RecyclerView categoryList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_premiums);
        setTitleBar("缴费", true, false);
        setHomeClickListener(view -> finish());

        initViews();

        // onResume always runs after onCreate, so on a fresh launch loadAreaData is requested
        // twice.
        presenter.loadAreaData();
    }

    private void initViews() {

        // The customer service screen is opened with enterPage set to the PAY page value.
        findViewById(R.id.action_feedback).setOnClickListener(view -> startActivity(new Intent(this, CustomerServiceActivity.class)
                .putExtra("enterPage", AppConfig.APP_PAGE.PAY.getValue())));

        categoryList = (RecyclerView) findViewById(R.id.pay_insurance_category_list);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        // Each call to showInsuranceCategories installs a new adapter whose item count can differ,
        // so the list is not declared fixed size.
        categoryList.setHasFixedSize(false);
    }

    /**
     * Writes the county into the label only when the favourite location exists and its province,
     * city and county are all non-empty. Otherwise the label keeps whatever text it already had.
     * The click handler is set again on every call, which just replaces the earlier one.
     */
    private void updateLocation(){
        TextView actionSelectLocation = (TextView) findViewById(R.id.action_select_location);
        if (AppSingleton.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            actionSelectLocation.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        actionSelectLocation.setOnClickListener(v -> startActivity(new Intent(this, SelectLocationActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from SelectLocationActivity resumes this activity, so the new county label and
        // a fresh category load come through here.
        updateLocation();
        presenter.loadAreaData();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showInsuranceCategories(ArrayList<PayInsuranceCategory> payTypes) {
        // A fresh adapter replaces any earlier one. Its selection listener passes the tapped item
        // straight to presenter.loadInsuranceList.
        PayInsuranceCategoryAdapter adapter = new PayInsuranceCategoryAdapter(payTypes);
        adapter.setSelectionListener(payType -> {
            presenter.loadInsuranceList(payType);
        });
        categoryList.setAdapter(adapter);
        // With an empty list, the header, the empty view and the list are toggled so only
        // empty_choice shows. The non-empty branch shows choose_pay_category and the list again.
        if (adapter.getItemCount() < 1) {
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
    public void showRoutes(ArrayList<RouteEntity> routes) {
        // 缴费保存参数,暂时用不到
    }

    @Override
    public void showError(String error) {
        // A single-button dialog shows the message as given. The button only dismisses it, and the
        // negative callback does nothing.
        AppDialog.createOneButtonDialog(this, error, "知道了", new AppDialog.ButtonActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View view) {

                    }
                }
        ).show();
    }

    @Override
    public String getPayType() {
        // This screen always reports the pay type as the constant "0".
        return "0";
    }

    @Override
    public void onPayResult(Long insuranceId, Integer resultCode) {
        // resultCode is unboxed for these comparisons, so it must not be null. Codes other than
        // 8002 and 8003 fall through with no visible effect.
        if (resultCode == 8002) {
            AppDialog.createDialog(this, Html.fromHtml("抱歉，该险种<font color='#ff0000'>尚未开通</font>!"),
                    "强烈请求开通", "失望的走开", new AppDialog.ButtonActionListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            Toast.makeText(PayPremiumsActivity.this, "已收到您的反馈，谢谢", Toast.LENGTH_SHORT).show();
                            // Each button of the two dialogs sends a different operationId with
                            // the insuranceId. For 8002, positive sends 3 and negative sends 4.
                            // For 8003, positive sends 2 and negative sends 1. Only the positive
                            // buttons show the thank-you toast.
                            ArrayMap<String, Object> params = new ArrayMap<>();
                            params.put("operationId", 3);
                            params.put("insuranceId", insuranceId);
                            // The wish is posted asynchronously with the user's phone number. The
                            // response's result code is only logged, so a failure leaves the user
                            // unaware.
                            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().uploadUserWish(AppSingleton.getInstance().getPhone(), params), new HttpObserver((HttpDataListener) entity -> LogUtility.d("user wish 3:" + ((ResponseEntity) entity).getResultCode())));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            ArrayMap<String, Object> params = new ArrayMap<>();
                            params.put("operationId", 4);
                            params.put("insuranceId", insuranceId);
                            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().uploadUserWish(AppSingleton.getInstance().getPhone(), params), new HttpObserver((HttpDataListener) entity -> LogUtility.d("user wish 4:" + ((ResponseEntity) entity).getResultCode())));
                        }
                    }).show();
        } else if (resultCode == 8003) {
            // Same dialog shape as the 8002 branch, with different text and a different set of
            // operationId values.
            AppDialog.createDialog(this, Html.fromHtml("抱歉,该险种<font color='#ff0000'>未到缴费时间</font>!"),
                    "强烈建议开始", "失望的走开", new AppDialog.ButtonActionListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            Toast.makeText(PayPremiumsActivity.this, "已收到您的反馈，谢谢", Toast.LENGTH_SHORT).show();
                            ArrayMap<String, Object> params = new ArrayMap<>();
                            params.put("operationId", 2);
                            params.put("insuranceId", insuranceId);
                            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().uploadUserWish(AppSingleton.getInstance().getPhone(), params), new HttpObserver((HttpDataListener) entity -> LogUtility.d("user wish 2:" + ((ResponseEntity) entity).getResultCode())));
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                            ArrayMap<String, Object> params = new ArrayMap<>();
                            params.put("operationId", 1);
                            params.put("insuranceId", insuranceId);
                            RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().uploadUserWish(AppSingleton.getInstance().getPhone(), params), new HttpObserver((HttpDataListener) entity -> LogUtility.d("user wish 1:" + ((ResponseEntity) entity).getResultCode())));
                        }
                    }).show();
        }
    }

    @Override
    public void showCategories(String selectedInsuranceType, ArrayList<PayCategory> payCategory) {
        // The selected type string and the category list are handed to PayThirdStepActivity as
        // extras under the keys "selectedInsuranceType" and "payCategory". The list goes as
        // parcelables.
        startActivity(new Intent(PayPremiumsActivity.this, PayThirdStepActivity.class)
                .putExtra("selectedInsuranceType", selectedInsuranceType)
                .putParcelableArrayListExtra("payCategory", payCategory));
    }

    @Override
    public Context getPayContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The presenter was created once with this activity and is never re-created. Detaching
        // here is the last call made on it.
        presenter.detachView();
    }
}
