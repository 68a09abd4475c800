/*
 * Shows a list of contacts fetched from the server for the user's saved favorite location.
 * onCreate sets up the action bar and the list's layout once. onResume refreshes the county label
 * and requests the contacts again every time the screen comes back into view, so a location
 * changed on another screen takes effect on return. The RecyclerView field is shared between
 * initNoticeList, which must run first, and the request callback that fills it with a new adapter.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.ContactAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

/**
 * 联系我们Activity
 */
public class ContactUsActivity extends BaseActivity {

    private int selectedIndex = 0;
    private TextView selectedArea;
    RecyclerView noticeHistoryList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setActionBar("联系我们", true, false);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This must run in onCreate, before the first onResume, because the request callback sets
        // an adapter on noticeHistoryList and would meet a null field if the list were not looked
        // up yet.
        initNoticeList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both steps run on every resume, so the label and the list always reflect the favorite
        // location as it is when the screen reappears.
        updateLocationText();
        loadNoticeHistory();
    }

    private void updateLocationText() {
        TextView locationText = (TextView) findViewById(R.id.action_select_location);
        // The label changes only when province, city and county are all non-empty; otherwise it
        // keeps whatever text it already had.
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty()))
        {
            locationText.setText(SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
    }

    private void initNoticeList() {
        selectedArea = (TextView) this.findViewById(R.id.selected_area);
        noticeHistoryList = (RecyclerView) this.findViewById(R.id.notice_history_list);
        noticeHistoryList.setLayoutManager(new LinearLayoutManager(this));
        noticeHistoryList.setHasFixedSize(false);
        noticeHistoryList.setItemAnimator(new DefaultItemAnimator());
        // setNestedScrollingEnabled is only available from API 21, so older devices skip this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            noticeHistoryList.setNestedScrollingEnabled(false); // 防止自动滚动到RecyclerView中去
        }
    }

    private void loadNoticeHistory() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Location filters are sent only when all three parts are present; with a missing or
        // partial location the request goes out with an empty parameter map.
        if (SessionManager.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(SessionManager.getInstance().getFavoriteLocation().getCounty()))
        {
            params.put("province", SessionManager.getInstance().getFavoriteLocation().getProvince());
            params.put("city", SessionManager.getInstance().getFavoriteLocation().getCity());
            params.put("county", SessionManager.getInstance().getFavoriteLocation().getCounty());
        }
        ApiClient.subscribeSafely(
                ApiClient.getInstance().getApiService()
                        .getContacts(params)
                        .map(new ResponseMapper<>()),
                new LoadingObserver<>(this, true,
                        list -> {
                            // Each load builds a fresh adapter that replaces the previous one, so
                            // the list shows exactly the latest response rather than appending to
                            // earlier results.
                            ContactAdapter adapter = new ContactAdapter(list);
                            noticeHistoryList.setAdapter(adapter);
                        })

        );
    }
}
