/*
 * Shows the detail screen for one social insurance query, chosen by the "siType" intent extra:
 * pension contributions, medical insurance, retirement authentication or pension grants. On each
 * resume, setupByType reads that extra, relabels the shared layout for the chosen type and asks
 * recordPresenter to load data. The presenters are built with this activity as their view, and the
 * show callbacks below fill the header cells and replace the adapter of the single RecyclerView.
 * queryCode is set during setup and handed back through getPayType.
 */
package com.calvatix.society.linfen_app.view.activity.query;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.squareup.picasso.Picasso;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.adapter.QueryPayAdapter;
import com.calvatix.society.linfen_app.bean.AuthCycle;
import com.calvatix.society.linfen_app.bean.GrantRecord;
import com.calvatix.society.linfen_app.bean.GrantSummary;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;
import com.calvatix.society.linfen_app.bean.PayRecord;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.util.CameraUtils;
import com.calvatix.society.linfen_app.presenter.InsurancePresenter;
import com.calvatix.society.linfen_app.presenter.RoutePresenter;
import com.calvatix.society.linfen_app.view.GrantRecordView;
import com.calvatix.society.linfen_app.view.PayCategoryView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.pay.PayThirdStepActivity;

import java.util.ArrayList;
import java.util.Calendar;

import me.grantland.widget.AutofitTextView;

public class QueryDetailActivity extends BaseActivity implements PayCategoryView, GrantRecordView {

    @Nullable
    @BindView(R.id.person_info_edit_nation)
    TextView queryDetailTypeSubtitle;

    @Nullable
    @BindView(R.id.person_info_edit_nation_hint)
    TextView queryDetailTypeTitle;

    @Nullable
    @BindView(R.id.hospital_list_by_location)
    ImageView queryDetailTypeIcon;

    @Nullable
    @BindView(R.id.person_info_edit_contact)
    TextView quickActionText;

    @Nullable@BindView(R.id.person_info_edit_address) LinearLayout topTabContainer;

    @Nullable@BindView(R.id.person_info_edit_action_save) AutofitTextView payCategoryUnitText;

    @Nullable@BindView(R.id.person_info_edit_postal_code) AutofitTextView payCategoryText;

    @Nullable@BindView(R.id.person_info_edit_postal_code_hint) AppCompatTextView payCategoryYear;

    @Nullable@BindView(R.id.person_info_edit_contact_hint)
    CardView queryDetailQuickButton;

    /**
     * This binding and several others take their IDs from the linfen_app R class instead of the
     * imported R; the layout set in onCreate also comes from linfen_app.
     */
    @Nullable@BindView(com.calvatix.society.linfen_app.R.id.watermarkone) AutofitTextView secondTabSecondText;

    @Nullable@BindView(com.calvatix.society.linfen_app.R.id.finder_view) AutofitTextView secondTabThirdText;

    @Nullable@BindView(com.calvatix.society.linfen_app.R.id.btn_name) AutofitTextView secondTabFourthText;

    @Nullable@BindView(com.calvatix.society.linfen_app.R.id.flashlightBtn) AutofitTextView secondTabFifthText;

    @Nullable@BindView(com.calvatix.society.linfen_app.R.id.surface_view) AutofitTextView secondTabFirstText;

    @Nullable@BindView(R.id.phone_input_phone_number) LinearLayout secondTabContainer;

    @Nullable@BindView(R.id.phone_action_get_captcha) AppCompatTextView secondTabBottomText;

    @Nullable@BindView(R.id.steps_view) AppCompatTextView thirdTabBottomText;

    @Nullable@BindView(com.calvatix.society.linfen_app.R.id.close_card_camera) LinearLayout thirdTabContainer;

    @Nullable@BindView(R.id.process_detail_no) AutofitTextView thirdTabFirstText;

    @Nullable@BindView(R.id.process_detail_person_no) AutofitTextView thirdTabSecondText;

    /**
     * Year spinner, made visible only for authentication and grant queries; its selection triggers
     * a reload for that year.
     */
    @Nullable@BindView(R.id.process_detail_bank_no) AppCompatSpinner recordAuthYear;

    @Nullable@BindView(R.id.process_detail_name) TextView queryAccessory;

    @Nullable@BindView(R.id.process_detail_sum) TextView queryType;

    @Nullable@BindView(R.id.process_detail_state) AutofitTextView listTabTitleOne;

    @Nullable@BindView(com.calvatix.society.linfen_app.R.id.evidence_photo_container) AutofitTextView listTabTitleTwo;

    @Nullable@BindView(R.id.process_detail_photos) AutofitTextView listTabTitleFour;

    /**
     * The one list on the screen; whichever show callback delivers records replaces its adapter.
     */
    @Nullable@BindView(R.id.process_detail_remark) RecyclerView detailRecordList;

    private InsurancePresenter queryPresenter = new InsurancePresenter(this);

    /**
     * Handles status, agent, route, summary and record loads, and is detached in onDestroy.
     */
    private RoutePresenter recordPresenter = new RoutePresenter(this);

    /**
     * "0" for pension, authentication and grant, "2" for medical. It stays null until a known
     * siType has been set up.
     */
    private String queryCode;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calvatix.society.linfen_app.R.layout.activity_query_detail);
        // Binding must follow setContentView so the views it looks up already exist.
        ButterKnife.bind(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Setup runs on every resume rather than once in onCreate, so returning to the screen
        // reloads data and rebuilds the spinner listeners and the layout manager.
        setupByType();
    }

    /**
     * 根据不同的查询详情类型初始化界面
     */
    private void setupByType() {
        final String siType = getIntent().getStringExtra("siType");
        setActionBar(siType, true, false);
        setHomeListener(view -> finish());
        // A missing or empty type shows an error dialog. The positive button closes the activity;
        // the negative button only dismisses the dialog and leaves the screen unconfigured.
        if (TextUtils.isEmpty(siType)) {
            AlertDialogHelper.DialogHelper.createDialog(this, "页面信息读取出错，请回到上个页面重试", "好",
                    new AlertDialogHelper.DialogClickListener() {
                        @Override public void onPositiveClick(DialogInterface dialog, View data) {
                            dialog.dismiss();
                            finish();
                        }

                        @Override public void onNegativeClick(DialogInterface dialog, View data) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // The raw type is the default title. Pension and medical replace it with a full scheme
            // name, and for authentication showAuthCycle later replaces it with the status name.
            queryDetailTypeTitle.setText(siType);
            // An unknown type matches no case, so only the title and list setup apply and
            // queryCode is left unchanged.
            switch (siType) {
                // Pension keeps the icon from the layout, while the other types set their own.
                case "养老保险":
                    setupPensionView();
                    break;

                case "医疗保险":
                    queryDetailTypeIcon.setImageResource(com.calvatix.society.linfen_app.R.drawable.query_medicine);
                    setupMedicalView();
                    break;

                case "退休认证":
                    queryDetailTypeIcon.setImageResource(com.calvatix.society.linfen_app.R.drawable.retired_auth);
                    setupAuthView();
                    break;

                case "退休金发放":
                    queryDetailTypeIcon.setImageResource(com.calvatix.society.linfen_app.R.drawable.query_grant);
                    setupGrantView();
                    break;
                default:
                    break;
            }
            // List setup runs for every non-empty type after the type-specific branch.
            detailRecordList.setHasFixedSize(false);
            detailRecordList.setItemAnimator(new DefaultItemAnimator());
            detailRecordList.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    /**
     * 养老保险界面
     */
    private void setupPensionView() {
        // Only labels and queryCode are set here; the header figures arrive later through the
        // presenter callbacks.
        queryType.setText("缴费记录");
        queryDetailTypeTitle.setText("城乡居民养老保险");
        queryCode = "0";
        queryDetailTypeSubtitle.setText("缴费记录");
        payCategoryYear.setText("账户余额");
        recordPresenter.loadPayStatus();
        recordPresenter.loadAgent();
        listTabTitleTwo.setText("入账金额（元）");
        listTabTitleFour.setText("个人缴纳（元）");
    }

    /**
     * Only user level "0" gets a colored year status line. Pay status "0" shows it in red, "1" in
     * green, and any other value leaves it empty. For example, a null year with status "1" and
     * view status X gives "/年：X" in green. Other levels hide the subtitle. The quick button ends
     * up hidden in every branch.
     */
    @Override public void showPayStatus(PayStatus status) {
        if (status.getUserLevel() != null && status.getUserLevel().equals("0")) {
            String payViewStatus = "";
            if (status.getPayStatus() != null && status.getPayStatus().equals("0")) {
                payViewStatus =
                        "<font color='#ff0000'>" + status.getPayViewStatus() + "</font>";
                queryDetailQuickButton.setVisibility(View.GONE);
                // The action label is set only for the unpaid status.
                quickActionText.setText("立即缴纳");
            } else if (status.getPayStatus() != null && status.getPayStatus().equals("1")) {
                queryDetailQuickButton.setVisibility(View.GONE);
                payViewStatus =
                        "<font color='#11CD6E'>" + status.getPayViewStatus() + "</font>";
            } else {
                queryDetailQuickButton.setVisibility(View.GONE);
            }
            // Html.fromHtml turns the font tag into coloured text.
            queryDetailTypeSubtitle.setText(Html.fromHtml(
                    (status.getPayYear() == null ? "/" : status.getPayYear()) + "年：" + payViewStatus));
        } else {
            queryDetailQuickButton.setVisibility(View.GONE);
            queryDetailTypeSubtitle.setVisibility(View.GONE);
        }
        payCategoryText.setText(status.getBalance().toEngineeringString());
        secondTabSecondText.setText(String.valueOf(status.getPayYearTotal()));
        // A missing contribution total is shown as "/".
        thirdTabFirstText.setText(status.getPayMoneyTotal() == null ? "/" :
                status.getPayMoneyTotal().toEngineeringString());
    }

    /**
     * 设置医疗保险布局
     */
    private void setupMedicalView() {
        // Here the balance is not a number: the cell shows a tap prompt and its unit is hidden,
        // and showMedicineStatus attaches a tap that opens the balance as an image.
        queryType.setText("缴费记录");
        queryDetailTypeTitle.setText("城乡居民医疗保险");
        // Medical is the only type that sets queryCode to "2".
        queryCode = "2";
        recordPresenter.loadMedicinePayStatus();
        recordPresenter.loadAgent();
        queryDetailTypeSubtitle.setText("缴费记录");
        // Placeholder until showMedicineStatus writes the real paid-year count.
        secondTabSecondText.setText("-");
        payCategoryYear.setText("账户余额");
        payCategoryText.setText("点击查看");
        payCategoryUnitText.setVisibility(View.GONE);
        listTabTitleTwo.setText("入账金额（元）");
        listTabTitleFour.setText("个人缴纳（元）");
    }

    /**
     * 医疗保险状态
     *
     * @param medicineStatus 医疗保险各种状态信息bean
     */
    @Override
    public void showMedicineStatus(MedicinePayStatus medicineStatus) {
        // 点击账户余额时弹窗显示余额图片，没有时显示提示
        payCategoryText.setOnClickListener(view -> {
            // A new dialog is built on each tap. getBalance is passed to Picasso as the image
            // source; a null balance shows the tip text and the empty-page image instead.
            try {
                Dialog dialog = new Dialog(this, com.calvatix.society.linfen_app.R.style.edit_AlertDialog_style);
                dialog.setContentView(com.calvatix.society.linfen_app.R.layout.dialog_image);
                ImageView imageView =
                        (ImageView) dialog.findViewById(com.calvatix.society.linfen_app.R.id.dialog_image_view);
                TextView tipText = (TextView) dialog.findViewById(com.calvatix.society.linfen_app.R.id.dialog_tip_text);
                if (medicineStatus.getBalance() != null) {
                    tipText.setVisibility(View.GONE);
                    Picasso.with(this).load(medicineStatus.getBalance()).into(imageView);
                } else {
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText("暂未查询到您的信息。");
                    imageView.setImageResource(com.calvatix.society.linfen_app.R.drawable.ic_empty_page);
                }
                dialog.show();
                // Tapping outside the image closes the dialog.
                dialog.setCanceledOnTouchOutside(true);
                // The window attributes are read after show() and then reapplied with offsets x 0
                // and y 40.
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                attributes.x = 0;
                attributes.y = 40;
                dialog.onWindowAttributesChanged(attributes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A null pay status takes the else branch. Both branches hide the button.
        if ("0".equals(medicineStatus.getPayStatus())) {
            queryDetailQuickButton.setVisibility(View.GONE);
        } else {
            queryDetailQuickButton.setVisibility(View.GONE);
        }
        // A null year shows "-" here, where pension shows "/". The view status goes through
        // Html.fromHtml, so markup in it is rendered.
        queryDetailTypeSubtitle.setText(Html.fromHtml((medicineStatus.getPayYear() == null ? "-" :
                medicineStatus.getPayYear()) + "年：" + medicineStatus.getPayViewStatus()));
        secondTabSecondText.setText(String.valueOf(medicineStatus.getPayYearTotal()));
        // A missing total shows as empty text.
        thirdTabFirstText.setText(medicineStatus.getPayMoneyTotal() == null ? "" :
                medicineStatus.getPayMoneyTotal().toEngineeringString());
    }

    /**
     * 设置退休认证界面
     */
    private void setupAuthView() {
        // Authentication data comes from loadRouteData and from per-year loadDetail calls made
        // when the spinner selection changes.
        queryType.setText("认证记录");
        queryCode = "0";
        recordPresenter.loadRouteData();
        final Integer thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The range helper gets ten years back and the current year as bounds, and the same array
        // feeds the spinner.
        final Integer[] years = CameraUtils.createIntegerRange(thisYear - 10, thisYear);
        ArrayAdapter<Integer> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, years);
        recordAuthYear.setAdapter(adapter);
        recordAuthYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes the array directly, since the adapter displays that
                // same array.
                recordPresenter.loadDetail(String.valueOf(years[position]));
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recordAuthYear.setVisibility(View.VISIBLE);
        queryDetailQuickButton.setVisibility(View.GONE);
        // Payment cells are hidden, and the remaining labels are reused for the authentication
        // method and time.
        payCategoryText.setVisibility(View.GONE);
        thirdTabContainer.setVisibility(View.GONE);
        payCategoryUnitText.setText("认证方式");
        secondTabThirdText.setText("本次认证时间");
        listTabTitleOne.setText("认证时间");
        listTabTitleTwo.setText("认证状态");
        listTabTitleFour.setVisibility(View.GONE);
        // This view is not among the ButterKnife bindings, so it is looked up directly; only
        // authentication shows it.
        findViewById(com.calvatix.society.linfen_app.R.id.authenticate_insurance_type).setVisibility(View.VISIBLE);
        ((TextView) findViewById(com.calvatix.society.linfen_app.R.id.authenticate_insurance_type)).setText(
                "城乡居民基本养老保险");

    }

    /**
     * 退休金发放查询界面
     */
    private void setupGrantView() {
        // Grants reuse the authentication header cells for the total count and total amount, which
        // showGrantSummary fills in.
        listTabTitleOne.setText("发放时间");
        queryType.setText("发放记录");
        queryCode = "0";
        recordPresenter.loadRouteData();
        recordPresenter.loadGrantSummary();
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        final Integer[] years = CameraUtils.createIntegerRange(thisYear - 10, thisYear);
        ArrayAdapter<Integer> adapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, years);
        recordAuthYear.setAdapter(adapter);
        recordAuthYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each selection loads that year's grant records, which arrive through
                // showGrantRecords.
                recordPresenter.loadRecords(String.valueOf(years[position]));
            }

            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recordAuthYear.setVisibility(View.VISIBLE);
        queryDetailQuickButton.setVisibility(View.GONE);
        payCategoryUnitText.setText("累计发放次数");
        secondTabThirdText.setText("累计发放金额");
        listTabTitleTwo.setText("发放状态");
        thirdTabContainer.setVisibility(View.GONE);
        payCategoryText.setVisibility(View.GONE);
        // The current year's records are requested directly at the end of setup, in addition to
        // any spinner selection event.
        recordPresenter.loadRecords(String.valueOf(thisYear));
    }

    /**
     * 根据不同的时间类型认证周期
     *
     * @param cycle 时间周期 这里根据不同的查询类型 得到的值会有不同的含义
     */
    @Override
    public void showAuthCycle(AuthCycle cycle) {
        // Branches on the type extra again, because one AuthCycle carries authentication data for
        // 退休认证 and period data for 退休金发放. Other types ignore it.
        if (getIntent().getStringExtra("siType").equals("退休认证")) {
            payCategoryYear.setText("按" + cycle.getCycle() + "认证");
            payCategoryYear.setTextSize(18);
            payCategoryYear.setTextColor(getResources().getColor(com.calvatix.society.linfen_app.R.color.blue_500));
            // A yearly cycle shows only the year; any other cycle appends the month. For example,
            // authMonth 6 gives "<year>年6月".
            if (cycle.getCycle().equals("年")) {
                queryDetailTypeSubtitle.setText(Html.fromHtml(cycle.getAuthYear() + "年"));
            } else {
                queryDetailTypeSubtitle.setText(Html.fromHtml(cycle.getAuthYear() + "年" + cycle.getAuthMonth() + "月"));
            }
            // Shows the authentication window as start--end in the second header cell.
            secondTabBottomText.setText(cycle.getStartTime() + "--" + cycle.getEndTime());
            secondTabBottomText.setTextColor(getResources().getColor(com.calvatix.society.linfen_app.R.color.blue_500));
            secondTabBottomText.setTextSize(18);

            // Replaces the type title set in setupByType with the authentication status name.
            queryDetailTypeTitle.setText(cycle.getAuthStatusName());
            // authStatus must parse as an int here, and either result hides the quick button.
            if (Integer.parseInt(cycle.getAuthStatus()) >= 0) {
                queryDetailQuickButton.setVisibility(View.GONE);
            } else {
                queryDetailQuickButton.setVisibility(View.GONE);
            }
        } else if (getIntent().getStringExtra("siType").equals("退休金发放")) {
            if (cycle.getCycle().equals("年")) {
                queryDetailTypeSubtitle.setText(Html.fromHtml(cycle.getAuthYear() + "年"));
            } else {
                queryDetailTypeSubtitle.setText(Html.fromHtml((cycle.getAuthYear() + "年" + cycle.getAuthMonth() + "月")));
            }

        }
    }

    /**
     * 设置缴费记录布局
     *
     * @param payRecord 缴费记录bean集合
     */
    @Override
    public void showPayRecords(ArrayList<PayRecord> payRecord) {
        // Each call builds a new adapter, which replaces whatever the list showed before.
        PayRecordAdapter adapter = new PayRecordAdapter(this, this, payRecord);
        detailRecordList.setAdapter(adapter);
    }

    @Override public void showGrantRecords(@Nullable ArrayList<GrantRecord> records) {
        // A null list leaves the current adapter and rows in place.
        if (records != null) {
            GrantRecordAdapter adapter = new GrantRecordAdapter(this, this, records);
            detailRecordList.setAdapter(adapter);
        }
    }

    /**
     * 设置待遇记录布局
     */
    @Override public void showAgentMembers(@Nullable final ArrayList<AgentMember> members) {
        // A null list is ignored. Otherwise an inline adapter shows each member's authentication
        // year and month and the status text as given, and hides the centre cells so only two
        // columns remain.
        if (members != null) {
            QueryPayAdapter adapter = new QueryPayAdapter(this) {
                @Override
                public void fillItem(QueryPayViewHolder holder) {
                    holder.contentOne.setText(
                            members.get(holder.getAdapterPosition()).getAuthYear() + "年" + members.get(
                                    holder.getAdapterPosition()).getAuthMonth() + "月");
                    holder.contentFour.setText(members.get(holder.getAdapterPosition()).getAuthStatus());
                    holder.centerTabContainer.setVisibility(View.GONE);
                }

                @Override
                public int getItemCount() {
                    return members.size();
                }
            };
            detailRecordList.setAdapter(adapter);
        }
    }

    @Override public void showGrantSummary(GrantSummary grantSummary) {
        // The grant count goes into the slot that pension uses for the 账户余额 label, with larger
        // blue text to mark it as a value.
        payCategoryYear.setText(grantSummary.getGrantNumber() + "次");
        payCategoryYear.setTextSize(18);
        payCategoryYear.setTextColor(getResources().getColor(com.calvatix.society.linfen_app.R.color.blue_500));

        // The grant total goes into the second header cell with the 元 unit.
        secondTabBottomText.setText(grantSummary.getGrantMoneyTotal() + "元");
        secondTabBottomText.setTextColor(getResources().getColor(com.calvatix.society.linfen_app.R.color.blue_500));
        secondTabBottomText.setTextSize(18);
    }

    @Override public void showNotice(String notice) {
        // The notice cell is hidden until a notice arrives.
        queryAccessory.setVisibility(View.VISIBLE);
        queryAccessory.setText(notice);
    }

    @Override public void showInsuranceCategories(ArrayList<PayInsuranceCategory> categories) {

    }

    /**
     * Opens PayThirdStepActivity with the chosen insurance type, the category list and isSkip set
     * to true. The list travels as a Serializable extra, so its PayCategory items must serialize
     * when the intent is sent.
     */
    @Override public void showCategories(String insuranceType, ArrayList<PayCategory> payCategory) {
        startActivity(new Intent(this, PayThirdStepActivity.class).putExtra("selectedInsuranceType", insuranceType)
                .putExtra("payCategory", payCategory).putExtra("isSkip", true));
    }

    @Override public void showPayError(String error) {
        // Shows the error with a single acknowledge button; the negative callback does nothing.
        AlertDialogHelper.DialogHelper.createDialog(this, error, "知道了", new AlertDialogHelper.DialogClickListener() {
            @Override public void onPositiveClick(DialogInterface dialog, View data) {
                dialog.dismiss();
            }

            @Override public void onNegativeClick(DialogInterface dialog, View data) {

            }
        }).show();
    }

    @Override public void showPayResult(Long recordId, Integer status) {

    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Detaches the record presenter after the base teardown.
        recordPresenter.detach();
    }

    /**
     * Returns the code chosen by the setup branch; it is null before any known type has been set
     * up.
     */
    @Override public String getPayType() {
        return queryCode;
    }

    /**
     * This method and getContext3 both return this activity for the presenters.
     */
    @Override public Context getContext() {
        return this;
    }

    @Override public Context getContext3() {
        return this;
    }

    @Override public String getAgencyType() {
        // The fixed agency type "2" that the presenters pass to the route lookup.
        return "2";
    }
}
