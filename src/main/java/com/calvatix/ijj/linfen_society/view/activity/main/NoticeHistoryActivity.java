/*
 * Shows a list of notices for the signed-in user and reloads it each time the screen resumes. For
 * every route id on the user, it looks up the stored route record. It then asks that route's own
 * service URL for notifications and refills the adapter with the result. When there is no user, no
 * route id, or no stored record, it hides the list and shows an empty-data placeholder.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.NoticeHistoryAdapter;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.database.dao.RouteDaoUtil;
import com.calvatix.ijj.linfen_society.database.entity.RouteEntity;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

/**
 * 通知公告历史记录
 */

public class NoticeHistoryActivity extends BaseActivity {

    private RecyclerView historyList;
    private RouteDaoUtil routeDao;

    /**
     * Package-private and shared with the network callbacks, which replace its contents when a
     * response arrives.
     */
    NoticeHistoryAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_history);

        setTitleBar("通知公告", true, false);
        setHomeClickListener(v -> finish());

        routeDao = new RouteDaoUtil(this);
        historyList = (RecyclerView) findViewById(R.id.notice_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        // Variable size because the number of notices changes with every reload.
        historyList.setHasFixedSize(false);
        historyList.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off so the list does not scroll on its own inside a scrolling
        // parent.
        historyList.setNestedScrollingEnabled(false);

        adapter = new NoticeHistoryAdapter();
        historyList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the notices every time the user returns
        // to this screen.
        loadNotices();
    }

    private void loadNotices() {
        // The checks short-circuit left to right, so getRouteId is never called on a null user.
        if (AppSingleton.getInstance().getUserInfo() == null || AppSingleton.getInstance().getUserInfo().getRouteId() == null || AppSingleton.getInstance().getUserInfo().getRouteId().isEmpty()) {
            historyList.setVisibility(View.GONE);
            findViewById(R.id.empty_data_container).setVisibility(View.VISIBLE);
        } else {
            // Each route sends its own request. The adapter is cleared once here and every
            // response adds its items, so the notices of all routes are shown together.
            adapter.clearNotices();
            for (Long routeId : AppSingleton.getInstance().getUserInfo().getRouteId()) {
                RouteEntity route = routeDao.queryRouteById(routeId.longValue());
                if (route != null) {
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    // Location is sent only as a complete set. If county is empty, for example,
                    // the request carries insuranceType alone.
                    if (!TextUtils.isEmpty(route.getProvince()) && !TextUtils.isEmpty(route.getCity()) && !TextUtils.isEmpty(route.getCounty())) {
                        params.put("province", route.getProvince());
                        params.put("city", route.getCity());
                        params.put("county", route.getCounty());
                    }
                    params.put("insuranceType", route.getInsuranceType());
                    // A service is built from each route's URL, and the user's phone is sent with
                    // the parameters. HttpResultFunc maps the raw response before the observer
                    // receives it.
                    RetrofitEngine.subscribeAsync(
                            RetrofitEngine.getInstance().createService(route.getRouteUrl())
                                    .loadNotifications(AppSingleton.getInstance().getPhone(), params)
                                    .map(new HttpResultFunc<>()),

                            new HttpObserver<>(this, t -> {
                                adapter.addNotices(t);
                                historyList.setVisibility(View.VISIBLE);
                                findViewById(R.id.empty_data_container).setVisibility(View.GONE);
                            })
                    );
                } else {
                    // One route id without a stored record hides the list until a response from
                    // another route sets it visible again.
                    historyList.setVisibility(View.GONE);
                    findViewById(R.id.empty_data_container).setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
