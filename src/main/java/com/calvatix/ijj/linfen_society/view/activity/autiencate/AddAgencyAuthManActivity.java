/*
 * Screen for adding a person to the user's agency verification list. Three tabs choose the
 * insurance type, stored in insuranceType as "0", "1" or "3", and each tab switch runs setupViews
 * again to change which inputs show. On submit the form is checked. The route URL is then looked
 * up in the local route table for the user's last favorite location and that insurance type, and
 * the presenter's addMember is called; the presenter can read type, number and name through the
 * IAgencyMemberView getters. Errors appear as dialogs, and a failure dialog can open a web page
 * whose OK result retries the same add.
 */
package com.calvatix.ijj.linfen_society.view.activity.autiencate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.draravan.customkeyboard.KeyboardIdentity;
import com.draravan.customkeyboard.KeyboardUtils;
import com.calvatix.ijj.linfen_society.AppConfig;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.presenter.AgencyMemberPresenter;
import com.calvatix.ijj.linfen_society.util.OthersUtils;
import com.calvatix.ijj.linfen_society.view.IAgencyMemberView;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.feedback.CustomerServiceActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SimpleWebActivity;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class AddAgencyAuthManActivity extends BaseActivity implements IAgencyMemberView {

    /**
     * Built in onCreate with this activity as its view; addMember is the only call made on it
     * here.
     */
    AgencyMemberPresenter presenter;
    /**
     * setupViews reassigns both fields each time it runs, and every read goes through their inner
     * EditText.
     */
    TextInputLayout socialNumberLayout, nameLayout;
    // 保险类型，默认为城乡居民养老
    String insuranceType = "0";
    // 路由数据操作类
    RouteDaoUtil routeDao;
    // 常用地数据操作类
    FavoriteLocationDaoUtil favoriteLocationDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_auth_man);

        // 路由、常用地数据操作类
        routeDao = new RouteDaoUtil(this);
        favoriteLocationDao = new FavoriteLocationDaoUtil(this);

        // The presenter is created before setupViews wires the add button that calls it.
        presenter = new AgencyMemberPresenter(this);
        setTitleBar("添加认证人员", true, false);
        setHomeClickListener(view -> finish());
        // Tabs are added before the listener is attached, so automatic selection of the first tab
        // does not call setupViews; this explicit call builds the initial layout for type "0".
        setupTabs();
        setupViews();
    }

    private void setupViews() {
        // Opens customer service and passes this page's identifier as the enterPage extra.
        findViewById(R.id.action_feedback).setOnClickListener(view -> startActivity(new Intent(AddAgencyAuthManActivity.this, CustomerServiceActivity.class).putExtra("enterPage", AppConfig.APP_PAGE.AUTHENTICATE_ADD_MEMBER.getValue())));
        socialNumberLayout = findViewById(R.id.add_auth_social_number);
        nameLayout = findViewById(R.id.add_auth_name);

        Button button = findViewById(R.id.action_add_agency);

        //绑定键盘
        KeyboardIdentity keyboardIdentity = new KeyboardIdentity(this);
        KeyboardUtils.a(keyboardIdentity, socialNumberLayout.getEditText());
        // 设置编辑框获取焦点后默认显示自定义键盘
        socialNumberLayout.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                keyboardIdentity.c();
            } else {
                //隐藏系统默认键盘
                OthersUtils.hideKeyboard(this);
                if (keyboardIdentity.b) {
                    keyboardIdentity.b();
                } else {
                    keyboardIdentity.a((EditText) v);
                }
            }
        });

        button.setOnClickListener(v -> {
            // Checks the number first, then the name only while it is visible. Each branch clears
            // the errors of fields that already passed; for example, an empty number sets only its
            // own error and leaves any earlier name error in place.
            if (TextUtils.isEmpty(getSocialNumber())) {
                socialNumberLayout.setError("社会保障号码不能为空");
            } else if (nameLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getName())) {
                socialNumberLayout.setError(null);
                nameLayout.setError("姓名不能为空");
            } else {
                socialNumberLayout.setError(null);
                nameLayout.setError(null);
                // The returned location is dereferenced without a null check, and getUserInfo()
                // must not be null here.
                FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
                // Only the first matching route is used. With no match, routeUrl stays null and
                // addMember is still called with null.
                List<RouteEntity> routes = routeDao.queryRoutes(favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(), insuranceType, "1");
                String routeUrl = null;
                if (!routes.isEmpty()) {
                    routeUrl = routes.get(0).getRouteUrl();
                }
                presenter.addMember(routeUrl);
            }
        });

        // 根据保险类型设置输入框的显示与提示
        if (insuranceType.equals("3") || insuranceType.equals("1")) {
            nameLayout.setVisibility(View.GONE);
            socialNumberLayout.setHint("请输入企业职工号");
        } else if (insuranceType.equals("2")) {
            nameLayout.setVisibility(View.GONE);
        } else {
            nameLayout.setVisibility(View.VISIBLE);
            socialNumberLayout.setVisibility(View.VISIBLE);
            socialNumberLayout.setHint("请输入社会保障号码");
        }

        // The location here comes from AppSingleton, not from favoriteLocationDao as on submit.
        // The tip changes only when province, city and county are all non-empty; otherwise the
        // layout's own text stays.
        if(AppSingleton.getInstance().getFavoriteLocation()!=null&&
                !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                &&!TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                &&!TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())
                ){
            ((TextView)findViewById(R.id.add_agency_member_tip)).setText("提示：只能添加参保地为【" +
                    AppSingleton.getInstance().getFavoriteLocation().getCounty()+
                    "】的认证人");
        }
    }

    /**
     * 设置三个选项卡，按选项卡情况显示不同的界面
     */
    private void setupTabs() {
        TabLayout tabLayout = findViewById(R.id.insurance_type_tab);
        // onTabSelected identifies tabs by comparing label text, so these strings are also the
        // keys that map to insurance types.
        String[] tabStrings = new String[]{"城乡居民养老认证", "灵活就业养老认证", "企业职工养老认证"};

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        tabLayout.addTab(tabLayout.newTab().setText(tabStrings[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabStrings[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabStrings[2]));
        // 设置选项卡选择监听
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first label maps to "0", the second to "1" and the third to "3"; a label
                // that matches none leaves insuranceType unchanged.
                if (tab.getText().toString().equals(tabStrings[0])) {
                    insuranceType = "0";
                } else if (tab.getText().toString().equals(tabStrings[1])) {
                    insuranceType = "1";
                } else if (tab.getText().toString().equals(tabStrings[2])) {
                    insuranceType = "3";
                }
                // Rebuilds the inputs so the new type's field visibility and hint apply.
                setupViews();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public String getMemberType() {
        return "1";
    }

    @Override
    public void showMembers(ArrayList<AgencyMember> agencyMembers, Boolean isCurrent) {

    }

    @Override
    public void onAddSuccess() {
        // The toast reads the name field's current text through getName, which gives an empty
        // string when the field is blank.
        Toast.makeText(this, getName() + " 添加成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError(String errorMessage) {
        // A one-button dialog in which both callbacks only dismiss.
        AppDialog.createOneButtonDialog(AddAgencyAuthManActivity.this, errorMessage, "知道了", new AppDialog.ButtonActionListener() {
            @Override
            public void onPositiveClick(DialogInterface dialog, View clickView) {
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(DialogInterface dialog, View clickView) {
                dialog.dismiss();
            }
        }).show();

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showRoutes(ArrayList<RouteEntity> routes) {

    }

    @Override
    public void showFailureDialog(String message,String detailUrl) {
        // The positive button opens SimpleWebActivity with detailUrl, started for result with
        // request code 1566 so that onActivityResult can retry the add.
        AppDialog.createDialog(AddAgencyAuthManActivity.this, message, "查看可能原因", "取消",
                new AppDialog.ButtonActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View clickView) {
                        dialog.dismiss();
                        // 跳转到WEB
                        startActivityForResult(new Intent(AddAgencyAuthManActivity.this, SimpleWebActivity.class).putExtra("detailUrl",detailUrl), 1566);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View clickView) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the web page returns RESULT_OK, the submit button's route lookup is repeated with
        // the current insurance type and addMember is called again, without checking the form
        // again.
        if (requestCode == 1566 && resultCode == RESULT_OK) {
            FavoriteLocation favoriteLocation = favoriteLocationDao.queryLastOneOrEmpty(AppSingleton.getInstance().getUserInfo().getUserId());
            List<RouteEntity> routes = routeDao.queryRoutes(
                    favoriteLocation.getProvince(), favoriteLocation.getCity(), favoriteLocation.getCounty(),
                    insuranceType, "1");
            String routeUrl = null;
            if (!routes.isEmpty()) {
                routeUrl = routes.get(0).getRouteUrl();
            }
            presenter.addMember(routeUrl);
        }
        // Other request codes and results pass straight through to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getInsuranceType() {
        return insuranceType;
    }

    @Override
    public String getSocialNumber() {
        // Returns "" instead of null for a blank field, otherwise the trimmed text; for example, "
        // " passes the isEmpty check and trims to "".
        return TextUtils.isEmpty(socialNumberLayout.getEditText().getText()) ? "" : socialNumberLayout.getEditText().getText().toString().trim();
    }

    @Override
    public String getName() {
        // Reads the field even while it is hidden, returning "" for blank input or the trimmed
        // text otherwise.
        return TextUtils.isEmpty(nameLayout.getEditText().getText()) ? "" : nameLayout.getEditText().getText().toString().trim();
    }
}
