/*
 * Shows the detail screen for one of four social-insurance query types, chosen by the exact text
 * of the "siType" intent extra. Views are bound in onCreate, and onResume calls initByType. That
 * method sets the labels for the chosen type and asks RecordPresenter (and, for medical pay,
 * PayPresenter) for data. The presenters answer through the IRecordView and IPayView callbacks
 * below, which fill in the header and install a new list adapter. The only state shared between
 * the setup methods and the callbacks is queryCode and the bound views.
 */
package com.calvatix.ijj.linfen_society.view.activity.query;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.QueryDetailRecyclerAdapter;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.AuthCycle;
import com.calvatix.ijj.linfen_society.bean.GrantRecord;
import com.calvatix.ijj.linfen_society.bean.GrantSummary;
import com.calvatix.ijj.linfen_society.bean.MedicinePayStatus;
import com.calvatix.ijj.linfen_society.bean.PayCategory;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceCategory;
import com.calvatix.ijj.linfen_society.bean.PayRecord;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.presenter.PayPresenter;
import com.calvatix.ijj.linfen_society.presenter.RecordPresenter;
import com.calvatix.ijj.linfen_society.util.Utils;
import com.calvatix.ijj.linfen_society.view.IPayView;
import com.calvatix.ijj.linfen_society.view.IRecordView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.autiencate.RetiredAuthInfoActivity;
import com.calvatix.ijj.linfen_society.view.activity.main.PayEvidenceActivity;
import com.calvatix.ijj.linfen_society.view.activity.pay.PayThirdStepActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

/**
 * Acts as the view for both presenters, so each presenter's callbacks land on this one activity.
 */
public class QueryDetailActivity extends BaseActivity implements IPayView, IRecordView {
    /**
     * Set to "0" or "2" by the setup method that runs, and returned to PayPresenter through
     * getPayType. It stays null if siType matched none of the switch cases.
     */
    String queryCode;
    /**
     * Created during field initialisation with this activity as its IPayView. It is used only by
     * the pension and medical quick-pay buttons, whose result arrives in showCategories.
     */
    PayPresenter payPresenter = new PayPresenter(this);
    /**
     * Detached in onDestroy so that late results are not delivered to a finished activity.
     */
    private RecordPresenter recordPresenter = new RecordPresenter(this);

    @Nullable
    @BindView(R.id.top_tab_container)
    LinearLayout topTabContainer;
    @Nullable
    @BindView(R.id.second_tab_first_text)
    AutofitTextView secondTabFirstText;
    @Nullable
    @BindView(R.id.second_tab_second_text)
    AutofitTextView secondTabSecondText;
    @Nullable
    @BindView(R.id.second_tab_third_text)
    AutofitTextView secondTabThirdText;
    @Nullable
    @BindView(R.id.second_tab_fourth_text)
    AutofitTextView secondTabFourthText;
    @Nullable
    @BindView(R.id.second_tab_fifth_text)
    AutofitTextView secondTabFifthText;
    @Nullable
    @BindView(R.id.second_tab_bottom_text)
    AppCompatTextView secondTabBottomText;
    @Nullable
    @BindView(R.id.second_tab_container)
    LinearLayout secondTabContainer;
    @Nullable
    @BindView(R.id.third_tab_first_text)
    AutofitTextView thirdTabFirstText;
    @Nullable
    @BindView(R.id.third_tab_second_text)
    AutofitTextView thirdTabSecondText;
    @Nullable
    @BindView(R.id.third_tab_bottom_text)
    AppCompatTextView thirdTabBottomText;
    @Nullable
    @BindView(R.id.third_tab_container)
    LinearLayout thirdTabContainer;
    @Nullable
    @BindView(R.id.detail_record_list)
    RecyclerView detailRecordList;
    @Nullable
    @BindView(R.id.query_detail_type_icon)
    ImageView queryDetailTypeIcon;
    @Nullable
    @BindView(R.id.query_detail_type_title)
    TextView queryDetailTypeTitle;
    @Nullable
    @BindView(R.id.query_detail_type_subtitle)
    TextView queryDetailTypeSubtitle;
    @Nullable
    @BindView(R.id.quick_action_text)
    TextView quickActionText;
    @Nullable
    @BindView(R.id.query_detail_quick_button)
    CardView queryDetailQuickButton;
    @Nullable
    @BindView(R.id.query_type_text)
    TextView queryType;
    @Nullable
    @BindView(R.id.pay_category_year)
    AppCompatTextView payCategoryYear;
    @Nullable
    @BindView(R.id.pay_category_text)
    AutofitTextView payCategoryText;
    @Nullable
    @BindView(R.id.pay_category_unit_text)
    AutofitTextView payCategoryUnitText;
    @Nullable
    @BindView(R.id.query_accessory)
    TextView queryAccessory;
    @Nullable
    @BindView(R.id.list_tab_title_two)
    AutofitTextView listTabTitleTwo;
    @Nullable
    @BindView(R.id.list_tab_title_four)
    AutofitTextView listTabTitleFour;
    /**
     * Year picker that only the authentication and grant setups make visible; its selection
     * reloads the record list.
     */
    @Nullable
    @BindView(R.id.record_auth_year)
    AppCompatSpinner recordAuthYear;
    @Nullable
    @BindView(R.id.list_tab_title_one)
    AutofitTextView listTabTitleOne;

    /**
     * Only inflates and binds here; all data loading is left to onResume.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after the pay or authentication screens
        // close. Labels, listeners and presenter requests are redone each time, so the shown data
        // is reloaded.
        initByType();
    }

    /**
     * Reads siType, sets the title and home action, then either reports a missing extra or runs
     * the matching setup method before configuring the list.
     */
    private void initByType() {
        String siType = getIntent().getStringExtra("siType");
        // The raw extra becomes the title bar text, even when it is empty.
        setTitleBar(siType, true, false);
        setHomeClickListener(v -> finish());
        // A null or empty extra cannot pick a layout. The positive button closes the activity; the
        // negative one only dismisses the dialog and leaves an unfilled screen.
        if (TextUtils.isEmpty(siType)) {
            AppDialog.createOneButtonDialog(this, "页面信息读取出错，请回到上个页面重试", "好", new AppDialog.ButtonActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View view) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            // Provisional title: the pension and medical setups overwrite it at once, and
            // showAuthCycle later replaces it with the status name for authentication.
            queryDetailTypeTitle.setText(siType);
            // Matches the exact extra text; any other value skips all setup and only the list is
            // configured.
            switch (siType) {
                case "退休认证":
                    queryDetailTypeIcon.setImageResource(R.drawable.retired_auth);
                    setupAuthView();
                    break;
                case "退休金发放":
                    queryDetailTypeIcon.setImageResource(R.drawable.query_grant);
                    setupGrantView();
                    break;
                case "医疗保险":
                    queryDetailTypeIcon.setImageResource(R.drawable.query_medicine);
                    setupMedicalView();
                    break;
                // The pension case sets no icon, unlike the other three.
                case "养老保险":
                    setupPensionView();
                    break;
            }

            // RecyclerView accepts an adapter before its layout manager, so callbacks that set the
            // adapter early still display once this runs.
            detailRecordList.setHasFixedSize(false);
            detailRecordList.setItemAnimator(new DefaultItemAnimator());
            detailRecordList.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * Pension query: queryCode "0". It requests the pay status (answered in showPayStatus) and the
     * records (answered in showPayRecords), then labels the list columns.
     */
    private void setupPensionView() {
        queryType.setText("缴费记录");
        queryDetailTypeTitle.setText("城乡居民养老保险");
        queryCode = "0";
        queryDetailTypeSubtitle.setText("缴费记录");
        payCategoryYear.setText("账户余额");
        recordPresenter.loadPayStatus();
        recordPresenter.loadRecords();
        listTabTitleTwo.setText("入账金额（元）");
        listTabTitleFour.setText("个人缴纳（元）");
    }

    /**
     * Subtitle and quick button appear only when userLevel is "0". If payStatus is also "0", the
     * view status is red and the button reads "pay now"; if it is "1", the status is green and the
     * button is hidden; any other value leaves the status empty. For example, userLevel "0" with
     * payStatus "1" shows the pay year, a colon and the green status text.
     */
    @Override
    public void showPayStatus(PayStatus payStatus) {
        if (payStatus.getUserLevel() == null || !payStatus.getUserLevel().equals("0")) {
            queryDetailQuickButton.setVisibility(View.GONE);
            queryDetailTypeSubtitle.setVisibility(View.GONE);
        } else {

            String status = "";
            if (payStatus.getPayStatus() == null || !payStatus.getPayStatus().equals("0")) {
                queryDetailQuickButton.setVisibility(View.GONE);
                if (payStatus.getPayStatus() != null && payStatus.getPayStatus().equals("1")) {
                    status = "<font color='#11CD6E'>" + payStatus.getPayViewStatus() + "</font>";
                }
            } else {
                status = "<font color='#ff0000'>" + payStatus.getPayViewStatus() + "</font>";
                queryDetailQuickButton.setVisibility(View.VISIBLE);
                quickActionText.setText("立即缴纳");
                queryDetailQuickButton.setOnClickListener(v -> {
                    payPresenter.loadAgentInsurance(null, queryCode);
                });
            }

            // Html.fromHtml turns the font tag into coloured text inside the TextView.
            queryDetailTypeSubtitle.setText(Html.fromHtml(payStatus.getPayYear() + "年：" + status));
        }

        // toEngineeringString prints an ordinary amount with non-negative scale as plain digits,
        // for example 125.50 stays "125.50".
        payCategoryText.setText(payStatus.getBalance().toEngineeringString());
        secondTabSecondText.setText(String.valueOf(payStatus.getPayYearTotal()));
        // A missing total is shown as "/".
        thirdTabFirstText.setText(payStatus.getPayMoneyTotal() == null ? "/" : payStatus.getPayMoneyTotal().toEngineeringString());
    }

    /**
     * Medical query: queryCode "2", so the quick-pay button later asks for agent insurance under
     * code "2". "-" and the "tap to view" text are placeholders until showMedicinePayStatus
     * arrives. The balance text has no click action before that callback installs one.
     */
    private void setupMedicalView() {
        queryType.setText("缴费记录");
        queryDetailTypeTitle.setText("城乡居民医疗保险");
        queryCode = "2";
        recordPresenter.loadMedicinePayStatus();
        recordPresenter.loadRecords();
        queryDetailTypeSubtitle.setText("缴费记录");
        secondTabSecondText.setText("-");
        payCategoryYear.setText("账户余额");
        payCategoryText.setText("点击查看");
        payCategoryUnitText.setVisibility(View.GONE);
        listTabTitleTwo.setText("入账金额（元）");
        listTabTitleFour.setText("个人缴纳（元）");
    }

    /**
     * The balance value is not printed but loaded by Picasso as an image source into a popup
     * dialog. A null value shows a "no information found" tip over an empty-page image instead.
     */
    @Override
    public void showMedicinePayStatus(MedicinePayStatus medicinePayStatus) {
        payCategoryText.setOnClickListener(v -> {
            try {
                // Any exception while building or showing the dialog is printed and swallowed, so
                // the tap does nothing instead of crashing the screen.
                Dialog successDialog = new Dialog(this, R.style.edit_AlertDialog_style);
                successDialog.setContentView(R.layout.dialog_image);
                ImageView dialogImageView = (ImageView) successDialog.findViewById(R.id.dialog_image_view);
                TextView tipText = (TextView) successDialog.findViewById(R.id.dialog_tip_text);
                if (medicinePayStatus.getBalance() != null) {
                    tipText.setVisibility(View.GONE);
                    Picasso.with(this).load(medicinePayStatus.getBalance()).into(dialogImageView);
                } else {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText("暂未查询到您的信息。");
                    dialogImageView.setImageResource(R.drawable.ic_empty_page);
                }

                // The window attributes are changed after show(), when the dialog window exists.
                // This moves it 40 pixels vertically from its gravity position.
                successDialog.show();
                successDialog.setCanceledOnTouchOutside(true);
                WindowManager.LayoutParams params = successDialog.getWindow().getAttributes();
                params.x = 0;
                params.y = 40;
                successDialog.onWindowAttributesChanged(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // A pay status of "0" offers payment. The button calls loadAgentInsurance with a null
        // first argument and queryCode, and the presenter's answer arrives in showCategories.
        if ("0".equals(medicinePayStatus.getPayStatus())) {
            queryDetailQuickButton.setVisibility(View.VISIBLE);
            quickActionText.setText("立即缴纳");
            queryDetailQuickButton.setOnClickListener(v -> {
                payPresenter.loadAgentInsurance(null, queryCode);
            });
        } else {
            queryDetailQuickButton.setVisibility(View.GONE);
        }
        // A missing pay year shows as "-". The view status is inserted into the HTML as received,
        // with no colour tag, unlike the pension subtitle.
        queryDetailTypeSubtitle.setText(Html.fromHtml((medicinePayStatus.getPayYear() == null ? "-" : medicinePayStatus.getPayYear()) + "年：" + medicinePayStatus.getPayViewStatus()));
        secondTabSecondText.setText(String.valueOf(medicinePayStatus.getPayYearTotal()));
        // A missing total shows as an empty string here, where the pension view shows "/".
        thirdTabFirstText.setText(medicinePayStatus.getPayMoneyTotal() == null ? "" : medicinePayStatus.getPayMoneyTotal().toEngineeringString());
    }

    /**
     * Retirement-authentication query: loads the auth cycle for the header (showAuthCycle) and
     * lets the year picker load each year's records by id. Pay-related blocks are hidden and the
     * columns relabelled.
     */
    private void setupAuthView() {
        queryType.setText("认证记录");
        queryCode = "0";
        recordPresenter.loadAuthCycle();
        final Integer currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The adapter and the listener share this array, so a spinner position maps directly to a
        // year; the range is ten years back from the current year, as built by Utils.createRange.
        final Integer[] years = Utils.createRange(currentYear - 10, currentYear);
        recordAuthYear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, years));
        // A Spinner reports its initial selection once laid out, so records for years[0] are
        // requested without any user choice.
        recordAuthYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                recordPresenter.loadRecordsById(String.valueOf(years[pos]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        recordAuthYear.setVisibility(View.VISIBLE);
        queryDetailQuickButton.setVisibility(View.GONE);
        payCategoryText.setVisibility(View.GONE);
        thirdTabContainer.setVisibility(View.GONE);
        payCategoryUnitText.setText("认证方式");
        secondTabThirdText.setText("本次认证时间");
        listTabTitleOne.setText("认证时间");
        listTabTitleTwo.setText("认证状态");
        listTabTitleFour.setVisibility(View.GONE);
        // The view is looked up twice; the cast assumes the id belongs to a TextView.
        findViewById(R.id.authenticate_insurance_type).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.authenticate_insurance_type)).setText("城乡居民基本养老保险");
    }

    /**
     * Pension-grant query: the auth cycle supplies the subtitle, the grant summary supplies the
     * count and total, and the year picker reloads grant records by year through
     * loadRecordsByName.
     */
    private void setupGrantView() {
        listTabTitleOne.setText("发放时间");
        queryType.setText("发放记录");
        queryCode = "0";
        recordPresenter.loadAuthCycle();
        recordPresenter.loadGrantSummary();
        final Integer currentYear = Calendar.getInstance().get(Calendar.YEAR);
        final Integer[] years = Utils.createRange(currentYear - 10, currentYear);
        recordAuthYear.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, years));
        recordAuthYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                recordPresenter.loadRecordsByName(String.valueOf(years[pos]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        recordAuthYear.setVisibility(View.VISIBLE);
        queryDetailQuickButton.setVisibility(View.GONE);
        payCategoryUnitText.setText("累计发放次数");
        secondTabThirdText.setText("累计发放金额");
        listTabTitleTwo.setText("发放状态");
        thirdTabContainer.setVisibility(View.GONE);
        payCategoryText.setVisibility(View.GONE);
        // Explicitly requests the current year's records as well. The spinner's own initial
        // callback also requests years[0], and whichever answer arrives last is shown.
        recordPresenter.loadRecordsByName(String.valueOf(currentYear));
    }

    /**
     * Serves both the authentication and grant screens, branching on siType again; other types
     * ignore the cycle. A cycle of "年" shows only the year, and any other cycle also appends the
     * month.
     */
    @Override
    public void showAuthCycle(AuthCycle authCycle) {
        if (getIntent().getStringExtra("siType").equals("退休认证")) {
            payCategoryYear.setText("按" + authCycle.getCycle() + "认证");
            payCategoryYear.setTextSize(18);
            payCategoryYear.setTextColor(getResources().getColor(R.color.blue_500));
            if (authCycle.getCycle().equals("年")) {
                queryDetailTypeSubtitle.setText(Html.fromHtml(authCycle.getAuthYear() + "年"));
            } else {
                queryDetailTypeSubtitle.setText(Html.fromHtml(authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月"));
            }
            secondTabBottomText.setText(authCycle.getStartTime() + "--" + authCycle.getEndTime());
            secondTabBottomText.setTextColor(getResources().getColor(R.color.blue_500));
            secondTabBottomText.setTextSize(18);
            // The header title becomes the authentication status name instead of the type name.
            queryDetailTypeTitle.setText(authCycle.getAuthStatusName());

            // The status must parse as an integer. Zero or above hides the button, and a negative
            // value offers "authenticate now".
            if (Integer.parseInt(authCycle.getAuthStatus()) >= 0) {
                queryDetailQuickButton.setVisibility(View.GONE);
            } else {
                queryDetailQuickButton.setVisibility(View.VISIBLE);
                quickActionText.setText("立即认证");
                // The listener sits on the text, not on the card, so only taps on the label open
                // RetiredAuthInfoActivity with helpType 0.
                quickActionText.setOnClickListener(v -> startActivity(new Intent(this, RetiredAuthInfoActivity.class).putExtra("helpType", 0)));
            }
        } else if (getIntent().getStringExtra("siType").equals("退休金发放")) {

            if (authCycle.getCycle().equals("年")) {
                queryDetailTypeSubtitle.setText(Html.fromHtml(authCycle.getAuthYear() + "年"));
            } else {
                queryDetailTypeSubtitle.setText(Html.fromHtml(authCycle.getAuthYear() + "年" + authCycle.getAuthMonth() + "月"));
            }
        }
    }

    /**
     * Installs a new adapter whose rows read the list directly by adapter position, and whose
     * count is the list size.
     */
    @Override
    public void showPayRecords(ArrayList<PayRecord> payRecords) {
        QueryDetailRecyclerAdapter adapter = new QueryDetailRecyclerAdapter(QueryDetailActivity.this) {
            @Override
            public void bindDetails(QueryDetailViewHolder holder) {
                // Null amounts are replaced with zero in the shared list itself, so the formatting
                // and the additions below never see null and later rebinds find the values already
                // set.
                if (payRecords.get(holder.getAdapterPosition()).getPayMoney() == null)
                    payRecords.get(holder.getAdapterPosition()).setPayMoney(BigDecimal.ZERO);
                if (payRecords.get(holder.getAdapterPosition()).getSubsidyVillage() == null)
                    payRecords.get(holder.getAdapterPosition()).setSubsidyVillage(BigDecimal.ZERO);
                if (payRecords.get(holder.getAdapterPosition()).getSubsidyProvince() == null)
                    payRecords.get(holder.getAdapterPosition()).setSubsidyProvince(BigDecimal.ZERO);
                if (payRecords.get(holder.getAdapterPosition()).getSubsidyCity() == null)
                    payRecords.get(holder.getAdapterPosition()).setSubsidyCity(BigDecimal.ZERO);
                if (payRecords.get(holder.getAdapterPosition()).getSubsidyCounty() == null)
                    payRecords.get(holder.getAdapterPosition()).setSubsidyCounty(BigDecimal.ZERO);
                holder.contentOne.setText(payRecords.get(holder.getAdapterPosition()).getPayYear() + "年");
                holder.contentTwo.setText(payRecords.get(holder.getAdapterPosition()).getTotalMoney().toEngineeringString());
                holder.contentThree.setText("详情");
                holder.contentFour.setText(payRecords.get(holder.getAdapterPosition()).getPayMoney().toEngineeringString());
                // The detail dialog sums the province, city and county subsidies into one
                // government figure, for example 30 + 20 + 10 shows as "60". The personal and
                // total amounts are appended through their plain string form.
                holder.contentThree.setOnClickListener(v -> new AlertDialog.Builder(QueryDetailActivity.this)
                        .setTitle("详情")
                        .setMessage("个人缴纳：" + payRecords.get(holder.getAdapterPosition()).getPayMoney() + "元\n" +
                                "村级集体补助：" + payRecords.get(holder.getAdapterPosition()).getSubsidyVillage().toEngineeringString() + "元\n" +
                                "政府财政补贴（省市区）：" + payRecords.get(holder.getAdapterPosition()).getSubsidyProvince().add(payRecords.get(holder.getAdapterPosition()).getSubsidyCity()).add(payRecords.get(holder.getAdapterPosition()).getSubsidyCounty()).toEngineeringString() + "元\n" +
                                "入账金额：" + payRecords.get(holder.getAdapterPosition()).getTotalMoney() + "元")
                        .show());
                // Opens the pay evidence screen without any extras, whichever row was tapped.
                holder.contentFour.setOnClickListener(v -> startActivity(new Intent(QueryDetailActivity.this, PayEvidenceActivity.class)));
            }

            @Override
            public int getItemCount() {
                return payRecords.size();
            }
        };
        detailRecordList.setAdapter(adapter);
    }

    /**
     * A null list is ignored, so the previous adapter, if any, stays on screen.
     */
    @Override
    public void showGrantRecords(@Nullable ArrayList<GrantRecord> grantRecords) {
        if (grantRecords != null) {
            QueryDetailRecyclerAdapter adapter = new QueryDetailRecyclerAdapter(QueryDetailActivity.this) {
                @Override
                public void bindDetails(QueryDetailViewHolder holder) {
                    holder.contentOne.setText(grantRecords.get(holder.getAdapterPosition()).getGrantYear() + "年" + grantRecords.get(holder.getAdapterPosition()).getGrantMonth() + "月");
                    // Every returned record is labelled as already granted; the third column is
                    // hidden and the amount is shown on a green background.
                    holder.contentTwo.setText("已发放");
                    holder.contentThree.setVisibility(View.GONE);
                    holder.contentFour.setText(grantRecords.get(holder.getAdapterPosition()).getGrantMoney() + "元");
                    holder.contentFour.setTextColor(Color.WHITE);
                    holder.contentFour.setBackgroundColor(getResources().getColor(R.color.colorGreenLight));
                    // The tap shows a breakdown of basic pension, personal-account standard and
                    // actual amount for that row.
                    holder.contentFour.setOnClickListener(v -> DialogUtility.alert(QueryDetailActivity.this, "基础养老金：" + grantRecords.get(holder.getAdapterPosition()).getGrantBasicMoney() + "元\n" + "个人账户计发标准：" + grantRecords.get(holder.getAdapterPosition()).getGrantPersonalMoney() + "元\n" + "实发金额：" + grantRecords.get(holder.getAdapterPosition()).getGrantMoney() + "元"));
                }

                @Override
                public int getItemCount() {
                    return grantRecords.size();
                }
            };
            detailRecordList.setAdapter(adapter);
        }
    }

    /**
     * A null list is ignored. Each row shows the authentication year and month with its status,
     * and hides the row's tab container.
     */
    @Override
    public void showMembers(@Nullable ArrayList<AgencyMember> agencyMembers) {
        if (agencyMembers != null) {
            QueryDetailRecyclerAdapter adapter = new QueryDetailRecyclerAdapter(QueryDetailActivity.this) {
                @Override
                public void bindDetails(QueryDetailViewHolder holder) {
                    holder.contentOne.setText(agencyMembers.get(holder.getAdapterPosition()).getAuthYear() + "年" + agencyMembers.get(holder.getAdapterPosition()).getAuthMonth() + "月");
                    holder.contentFour.setText(agencyMembers.get(holder.getAdapterPosition()).getAuthStatus());
                    holder.tabContainer.setVisibility(View.GONE);
                }

                @Override
                public int getItemCount() {
                    return agencyMembers.size();
                }
            };
            detailRecordList.setAdapter(adapter);
        }
    }

    /**
     * Errors from either presenter appear in a one-button dialog; the negative action does
     * nothing.
     */
    @Override
    public void showError(String errorMsg) {
        AppDialog.createOneButtonDialog(this, errorMsg, "知道了", new AppDialog.ButtonActionListener() {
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
    public void onPayResult(Long payId, Integer statusCode) {

    }

    /**
     * Context for RecordPresenter, which is this activity.
     */
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showInsuranceCategories(ArrayList<PayInsuranceCategory> categories) {

    }

    /**
     * Result of the medical quick-pay request: moves to the third pay step with the insurance id
     * and its categories, with isSkip set to true.
     */
    @Override
    public void showCategories(String insuranceId, ArrayList<PayCategory> categories) {

        startActivity(new Intent(this, PayThirdStepActivity.class)
                .putExtra("selectedInsuranceType", insuranceId)
                .putExtra("payCategory", categories)
                .putExtra("isSkip", true)
        );
    }

    /**
     * Context for PayPresenter, which is also this activity.
     */
    @Override
    public Context getPayContext() {
        return this;
    }

    @Override
    public void showRoutes(ArrayList<RouteEntity> routes) {

    }

    /**
     * Supplies the code chosen by the setup method, or null if none ran.
     */
    @Override
    public String getPayType() {
        return queryCode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recordPresenter.detachView();
    }

    /**
     * Always "2", whatever siType was shown.
     */
    @Override
    public String getQueryType() {
        return "2";
    }

    /**
     * Used only by the grant screen, where setupGrantView set the matching labels. The count goes
     * into the year slot as "<n>次" and the total amount into the second block's bottom text.
     */
    @Override
    public void showGrantSummary(GrantSummary grantSummary) {
        payCategoryYear.setText(grantSummary.getGrantNumber() + "次");
        payCategoryYear.setTextSize(18);
        payCategoryYear.setTextColor(getResources().getColor(R.color.blue_500));
        secondTabBottomText.setText(grantSummary.getGrantMoneyTotal().toEngineeringString() + "元");
        secondTabBottomText.setTextColor(getResources().getColor(R.color.blue_500));
        secondTabBottomText.setTextSize(18);
    }

    /**
     * Reveals the accessory line, which is otherwise left as the layout defines it, and shows the
     * presenter's message there.
     */
    @Override
    public void showMessage(String message) {
        queryAccessory.setVisibility(View.VISIBLE);
        queryAccessory.setText(message);
    }
}
