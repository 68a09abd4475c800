/*
 * Shows contact entries for the user's saved area and lets the user change that area. onCreate
 * builds the title bar and sets up the list once. onResume then labels the area button and
 * requests the entries on every return to the screen, so a county picked in SelectLocationActivity
 * is shown and used as soon as this screen resumes. The saved location in AppSingleton is the
 * shared state: both the label and the request read it, and both use it only when province, city
 * and county are all non-empty. The async response arrives through HttpDataListener and replaces
 * the list's adapter.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.ContactUsAdapter;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.network.HttpDataListener;
import com.calvatix.ijj.linfen_society.network.HttpObserver;
import com.calvatix.ijj.linfen_society.network.HttpResultFunc;
import com.calvatix.ijj.linfen_society.network.RetrofitEngine;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.user.SelectLocationActivity;

import java.util.ArrayList;

public class ContactUsActivity extends BaseActivity {

    private TextView selectedArea;
    RecyclerView noticeHistoryList;
    private int selectionIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setTitleBar("联系我们", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list is configured here only once; loadContactInfo later only swaps its adapter, so
        // it relies on this having run before the first onResume.
        initNoticeList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both run on every resume, not only the first, so coming back from the location picker
        // refreshes the label and the data.
        bindLocationView();
        loadContactInfo();
    }


    private void bindLocationView() {
        TextView lblLocation = (TextView) findViewById(R.id.action_select_location);
        // The label changes only when all three parts are present; with a null location or any
        // empty part it keeps the text it already has.
        if (AppSingleton.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            lblLocation.setText(AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        lblLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back here; the new choice is picked up by onResume when this
                // screen comes back to the front.
                startActivity(new Intent(ContactUsActivity.this, SelectLocationActivity.class));
            }
        });
    }


    private void initNoticeList() {
        selectedArea = (TextView) findViewById(R.id.selected_area);
        noticeHistoryList = (RecyclerView) findViewById(R.id.notice_history_list);
        noticeHistoryList.setLayoutManager(new LinearLayoutManager(this));
        noticeHistoryList.setHasFixedSize(false);
        noticeHistoryList.setItemAnimator(new DefaultItemAnimator());
        // Nested scrolling is turned off, so the list does not run its own nested scroll together
        // with a scrolling parent.
        noticeHistoryList.setNestedScrollingEnabled(false);
    }

    private void loadContactInfo() {
        // Starts empty; with no complete saved location the request is sent with no area keys at
        // all rather than with partial ones.
        ArrayMap<String, Object> arg = new ArrayMap<>();
        if (AppSingleton.getInstance().getFavoriteLocation() != null
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getProvince())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCity())
                && !TextUtils.isEmpty(AppSingleton.getInstance().getFavoriteLocation().getCounty())) {
            arg.put("province", AppSingleton.getInstance().getFavoriteLocation().getProvince());
            arg.put("city", AppSingleton.getInstance().getFavoriteLocation().getCity());
            arg.put("county", AppSingleton.getInstance().getFavoriteLocation().getCounty());
        }
        HttpDataListener listener = new HttpDataListener() {
            @Override
            public void onDataReceived(Object result) {
                // The result is cast to a raw ArrayList without a check, and a fresh adapter is
                // built and set on every load, replacing the previous entries.
                ArrayList beanList = (ArrayList) result;
                ContactUsAdapter adapter = new ContactUsAdapter(beanList);
                noticeHistoryList.setAdapter(adapter);
            }
        };
        // Runs asynchronously; the HttpObserver is given this activity and the listener, which
        // receives the result after the HttpResultFunc mapping.
        RetrofitEngine.subscribeAsync(RetrofitEngine.getInstance().getAppService()
                .loadContractInfo(arg)
                .map(new HttpResultFunc<>()), new HttpObserver(this, listener));
    }
}
