/*
 * Collects a payer and a pay tier for one insurance type and then starts an online payment for it.
 * onCreate reads the insurance type and skip flag, builds the views, and asks the regional service
 * whether the logged-in user may pay for themselves. The payer can be the user, or an agent member
 * picked in ChangePayManActivity. Either choice makes the presenter load the pay tiers, which come
 * back through showCategories and rebuild the grid. confirmPay then sends the chosen amount to the
 * service found by queryRoutes and opens PayWebActivity with the returned page content.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.PayCategoryAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.ApiException;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.bean.MedicinePayStatus;
import com.calvatix.society.linfen_app.bean.PayCategory;
import com.calvatix.society.linfen_app.bean.PayInsuranceCategory;
import com.calvatix.society.linfen_app.bean.PayStatus;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.presenter.InsurancePresenter;
import com.calvatix.society.linfen_app.util.ViewUtils;
import com.calvatix.society.linfen_app.view.PayCategoryView;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PayThirdStepActivity extends BaseActivity implements PayCategoryView {
    /**
     * Pay tiers shown in the grid. showCategories swaps in a whole new list, so the adapter and
     * click listener built in initViews must be rebuilt to see it.
     */
    ArrayList<PayCategory> categories = new ArrayList<>();
    /**
     * Created while the activity itself is being constructed, so it is ready before any view
     * exists. It calls back into this activity through the PayCategoryView methods.
     */
    InsurancePresenter presenter = new InsurancePresenter(this);
    /**
     * Optional binding. It stays hidden until a payer is chosen, then is shown along with
     * confirmContainer.
     */
    @Nullable
    @BindView(com.calvatix.ijj.linfen_society.R.id.card_info_user_name)
    CardView categoryContainer;

    @Nullable
    @BindView(R.id.nfc_hint_text)
    LinearLayout confirmContainer;

    /**
     * Checks run in a fixed order: payer name, payer id, then amount. The first empty field stops
     * the method and shows its own error dialog.
     */
    @OnClick(R.id.pay_action_confirm_pay)
    void confirmPay() {
        TextView userNameText = findViewById(R.id.selected_pay_man_name_text);
        if(TextUtils.isEmpty(userNameText.getText())) {
            showPayError("请先选择缴费人");
            return;
        }

        TextView userIdText = findViewById(R.id.selected_pay_man_id_text);
        if(TextUtils.isEmpty(userIdText.getText())) {
            showPayError("请先选择缴费人");
            return;
        }

        if(TextUtils.isEmpty(payMoneyText.getText().toString().replace("￥", ""))) {
            showPayError("请先选择缴费档次");
            return;
        }

        // The displayed amount carries a "￥" prefix, which is stripped before parsing. For
        // example, "￥120.50" becomes "120.50", then the double 120.5, then BigDecimal 120.5.
        BigDecimal payMoney = BigDecimal.valueOf(Double.valueOf(payMoneyText.getText().
                toString().replace("￥", "")));
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("payMoney", payMoney);
        map.put("insuranceType", insuranceType);
        // agentMember is only set after an agent was picked in ChangePayManActivity. Without it
        // the request carries no agentUserId.
        if (agentMember != null) {
            map.put("agentUserId", agentMember.getUserId());
        }

        // Device fields are sent only when the session has a channel. If the version lookup fails,
        // only deviceVersion is left out and the request still goes ahead.
        if (SessionManager.getInstance().getChannel() != null) {
            map.put("deviceToken", SessionManager.getInstance().getChannel());
            map.put("deviceType", "Android");

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
                String version = packageInfo.versionName;
                map.put("deviceVersion", "Xiajin-" + version);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The first stored route entry gives the base URL of the regional service. With no
        // entries, or an empty URL, no request is made.
        List<RouteEntity> route = queryRoutes();
        L.d("routeInfo:" + route.size());
        String offlineService = null;
        if(!route.isEmpty()) {
            offlineService = route.get(0).getRouteUrl();
        }

        if(!TextUtils.isEmpty(offlineService)) {
            ApiClient.getInstance().createService(offlineService).
                    applyPay(SessionManager.getInstance().getToken(), map).subscribeOn
                    (Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<>(this, true, response -> {
                        // A result code of 0 means success. The data is expected to be a String
                        // holding the page content, which is passed on as the "payContent" extra
                        // that PayWebActivity loads.
                        if (response.getResultCode() == 0) {
                            try {
                                if (response.getData() != null) {
                                    L.d("confirmPay confirmPay: " + (String) response.getData());
                                    startActivity(new Intent(this, PayWebActivity.class)
                                            .putExtra("payContent", (String) response.getData()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A non-zero result code shows the server's error message through the
                            // same dialog used for local checks.
                            showPayError(ApiException.getErrorMessage(response));
                        }
                    }));
        } else {
            // No route means the region has no service, so this dialog appears instead of a
            // request.
            showPayError("该地区服务尚未开通");
        }
    }

    /**
     * Uses the logged-in user's id when there is one, otherwise AppConstants.offsetValue. Routes
     * are looked up by that id, the current insurance type and "0". Both confirmPay and
     * loadPayStatus rely on this lookup.
     */
    private List<RouteEntity> queryRoutes() {
        // Falls back to the default id when no user is logged in
        Long userIdNum = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null &&
                SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userIdNum = SessionManager.getInstance().getUserInfo().getUserId();
        }
        return new RouteManagerImpl().loadRouteUrlWithLastLocation
                (this, userIdNum, insuranceType, "0");
    }

    TextView netAmountText;
    TextView subsidyText;
    TextView payMoneyText;
    TextView changePayManText;
    String insuranceType;
    private boolean skipMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_third_step);
        ButterKnife.bind(this);

        // insuranceType is a numeric string. Several places parse it with Integer.parseInt, so it
        // must be present and numeric before initViews runs.
        insuranceType = getIntent().getStringExtra("selectedInsuranceType");
        skipMode = getIntent().getBooleanExtra("isSkip", false);
        setActionBar("缴费", true, false);
        setHomeListener(view -> finish());
        // initViews runs before loadPayStatus, so select_self_container already has its animation
        // and click handler by the time a status reply makes it visible.
        initViews();
        loadPayStatus();

        TextView dialogTitle = findViewById(R.id.third_step_title);
        boolean isFavorLocReady = SessionManager.getInstance().getFavoriteLocation() != null &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) &&
                !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty());
        if(isFavorLocReady) {
            // The title is the insurance name, looked up by the numeric type, followed by the
            // county in parentheses. If the favourite location is incomplete, the title ends in
            // empty parentheses.
            dialogTitle.setText(AppConstants.insuranceNames.get(Integer.parseInt(insuranceType)) + "(" + SessionManager.getInstance().getFavoriteLocation().getCounty() + ")");
        } else {
            dialogTitle.setText(AppConstants.insuranceNames.get(Integer.parseInt(insuranceType)) + "()");
        }
    }

    /**
     * Asks the regional service whether the user can pay for themselves. It only ever reveals
     * select_self_container and never hides it. The user info is read without a null check, so a
     * logged-in user is required here.
     */
    private void loadPayStatus() {
        List<RouteEntity> route = queryRoutes();
        L.d("routeInfo:" + route.size());
        String offlineService = null;
        if(!route.isEmpty()) {
            offlineService = route.get(0).getRouteUrl();
        }

        if(!TextUtils.isEmpty(offlineService)) {
            // Type "2" uses the medicine status query. Any other type uses the general pay status
            // query.
            if(insuranceType.equals("2")) {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
                map.put("userName", SessionManager.getInstance().getUserInfo().getUserName());

                boolean isFavorLocReady = SessionManager.getInstance().getFavoriteLocation() != null &&
                        !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) &&
                        !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) &&
                        !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty());
                // Province, city and county are sent only when all three are non-empty. Otherwise
                // the service receives only the id and name.
                if(isFavorLocReady) {
                    map.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
                    map.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
                    map.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
                }

                ApiClient.subscribeSafely(ApiClient.getInstance()
                        .createService(offlineService).getYiliaoPayStatus(SessionManager.getInstance().getToken(),
                                map), new LoadingObserver<>(this, true,
                                response -> {
                                    // Any non-empty payStatus in a successful reply unlocks
                                    // self-selection.
                                    if (response.getResultCode() == 0
                                            && !TextUtils.isEmpty(((MedicinePayStatus) response.getData()).getPayStatus())) {
                                        findViewById(R.id.select_self_container).setVisibility(View.VISIBLE);
                                    }
                                }));
            } else {
                ArrayMap<String, Object> map = new ArrayMap<>();
                map.put("idNumberEnc", SessionManager.getInstance().getUserInfo().getIdNumberEnc());
                map.put("userName", SessionManager.getInstance().getUserInfo().getUserName());
                boolean isFavorLocReady = SessionManager.getInstance().getFavoriteLocation() != null &&
                        !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince()) &&
                        !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity()) &&
                        !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty());
                if(isFavorLocReady) {
                    map.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
                    map.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
                    map.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
                }
                ApiClient.subscribeSafely(ApiClient.getInstance()
                        .createService(offlineService).getYanglaoPayStatus(SessionManager.getInstance().getToken(),
                                map), new LoadingObserver<>(this, true,
                                response -> {
                                    // Self-selection is unlocked only when the user level is
                                    // exactly "0".
                                    if (response.getResultCode() == 0
                                            && ((PayStatus) response.getData()).getUserLevel().equals("0")) {
                                        findViewById(R.id.select_self_container).setVisibility(View.VISIBLE);
                                    }
                                }));
            }
        } else {
            showPayError("该地区服务尚未开通");
        }
    }

    /**
     * Can safely run again: onCreate, showCategories and result code 10012 all call it. Each run
     * re-finds the views, re-attaches the listeners and builds a new adapter over the current
     * categories field.
     */
    private void initViews() {
        TextView feeDescriptionTitle = findViewById(R.id.fee_description_title);
        // Types 2 and above show a yearly standard and hide the sub-title, the fee detail and the
        // collected-sum rows.
        if(Integer.parseInt(insuranceType) >= 2) {
            feeDescriptionTitle.setText("您的缴费标准（元/年）");
            findViewById(R.id.fee_description_sub_title).setVisibility(View.GONE);
            findViewById(R.id.fee_detail_container).setVisibility(View.GONE);
            findViewById(R.id.cash_in_sum_container).setVisibility(View.GONE);
        }

        netAmountText = findViewById(R.id.sum_cash_in);
        subsidyText = findViewById(R.id.subsidy_amount);
        payMoneyText = findViewById(R.id.need_pay_sum_text);
        changePayManText = findViewById(R.id.change_pay_man_text);
        ViewUtils.startFloatAnimation(findViewById(R.id.select_self_container), 0);

        // Request code 666. The picker's answer is handled in onActivityResult by result code, not
        // by request code.
        findViewById(R.id.change_pay_man).setOnClickListener(view ->
                startActivityForResult(new Intent(this, ChangePayManActivity.class).putExtra("agencyType", "0")
                        .putExtra("insuranceType", insuranceType), 666));

        TextView selectedSelfText = findViewById(R.id.current_user_name);
        selectedSelfText.setText(SessionManager.getInstance().getUserInfo().getUserName() + "（本人）");
        String _id = SessionManager.getInstance().getUserInfo().getIdNumber();

        TextView selectedSelfId = findViewById(R.id.current_user_id_number);
        selectedSelfId.setText(_id);
        // Choosing oneself hides this option and fills the selected-payer card with the user's own
        // name and masked id. It then loads the tiers with a null agent id.
        findViewById(R.id.select_self_container).setOnClickListener(view -> {
            view.setVisibility(View.GONE);
            changePayManText.setText("修改缴费人");
            findViewById(R.id.selected_member_container).setVisibility(View.VISIBLE);
            TextView nameText = findViewById(R.id.selected_pay_man_name_text);
            nameText.setText(SessionManager.getInstance().getUserInfo().getUserName());
            String idNumber = SessionManager.getInstance().getUserInfo().getIdNumber();
            // Show only the first six and last four digits of the id number
            if (!TextUtils.isEmpty(idNumber) && idNumber.length() >= 15) {
                String maskedId = idNumber.substring(0, 6) + "********"
                        + idNumber.substring(idNumber.length() - 4, idNumber.length());
                TextView idText = findViewById(R.id.selected_pay_man_id_text);
                idText.setText(maskedId);
            }
            categoryContainer.setVisibility(View.VISIBLE);
            confirmContainer.setVisibility(View.VISIBLE);
            presenter.loadInsuranceRecords(null, insuranceType);
        });

        // Skip mode fills the payer straight from the session and hides both ways of choosing a
        // payer. Here the id shown is the login name, masked the same way as in the self-selection
        // handler.
        if(skipMode) {
            PayThirdStepActivity.this.findViewById(R.id.select_self_container).setVisibility(View.GONE);
            PayThirdStepActivity.this.findViewById(R.id.change_pay_man).setVisibility(View.GONE);

            PayThirdStepActivity.this.findViewById(R.id.selected_member_container).setVisibility(View.VISIBLE);
            TextView userNameText = findViewById(R.id.selected_pay_man_name_text);
            userNameText.setText(SessionManager.getInstance().getUserInfo().getUserName());
            String userId = SessionManager.getInstance().getLoginName();
            if(!TextUtils.isEmpty(userId) && userId.length() >= 15) {
                String _idd = userId.substring(0,6) + "********" + userId.substring(userId.length() -4, userId.length());
                TextView userIdText = findViewById(R.id.selected_pay_man_id_text);
                userIdText.setText(_idd);
            }
        }

        // Tiers appear in a three-column grid.
        RecyclerView categoryList = findViewById(R.id.pay_category_list_view);
        categoryList.setItemAnimator(new DefaultItemAnimator());
        categoryList.setLayoutManager(new GridLayoutManager(this, 3));
        categoryList.setHasFixedSize(false);
        PayCategoryAdapter adapter = new PayCategoryAdapter(this, categories);
        categoryList.setAdapter(adapter);
        // When a tier is tapped, its net amount, subsidy and pay money are copied into the summary
        // texts. A null value leaves the amount blank, while the pay text still keeps its "￥"
        // prefix.
        adapter.setListener(position -> {
            netAmountText.setText(categories.get(position).getNetAmount() == null ? "" : categories.get(position).getNetAmount().toEngineeringString() + "元");
            subsidyText.setText(categories.get(position).getSubsidyAmount() == null ? "" : categories.get(position).getSubsidyAmount().toEngineeringString() + "元");
            payMoneyText.setText("￥" + (categories.get(position).getPayMoney() == null ? "" :
                    categories.get(position).getPayMoney().toEngineeringString()));
        });

        // Prefills the summary from the first tier, so a newly loaded list has a default choice
        // without a tap.
        if(categories != null && !categories.isEmpty()) {
            netAmountText.setText(categories.get(0).getNetAmount() == null ? "" : categories.get(0).getNetAmount().toEngineeringString() + "元");
            subsidyText.setText(categories.get(0).getSubsidyAmount() == null ? "" : categories.get(0).getSubsidyAmount().toEngineeringString() + "元");
            payMoneyText.setText("￥" + (categories.get(0).getPayMoney() == null ? "" :
                    categories.get(0).getPayMoney().toEngineeringString()));
        }
    }

    /**
     * The agent chosen as payer. It is set only by the 802 result and read by confirmPay.
     */
    private AgentMember agentMember;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10012 only rebuilds the views, keeping the current categories and payer.
        if(resultCode == 10012) {
            initViews();
        } else if(resultCode == 802) {
            // Result 802 carries the chosen agent in "agentMember". The agent's id number is shown
            // as received, without masking.
            agentMember = (AgentMember) data.getSerializableExtra("agentMember");

            PayThirdStepActivity.this.findViewById(R.id.select_self_container).setVisibility(View.GONE);
            changePayManText.setText("修改缴费人");
            PayThirdStepActivity.this.findViewById(R.id.selected_member_container).setVisibility(View.VISIBLE);
            TextView userNameText = findViewById(R.id.selected_pay_man_name_text);
            userNameText.setText(agentMember.getUserName());

            TextView userIdText = findViewById(R.id.selected_pay_man_id_text);
            userIdText.setText(agentMember.getIdNumber());

            categoryContainer.setVisibility(View.VISIBLE);
            confirmContainer.setVisibility(View.VISIBLE);
            // Loads tiers for the agent's user id. The reply arrives in showCategories.
            presenter.loadInsuranceRecords(agentMember.getUserId(), insuranceType);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext3() {
        return this;
    }

    @Override
    public void showInsuranceCategories(ArrayList<PayInsuranceCategory> payInsuranceCategories) {

    }

    /**
     * Stores the list and rebuilds the grid through initViews. An empty list also clears the
     * summary texts and shows an error dialog.
     */
    @Override
    public void showCategories(String insuranceType, ArrayList<PayCategory> payCategories) {
        this.categories = payCategories;
        if(!categories.isEmpty()) {
            initViews();
        } else {
            initViews();
            netAmountText.setText("");
            subsidyText.setText("");
            payMoneyText.setText("");
            showPayError("未查询到该用户的缴费档次");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy. The presenter was created when the activity was
        // constructed.
        presenter.detach();
    }

    @Override
    public void showPayResult(Long fee, Integer day) {

    }

    @Override
    public String getPayType() {
        return insuranceType;
    }

    @Override
    public void showPayError(String msg) {
        // A single "OK"-style button closes the dialog. The negative callback does nothing.
        AlertDialogHelper.DialogHelper.createDialog(this, msg, "知道了", new AlertDialogHelper.DialogClickListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View btn1) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View btn2) {
            }
        }).show();
    }
}
