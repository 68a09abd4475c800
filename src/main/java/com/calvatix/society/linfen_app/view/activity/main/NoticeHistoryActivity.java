/*
 * Shows a list of notices fetched from remote services, one service per saved route. onCreate sets
 * up the RecyclerView with a single NoticeHistoryAdapter. onResume calls loadNotices every time
 * the screen comes back to the foreground. loadNotices reads the signed-in user's route ids from
 * SessionManager and looks each one up in the local route table through RouteDaoUtil. It then
 * queries the base URL stored on that route and writes the results into the shared adapter.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.calvatix.dolphin.module_route.database.dao.RouteDaoUtil;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.NoticeHistoryAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

import java.util.List;

public class NoticeHistoryActivity extends BaseActivity {

    /**
     * Created in onCreate, which always runs before the onResume that first calls loadNotices.
     */
    private RouteDaoUtil routeDao;

    private RecyclerView historyList;

    /**
     * One adapter is reused for every load; responses replace its contents instead of creating a
     * new adapter.
     */
    NoticeHistoryAdapter noticeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_history);
        setActionBar("通知公告", true, false);
        setHomeListener(v -> finish());
        routeDao = new RouteDaoUtil(this);
        historyList = (RecyclerView) findViewById(R.id.notice_history_list);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setHasFixedSize(false);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setNestedScrollingEnabled(false);
        noticeAdapter = new NoticeHistoryAdapter();
        historyList.setAdapter(noticeAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from another screen fetches the
        // notices again.
        loadNotices();
    }

    private void loadNotices() {
        // With no user, a null route list or an empty one there is nothing to query, so the list
        // is hidden and the empty-data view is shown instead.
        if (SessionManager.getInstance().getUserInfo() == null
                || SessionManager.getInstance().getUserInfo().getRouteId() == null
                || SessionManager.getInstance().getUserInfo().getRouteId().isEmpty()) {
            historyList.setVisibility(View.GONE);
            findViewById(R.id.empty_data_container).setVisibility(View.VISIBLE);
            return;
        }
        // One request goes out per route id, and the requests are not chained, so their replies
        // can arrive in any order.
        noticeAdapter.clear();
        for (Long routeId : SessionManager.getInstance().getUserInfo().getRouteId()) {
            RouteEntity entity = routeDao.queryRouteById(routeId);
            if (entity != null) {
                ArrayMap<String, Object> params = new ArrayMap<>();
                // The region keys are sent only when province, city and county are all non-empty;
                // if any one is missing, none of the three is sent. insuranceType is added in
                // every case.
                if (!TextUtils.isEmpty(entity.getProvince())
                        && !TextUtils.isEmpty(entity.getCity())
                        && !TextUtils.isEmpty(entity.getCounty())) {
                    params.put("province", entity.getProvince());
                    params.put("city", entity.getCity());
                    params.put("county", entity.getCounty());
                }
                params.put("insuranceType", entity.getInsuranceType());
                // The service is built on the route's own URL and gets the session token plus the
                // params; the mapped result reaches the lambda as a List.
                ApiClient.subscribeSafely(
                        ApiClient.getInstance().createService(entity.getRouteUrl())
                                .getNotifications(SessionManager.getInstance().getToken(), params)
                                .map(new ResponseMapper<>()),
                        new LoadingObserver<>(this, true, (List list) -> {
                            // The adapter is cleared once per load, so each reply adds its items
                            // to those of the other route ids and makes the list visible.
                            historyList.setVisibility(View.VISIBLE);
                            findViewById(R.id.empty_data_container).setVisibility(View.GONE);
                            noticeAdapter.addNotices(list);
                        }));
            } else {
                // A route id with no local row hides the list and shows the empty view; this check
                // runs separately for each id in the loop.
                historyList.setVisibility(View.GONE);
                findViewById(R.id.empty_data_container).setVisibility(View.VISIBLE);
            }
        }
    }
}
