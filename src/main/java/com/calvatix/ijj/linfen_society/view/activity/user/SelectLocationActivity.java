/*
 * Lets the user pick a province, city and county and records it as their current favorite
 * location. The pick can come from four places: a single AMap position fix shown in the
 * current-address view, the user's insured routes, their recent locations, or a three-column area
 * picker whose county column is filled from a server query. Every pick except a recent one goes
 * through saveLocation. saveLocation inserts a FavoriteLocation row, stores it in AppSingleton and
 * clears the first-launch flag. It then either opens PayPremiumsActivity (when the isFeedback
 * extra is true) or finishes. onCreate must build the DAOs before initViews, and the location
 * client started in initLocation is stopped on pause and released on destroy.
 */
package com.calvatix.ijj.linfen_society.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.RecentLocationAdapter;
import com.calvatix.ijj.linfen_society.adapter.SampleRecyclerAdapter;
import com.calvatix.ijj.linfen_society.adapter.UserInsurePlaceAdapter;
import com.calvatix.ijj.linfen_society.bean.AreaBean;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.FavoriteLocationDaoUtil;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.FavoriteLocation;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.util.DeviceFit;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.pay.PayPremiumsActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectLocationActivity extends BaseActivity {

    /**
     * Both views are found in initViews. initLocation runs after it, so currentAddressView is set
     * before locationListener can write to it.
     */
    TextView currentAddressView, currentSelectedAddressView;
    SampleRecyclerAdapter countyAdapter;
    FavoriteLocationDaoUtil favoriteLocationDao;
    /**
     * Parts of the latest successful fix. They stay null until the listener succeeds and are
     * passed to saveLocation when the current-address view is tapped.
     */
    String province, city, county;
    @Nullable
    public AMapLocationClient locationClient = null;
    @Nullable
    public AMapLocationClientOption locationOption = null;
    /**
     * Receives the single fix requested in initLocation. On error code 0 it shows only the
     * district and caches the three parts. On any other code it logs the code and info and toasts
     * the code, leaving the cached fields as they were.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation.getErrorCode() == 0) {
                String address = aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict();
                currentAddressView.setText(aMapLocation.getDistrict());
                province = aMapLocation.getProvince();
                city = aMapLocation.getCity();
                county = aMapLocation.getDistrict();
            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                Toast.makeText(SelectLocationActivity.this, "定位失败:" + aMapLocation.getErrorCode(), Toast.LENGTH_SHORT).show();

            }
        }
    };
    private RouteDaoUtil routeDao;
    private SampleRecyclerAdapter provinceAdapter;
    private SampleRecyclerAdapter cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_location);
        findViewById(R.id.action_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Created before initViews, which reads routes and favorites through these DAOs.
        favoriteLocationDao = new FavoriteLocationDaoUtil(this);
        routeDao = new RouteDaoUtil(this);
        initViews();
        initLocation();
    }

    /**
     * Sets up a high-accuracy, single-shot request with mock locations disabled, then starts it.
     * The result arrives in locationListener.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
// 关闭模拟定位
        locationOption.setMockEnable(false);
// 设置定位配置
        locationClient.setLocationOption(locationOption);
        //启动定位
        DeviceFit.adapt(this);
        locationClient.startLocation();
    }

    private void initViews() {
        findViewById(R.id.location_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelectLocationActivity.this, LocationSearchActivity.class);
                startActivityForResult(intent, 219);
            }
        });


        // Insured-places grid with three columns, built from the route IDs in the user's info.
        // With no user info or an empty ID list, the grid stays empty.
        RecyclerView insureList = (RecyclerView) findViewById(R.id.user_insure_place_list);
        insureList.setLayoutManager(new GridLayoutManager(this, 3));
        insureList.setItemAnimator(new DefaultItemAnimator());
        insureList.setHasFixedSize(false);
        List<RouteEntity> data = new ArrayList<>();
        if (AppSingleton.getInstance().getUserInfo() != null
                && AppSingleton.getInstance().getUserInfo().getRouteId() != null
                && !AppSingleton.getInstance().getUserInfo().getRouteId().isEmpty()) {
            for (Long routeId : AppSingleton.getInstance().getUserInfo().getRouteId()) {
                // Each queryById result is added as returned, in the order the IDs are stored.
                data.add(routeDao.queryById(routeId));
            }
        }

        UserInsurePlaceAdapter insurePlaceAdapter = new UserInsurePlaceAdapter(data);
        insurePlaceAdapter.setListener(new UserInsurePlaceAdapter.OnSelectInsureLocation() {
            @Override
            public void onLocationSelected(RouteEntity routeEntity) {
                // Tapping an insured route saves its province, city and county as a new favorite
                // row.
                saveLocation(routeEntity.getProvince(), routeEntity.getCity(), routeEntity.getCounty());

            }
        });
        insureList.setAdapter(insurePlaceAdapter);


        RecyclerView recentList = (RecyclerView) findViewById(R.id.recent_location_list);
        recentList.setLayoutManager(new GridLayoutManager(this, 3));
        recentList.setItemAnimator(new DefaultItemAnimator());
        recentList.setHasFixedSize(false);
        // Recent locations are the current user's saved FavoriteLocation rows, shown three per
        // row.
        List<FavoriteLocation> recentLocation = AppSingleton.getInstance().getUserInfo() != null
                ? favoriteLocationDao.queryByUserId(AppSingleton.getInstance().getUserInfo().getUserId())
                : new ArrayList<FavoriteLocation>();

        RecentLocationAdapter recentLocationAdapter = new RecentLocationAdapter(recentLocation);
        recentLocationAdapter.setClickListener(new RecentLocationAdapter.OnSelectRecentLocation() {
            @Override
            public void onSelect(FavoriteLocation location) {
                // A recent pick is not reinserted. Its createTime is refreshed, its existing row
                // is updated and it becomes the current favorite. The isFeedback branch mirrors
                // saveLocation, but firstLaunch is left unchanged.
                location.setCreateTime(new Date());
                favoriteLocationDao.updateLocation(location);

                AppSingleton.getInstance().setFavoriteLocation(location);
                if (getIntent().getBooleanExtra("isFeedback", false)) {
                    startActivity(new Intent(SelectLocationActivity.this, PayPremiumsActivity.class));
                } else {
                    finish();
                }
            }
        });
        recentList.setAdapter(recentLocationAdapter);


        currentAddressView = (TextView) findViewById(R.id.current_address);
        currentSelectedAddressView = (TextView) findViewById(R.id.current_selected_address);
        // The selected county is shown only when the stored favorite has a non-empty province,
        // city and county.
        if (null != AppSingleton.getInstance().getFavoriteLocation() && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            currentSelectedAddressView.setText("当前选择：" + AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }

        currentAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view shows a placeholder text until the first fix arrives. Taps are ignored
                // while it is shown; otherwise the cached fix is saved.
                if (!currentAddressView.getText().equals("正在获取...")) {
                    currentSelectedAddressView.setText("当前选择：" + currentAddressView.getText().toString());
                    saveLocation(province, city, county);
                }

            }
        });
        initAreaSelectors();
    }

    /**
     * Always inserts a new row, even for a place already stored, stamped with the current time and
     * the current user's ID. The singleton then points at this new object. With isFeedback true
     * the activity stays open underneath PayPremiumsActivity; otherwise it finishes.
     */
    private void saveLocation(String _province, String _city, String _county) {
        FavoriteLocation location = new FavoriteLocation();
        location.setProvince(_province);
        location.setCity(_city);
        location.setCounty(_county);
        location.setCreateTime(new Date());
        location.setUserId(AppSingleton.getInstance().getUserInfo().getUserId());
        favoriteLocationDao.insertLocation(location);
        AppSingleton.getInstance().setFavoriteLocation(location);
        AppSingleton.getInstance().setFirstLaunch(false);
        if (getIntent().getBooleanExtra("isFeedback", false)) {
            startActivity(new Intent(SelectLocationActivity.this, PayPremiumsActivity.class));
        } else {
            finish();
        }
    }

    /**
     * Builds the picker. The province and city columns each hold one hard-coded entry, and the
     * county column starts empty until loadAreas fills it. Picking a province or city only updates
     * the selection fields; picking a county saves all three at once.
     */
    private void initAreaSelectors() {
        // Replaces the prefixed text that initViews set just before with the bare county name.
        currentSelectedAddressView = (TextView) findViewById(R.id.current_selected_address);
        if (null != AppSingleton.getInstance().getFavoriteLocation() && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince()) && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity()) && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            currentSelectedAddressView.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }


        RecyclerView provinceSelector = (RecyclerView) findViewById(R.id.first_selector);
        RecyclerView citySelector = (RecyclerView) findViewById(R.id.second_selector);
        RecyclerView countySelector = (RecyclerView) findViewById(R.id.third_selector);
        provinceSelector.setLayoutManager(new LinearLayoutManager(this));
        provinceSelector.setItemAnimator(new DefaultItemAnimator());
        provinceSelector.setHasFixedSize(false);

        citySelector.setLayoutManager(new LinearLayoutManager(this));
        citySelector.setItemAnimator(new DefaultItemAnimator());
        citySelector.setHasFixedSize(false);

        countySelector.setLayoutManager(new LinearLayoutManager(this));
        countySelector.setItemAnimator(new DefaultItemAnimator());
        countySelector.setHasFixedSize(false);
        ArrayList<AreaBean> areas = new ArrayList<>();
        // The fourth argument is the parent's ID. The city entry carries 140000, which is the
        // province entry's ID.
        AreaBean province = new AreaBean(140000L, "山西省", "省", 0L);
        areas.add(province);
        ArrayList<AreaBean> cities = new ArrayList<>();
        AreaBean city = new AreaBean(141000L, "临汾市", "市", 140000L);
        cities.add(city);

        ArrayList<AreaBean> targets = new ArrayList<>();


        // Preselected so that a county tap made without touching the other columns still saves a
        // full triple.
        selectedProvince = province.getGroupName();
        selectedCity = city.getGroupName();

        provinceAdapter = new SampleRecyclerAdapter(areas) {
            @Override
            public void onAreaSelected(View view, AreaBean bean) {
                // Each column reacts only to beans of its own group type; any other type is
                // ignored.
                if (bean.getGroupType() != null && bean.getGroupType().equals("省")) {
                    selectedProvince = bean.getGroupName();

                }
            }
        };

        cityAdapter = new SampleRecyclerAdapter(cities) {
            @Override
            public void onAreaSelected(View view, AreaBean bean) {
                if (bean.getGroupType() != null && bean.getGroupType().equals("市")) {
                    selectedCity = bean.getGroupName();


                }
            }
        };
        countyAdapter = new SampleRecyclerAdapter(targets) {
            @Override
            public void onAreaSelected(View view, AreaBean bean) {
                if (bean.getGroupType() != null && bean.getGroupType().equals("县")) {

                    selectedCounty = bean.getGroupName();
                    // This may finish the activity immediately after a county tap.
                    saveLocation(selectedProvince, selectedCity, selectedCounty);
                }
            }
        };
        provinceSelector.setAdapter(provinceAdapter);
        citySelector.setAdapter(cityAdapter);
        countySelector.setAdapter(countyAdapter);
        // Only this city's ID is queried, so the county column always lists areas under the
        // hard-coded city.
        loadAreas(city);

    }


    /**
     * Current picker choices. They are seeded in initAreaSelectors and updated by the adapters'
     * callbacks.
     */
    private String selectedProvince, selectedCity, selectedCounty;

    /**
     * Queries areas under cityBean's ID using the stored phone and unwraps the result through
     * HttpResultFunc. On data it replaces the county column's contents; error handling is left to
     * HttpObserver.
     */
    private void loadAreas(AreaBean cityBean) {

        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService().queryArea(AppSingleton.getInstance().getPhone(), cityBean.getId()).map(new HttpResultFunc<ArrayList<AreaBean>>()), new HttpObserver(SelectLocationActivity.this, new HttpDataListener() {
            @Override
            public void onDataReceived(Object object) {
                ArrayList<AreaBean> responseData = (ArrayList<AreaBean>) object;
                countyAdapter.replaceData(responseData);
                Log.d("query area", "onNext: responseData:" + responseData.toString());
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 219 is the request code used when starting LocationSearchActivity. An OK result carries
        // province, city and county extras, which are saved like any other pick. Results that are
        // not OK are ignored.
        if (resultCode == RESULT_OK && requestCode == 219) {
            saveLocation(data.getStringExtra("province"), data.getStringExtra("city"), data.getStringExtra("county"));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the one-shot request again if no fix has arrived yet.
        if (locationClient != null && county == null) locationClient.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A fix not yet delivered is dropped here; onResume starts the request again.
        locationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client once the activity is gone.
        locationClient.onDestroy();
    }
}
