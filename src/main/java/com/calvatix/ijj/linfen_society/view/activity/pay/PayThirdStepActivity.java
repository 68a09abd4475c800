/*
 * Activity screen for the last payment step. The user picks a payer: either themselves, or an
 * agency member returned from ChangePayManActivity. PayPresenter's payment tiers are shown in a
 * three-column grid, and the chosen amount is sent to a region-specific route. That route URL
 * comes from stored routes, filtered by the user's last favourite location, the insurance type and
 * "0". If no URL is found, the status query is skipped and payment calls presenter.loadUserInfo
 * instead; showRoutes later replaces the stored routes and retries the payment. payCategories is
 * state shared by the adapter, the tier summary texts and showCategories, which rebuilds the views
 * with initPayInfoViews whenever tiers arrive.
 */
package com.calvatix.ijj.linfen_society.view.activity.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.PayCategoryAdapter;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.bean.MedicinePayStatus;
import com.calvatix.ijj.linfen_society.bean.PayCategory;
import com.calvatix.ijj.linfen_society.bean.PayInsuranceCategory;
import com.calvatix.ijj.linfen_society.bean.PayStatus;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.ApiException;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.ResponseEntity;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.presenter.PayPresenter;
import com.calvatix.ijj.linfen_society.util.AnimationUtil;
import com.calvatix.ijj.linfen_society.view.IPayView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the IPayView for its own PayPresenter, so presenter callbacks such as showCategories,
 * showRoutes and showError land here on this screen.
 */
public class PayThirdStepActivity extends BaseActivity implements IPayView {

    @Nullable
    @BindView(R.id.pay_category_container)
    CardView categoryContainer;

    @Nullable
    @BindView(R.id.confirm_pay_container)
    LinearLayout confirmContainer;

    /**
     * Read from the "selectedInsuranceType" extra and passed to Integer.parseInt in several
     * places, so it must hold a decimal number; "2" selects the medicine status query, and values
     * of 2 or more hide the fee breakdown.
     */
    String insuranceType;

    /**
     * These four are looked up in initPayInfoViews, not bound by ButterKnife, so they stay null
     * until that method has run.
     */
    TextView changePayManText;
    TextView cashInSumText;
    TextView subsidyAmountText;
    /**
     * Its text, minus the "￥" sign, is the amount confirmPay parses and submits, so whatever sets
     * it decides what gets paid.
     */
    TextView needPaySumText;

    /**
     * Comes from the "isSkip" extra, default false; when true the payer-selection controls are
     * hidden and the user is shown directly as the payer.
     */
    private boolean isSkipSelection;
    private RouteDaoUtil                 routeDao;
    private FavoriteLocationDaoUtil      favoriteLocationDao;
    /**
     * Stays null while the user pays for themselves; set only by result code 802, and when present
     * its user id is sent as agentUserId.
     */
    private AgencyMember                 selectedAgencyMember;
    /**
     * Built at field initialisation with this activity as its view and detached in onDestroy.
     */
    PayPresenter                 presenter       = new PayPresenter(this);
    /**
     * Replaced wholesale by showCategories rather than mutated, which is why initPayInfoViews
     * builds a fresh adapter around the current list on every call.
     */
    ArrayList<PayCategory> payCategories = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_third_step);
        ButterKnife.bind(this);
        routeDao = new RouteDaoUtil(this);
        favoriteLocationDao = new FavoriteLocationDaoUtil(this);
        // The same intent data the previous step supplies; a missing or non-numeric value makes
        // the parseInt calls below throw.
        insuranceType = getIntent().getStringExtra("selectedInsuranceType");
        isSkipSelection = getIntent().getBooleanExtra("isSkip", false);
        setTitleBar("缴费", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        // Views must be looked up before queryPayStatus, whose callbacks change the visibility of
        // select_self_container.
        initPayInfoViews();
        queryPayStatus();
        TextView titleText = (TextView) findViewById(R.id.third_step_title);
        // The title becomes the insurance type name followed by the county in brackets, for
        // example "Name(County)"; if any location part is missing it ends in "()".
        if (AppSingleton.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            titleText.setText(
                    AppConfig.INSURANCE_TYPE_NAMES.get(Integer.parseInt(insuranceType)) + "(" + AppSingleton.getInstance()
                            .getFavoriteLocation().getCounty() + ")");
        } else {
            titleText.setText(AppConfig.INSURANCE_TYPE_NAMES.get(Integer.parseInt(insuranceType)) + "()");
        }
    }

    private void queryPayStatus() {
        // The returned location's fields are read directly, so routing depends on the last saved
        // favourite location of the current user.
        FavoriteLocation location = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
        List<RouteEntity> routeInfo = routeDao.queryRoutes(location.getProvince(), location.getCity(), location.getCounty(), insuranceType, "0");
        LogUtility.d("routeInfo:" + routeInfo.size());
        String routeUrl = null;
        // Only the first matching route is used, even if several match.
        if (!routeInfo.isEmpty()) {
            routeUrl = routeInfo.get(0).getRouteUrl();
        }
        // Without a route no status is requested, and the select-self option keeps whatever
        // visibility the layout gives it.
        if (TextUtils.isEmpty(routeUrl)) {
            return;
        }
        // Type "2" asks the medicine status endpoint, which reveals the select-self option when
        // payStatus is non-empty; other types reveal it when userLevel equals "0".
        if (insuranceType.equals("2")) {
            ArrayMap<String, Object> param = new ArrayMap<>();
            param.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
            param.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());

            // The location is added only when province, city and county are all present, never
            // partially.
            if (AppSingleton.getInstance().getFavoriteLocation() != null
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
                param.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
                param.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
                param.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
            }

            Observable<ResponseEntity<MedicinePayStatus>> insurance =
                RetrofitEngine.getInstance()
                    .createService(routeUrl)
                    .loadMedicinePayStatus(AppSingleton.getInstance().getPhone(), param);
            RetrofitEngine.subscribeAsync(insurance,
                    new HttpObserver(this,
                            new HttpDataListener<ResponseEntity<MedicinePayStatus>>() {
                                @Override
                                public void onDataReceived(ResponseEntity<MedicinePayStatus> data) {
                                    // A result code of 0 means success here; any other code is
                                    // ignored without showing an error.
                                    if (data.getResultCode() == 0) {
                                        if(!TextUtils.isEmpty(data.getData().getPayStatus())) {
                                            findViewById(R.id.select_self_container).setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }));

        } else {
            ArrayMap<String, Object> param = new ArrayMap<>();
            param.put("idNumberEnc", AppSingleton.getInstance().getUserInfo().getIdNumberEnc());
            param.put("userName", AppSingleton.getInstance().getUserInfo().getUserName());
            if (AppSingleton.getInstance().getFavoriteLocation() != null
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                    && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
                param.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
                param.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
                param.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
            }
            Observable<ResponseEntity<PayStatus>> insurance =
                RetrofitEngine.getInstance()
                    .createService(routeUrl)
                    .loadPayStatus(AppSingleton.getInstance().getPhone(), param);
            RetrofitEngine.subscribeAsync(insurance, new HttpObserver(this, new HttpDataListener<ResponseEntity<PayStatus>>() {
                @Override public void onDataReceived(ResponseEntity<PayStatus> data) {
                    if(data.getResultCode() == 0) {
                        // equals is called on userLevel, so a successful response must carry a
                        // non-null user level.
                        if(data.getData().getUserLevel()
                                .equals("0")){
                            findViewById(R.id.select_self_container).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Runs from onCreate, after result code 10012 and after non-empty tiers arrive; each run finds
     * the views again and re-registers every listener, so it can be called repeatedly.
     */
    private void initPayInfoViews() {
        TextView descriptionTitle = (TextView) findViewById(R.id.fee_description_title);
        // For insurance types 2 and above only a yearly fee heading is shown; the sub-title,
        // detail and cash-in rows are hidden.
        if(Integer.parseInt(insuranceType)>=2){
            descriptionTitle.setText("您的缴费标准（元/年）");
            findViewById(R.id.fee_description_sub_title).setVisibility(View.GONE);
            findViewById(R.id.fee_detail_container).setVisibility(View.GONE);
            findViewById(R.id.cash_in_sum_container).setVisibility(View.GONE);
        }
        cashInSumText = (TextView) findViewById(R.id.sum_cash_in);
        subsidyAmountText = (TextView) findViewById(R.id.subsidy_amount);
        needPaySumText = (TextView) findViewById(R.id.need_pay_sum_text);
        changePayManText = (TextView) findViewById(R.id.change_pay_man_text);
        AnimationUtil.startBounceAnimation(findViewById(R.id.select_self_container), 0);
        findViewById(R.id.change_pay_man).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // onActivityResult branches only on the result code, never on this request code
                // 666.
                startActivityForResult(new Intent(PayThirdStepActivity.this, ChangePayManActivity.class).
                        putExtra("agencyType","0")
                        .putExtra("insuranceType",insuranceType),666);
            }
        });
        ((TextView) findViewById(R.id.current_user_name)).setText(
                AppSingleton.getInstance().getUserInfo().getUserName() + "（本人）");
        // The current-user row shows the full id number, while the selected-payer row below shows
        // a masked copy.
        String idNumber = AppSingleton.getInstance().getUserInfo().getIdNumber();
        ((TextView) findViewById(R.id.current_user_id_number)).setText(idNumber);
        // Choosing self hides this option, fills the selected-payer row, shows the tier and
        // confirm areas and loads tiers with a null agent id.
        findViewById(R.id.select_self_container).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                v.setVisibility(View.GONE);
                changePayManText.setText("修改缴费人");
                findViewById(R.id.selected_member_container).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.selected_pay_man_name_text)).setText(
                        AppSingleton.getInstance().getUserInfo().getUserName());
                String idNumber = AppSingleton.getInstance().getUserInfo().getIdNumber();
                // Masking keeps the first 6 and last 4 characters with eight asterisks between, so
                // an 18-character number still shows 18 characters; values shorter than 15 are
                // left unset, and confirmPay then refuses to continue.
                if (!TextUtils.isEmpty(idNumber) && idNumber.length() >= 15) {
                    idNumber = idNumber.substring(0,6)
                            + "********"
                            + idNumber.substring(idNumber.length() - 4, idNumber.length());
                    ((TextView) findViewById(R.id.selected_pay_man_id_text)).setText(idNumber);
                }
                categoryContainer.setVisibility(View.VISIBLE);
                confirmContainer.setVisibility(View.VISIBLE);
                presenter.loadAgentInsurance(null,insuranceType);
            }
        });
        // Skip mode fills the selected-payer row at once and hides both ways of changing the
        // payer.
        if (isSkipSelection) {
            findViewById(R.id.select_self_container).setVisibility(View.GONE);
            findViewById(R.id.change_pay_man).setVisibility(View.GONE);
            findViewById(R.id.selected_member_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.selected_pay_man_name_text)).setText(
                    AppSingleton.getInstance().getUserInfo().getUserName());
            idNumber = AppSingleton.getInstance().getUserInfo().getIdNumber();
            // Uses the same 6 + "********" + 4 masking and the same 15-character minimum as the
            // self-selection handler.
            if (!TextUtils.isEmpty(idNumber) && idNumber.length() >= 15) {
                idNumber = idNumber.substring(0,6)
                        + "********"
                        + idNumber.substring(idNumber.length() - 4, idNumber.length());
                ((TextView) findViewById(R.id.selected_pay_man_id_text)).setText(idNumber);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pay_category_list_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tiers are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(false);
        PayCategoryAdapter adapter = new PayCategoryAdapter(this, payCategories);
        recyclerView.setAdapter(adapter);
        // Tapping a tier copies its net amount, subsidy and pay amount into the summary texts; a
        // null amount gives an empty string, and for the pay amount the text is then just "￥".
        adapter.setOnItemSelectedListener(new PayCategoryAdapter.OnItemSelectedListener() {
            @Override public void onItemSelected(int position) {
                cashInSumText.setText(payCategories.get(position).getNetAmount() == null ? "" :
                        payCategories.get(position).getNetAmount().toEngineeringString() + "元");
                subsidyAmountText.setText(payCategories.get(position).getSubsidyAmount() == null ? "" :
                        payCategories.get(position).getSubsidyAmount().toEngineeringString() + "元");
                needPaySumText.setText("￥" + (payCategories.get(position).getPayMoney() == null ? "" :
                        payCategories.get(position).getPayMoney().toEngineeringString()));
            }
        });
        // On the first run the list is still empty, so no defaults are written; once tiers exist,
        // the first tier is shown as the default selection.
        if(payCategories==null||payCategories.isEmpty()){
            return;
        }
        cashInSumText.setText(payCategories.get(0).getNetAmount() == null ? "" :
                payCategories.get(0).getNetAmount().toEngineeringString() + "元");
        subsidyAmountText.setText(payCategories.get(0).getSubsidyAmount() == null ? "" :
                payCategories.get(0).getSubsidyAmount().toEngineeringString() + "元");
        needPaySumText.setText("￥" + (payCategories.get(0).getPayMoney() == null ? "" :
                payCategories.get(0).getPayMoney().toEngineeringString()));
    }

    /**
     * Bound through ButterKnife to confirm_pay and also called directly by showRoutes once routes
     * are stored.
     */
    @OnClick(R.id.confirm_pay)
    void confirmPay() {
        // Both the payer name and the masked id must be non-empty; the id stays empty when the
        // number was shorter than 15 characters.
        if (TextUtils.isEmpty(
                ((TextView) findViewById(R.id.selected_pay_man_name_text)).getText())
            || TextUtils.isEmpty(
                ((TextView) findViewById(R.id.selected_pay_man_id_text)).getText())) {
            showError("请先选择缴费人");
        } else {
            if(TextUtils.isEmpty(needPaySumText.getText().toString().replace("￥",""))){
                showError("请先选择缴费档次");
                return;
            }
            // The "￥" sign is stripped and the rest parsed through Double, so "￥180.00" becomes
            // 180.0 and is sent as the BigDecimal 180.0.
            BigDecimal needPay = BigDecimal.valueOf(Double.valueOf(needPaySumText.getText().toString().replace("￥","")));
            ArrayMap<String, Object> param = new ArrayMap<>();
            param.put("payMoney", needPay);
            param.put("insuranceType", insuranceType);
            // agentUserId is added only when paying for an agency member, never for self.
            if(selectedAgencyMember!=null){
                param.put("agentUserId",selectedAgencyMember.getUserId());
            }
            // Device fields are sent only when a device token exists; if the version lookup fails,
            // deviceVersion is left out but payment still goes ahead.
            if(AppSingleton.getInstance().getDeviceToken()!=null){
                param.put("deviceToken", AppSingleton.getInstance().getDeviceToken());
                param.put("deviceType", "Android");
                try {
                    param.put("deviceVersion", "Linfen-Android-" + getPackageManager().getPackageInfo(getPackageName(), 16384).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            FavoriteLocation location = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
            List<RouteEntity> routeInfo = routeDao.queryRoutes(location.getProvince(), location.getCity(), location.getCounty(), insuranceType, "0");
            LogUtility.d("routeInfo:" + routeInfo.size());
            String routeUrl = null;
            if (!routeInfo.isEmpty()) {
                routeUrl = routeInfo.get(0).getRouteUrl();
            }
            // With no route, payment stops and user info is requested instead; showRoutes later
            // stores the routes and calls this method again.
            if (TextUtils.isEmpty(routeUrl)) {
                presenter.loadUserInfo();
                return;
            }
            Observable<ResponseEntity<String>> insurance =
                    RetrofitEngine.getInstance()
                            .createService(routeUrl)
                            .pay(AppSingleton.getInstance().getPhone(), param);
            // Subscribed directly rather than through subscribeAsync, with the response delivered
            // on the main thread so the callback can start activities and show dialogs.
            insurance.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver(this, new HttpDataListener<ResponseEntity<String>>() {
                        @Override
                        public void onDataReceived(ResponseEntity<String> data) {
                            if (data.getResultCode() == 0) {
                                try {
                                    // A successful response with non-null data opens
                                    // PayWebActivity and passes that data as "payContent"; a null
                                    // body does nothing.
                                    if(data.getData()!=null){
                                        Log.d("confirmPay", "confirmPay: "+data.getData());
                                        startActivity(new Intent(PayThirdStepActivity.this,
                                                PayWebActivity.class).putExtra("payContent",data.getData()));
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else{
                                // Any non-zero result code is turned into a message by
                                // ApiException and shown in the error dialog.
                                showError(ApiException.getApiExceptionMessage(data));
                            }
                        }
                    }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10012 rebuilds the payment views; result code 802 means an agency member was
        // chosen and must carry an "agencyMember" extra.
        if(resultCode==10012){
            initPayInfoViews();
        }else   if (resultCode == 802) {
            // The cast and the later getters assume the extra is present and is an AgencyMember.
            selectedAgencyMember = (AgencyMember) data.getSerializableExtra("agencyMember");
            findViewById(R.id.select_self_container).setVisibility(View.GONE);
            changePayManText.setText("修改缴费人");
            findViewById(R.id.selected_member_container).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.selected_pay_man_name_text)).setText(
                    selectedAgencyMember.getUserName());
            ((TextView) findViewById(R.id.selected_pay_man_id_text)).setText(
                    selectedAgencyMember.getIdNumber());
            categoryContainer.setVisibility(View.VISIBLE);
            confirmContainer.setVisibility(View.VISIBLE);
            // Tiers for this member come back through showCategories, which rebuilds the views
            // around them.
            presenter.loadAgentInsurance(selectedAgencyMember.getUserId(),insuranceType);
        }
        // The base class handles the result after this screen's own branches.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getContext() {
        return this;
    }


    @Override
    public void showInsuranceCategories(ArrayList<PayInsuranceCategory> insuranceCategories) {
        //not used in this page
    }

    @Override
    public void showCategories(String payInsuranceType, ArrayList<PayCategory> categories) {
        // The list reference is replaced before the empty check, so an empty answer also clears
        // the shared list the next initPayInfoViews call would read.
        payCategories = categories;
        if(!payCategories.isEmpty()){
            initPayInfoViews();
        }else{
            // When no tiers come back, the grid is rebuilt empty, the summary is cleared and an
            // error dialog is shown.
            initPayInfoViews();
            cashInSumText.setText("");
            subsidyAmountText.setText("");
            needPaySumText.setText("");
            showError("未查询到该用户的缴费档次");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching after super.onDestroy stops the presenter from calling back into this
        // destroyed view.
        presenter.detachView();
    }

    @Override
    public void showRoutes(ArrayList<RouteEntity> routes) {
        // All stored routes are deleted before the new set is inserted, so the table then holds
        // only what this response returned.
        LogUtility.w("delete routes info" + routeDao.deleteAllRoutes());
        routeDao.insertMultiRoute(routes);
        FavoriteLocation location = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
        List<RouteEntity> routeInfo =
                routeDao.queryRoutes(location.getProvince(), location.getCity(),
                        location.getCounty(), insuranceType, "0");
        String routeUrl = null;
        if (!routeInfo.isEmpty()) {
            routeUrl = routeInfo.get(0).getRouteUrl();
        }
        // If the location still has no route, a one-button notice says the service is not open in
        // this area, and either button only dismisses it.
        if (TextUtils.isEmpty(routeUrl)) {
            AppDialog.createOneButtonDialog(this, "该地区服务尚未开通", "知道了",
                    new AppDialog.ButtonActionListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog, View view) {
                            dialog.dismiss();

                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialog, View view) {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            // confirmPay runs the same route query again and now finds a URL, so it goes on to pay
            // instead of going back to loadUserInfo.
            confirmPay();
        }
    }

    /**
     * Gives the presenter the insurance type this screen was opened with.
     */
    @Override public String getPayType() {
        return insuranceType;
    }

    @Override
    public void showError(String errorMsg) {
        // Every error uses the same one-button dialog; only the positive button dismisses it, and
        // the negative callback does nothing.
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

    @Override public void onPayResult(Long payMoney, Integer payStatus) {

    }

    /**
     * Returns this activity as the context for payment-related calls.
     */
    @Override public Context getPayContext() {
        return this;
    }
}
