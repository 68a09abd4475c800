/*
 * Shows a pull-to-refresh list screen with a help link above it. onCreate sets the layout first,
 * then the toolbar, then the views, because both later steps look up views in that layout.
 * initViews wires the help link to a one-button dialog, sets up the refresh layout and the
 * RecyclerView, and then requests data once. After that, each pull-down gesture reaches
 * refreshData again through onRefresh. Both the toolbar home listener and the options-menu home
 * item close the screen.
 */
package com.calvatix.ijj.linfen_society.view.activity.deprecated;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

@Deprecated
public class ScheduleQueryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private TextView nullDataHint;

    private RecyclerView queryList;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initToolbar and initViews, since findViewById would return null for
        // every id until this layout is inflated.
        setContentView(R.layout.activity_schedule_query);
        initToolbar();
        initViews();
    }

    private void initViews() {
        findViewById(R.id.simple_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog shows a fixed explanatory message, and its single button only
                // dismisses it.
                new AlertDialog.Builder(ScheduleQueryActivity.this)
                        .setMessage("答：只有您在当地社保局柜台提交了报销凭证，并签字同意该单据在手机APP上开通“签字确认”功能，才能在此处查询到单据信息。" +
                                "如果以上功能开通仍未查询到，请耐心等待。单据信息要社保局工作人员在后台录入后，会有一定时间延迟，敬请谅解。")
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.query_refresh);
        // The spinner cycles through these three colors, each resolved from resources in the order
        // given.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue_light),
                getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.orange));
        // With this activity as the listener, a pull-down calls onRefresh, which runs the same
        // refreshData as the first load below.
        refreshLayout.setOnRefreshListener(this);

        nullDataHint = (TextView) findViewById(R.id.null_data_hint);

        queryList = (RecyclerView) findViewById(R.id.medical_query_list);
        queryList.setItemAnimator(new DefaultItemAnimator());
        queryList.setLayoutManager(new LinearLayoutManager(ScheduleQueryActivity.this));
        queryList.setHasFixedSize(false);
        // The first load runs last, so that all view fields are already assigned when refreshData
        // runs.
        refreshData();
    }

    private void refreshData() {
    }

    private void initToolbar() {
        setTitleBar("我的医保报销", true, false);
        // Closing through the toolbar's home listener mirrors the android.R.id.home handling in
        // onOptionsItemSelected.
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // finish() does not end the method, so the menu item is still passed to super and
            // super's result is returned.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
