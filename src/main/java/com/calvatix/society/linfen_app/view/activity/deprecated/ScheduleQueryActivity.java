/*
 * Shows a reimbursement-query screen whose list gets no content. onCreate sets the layout, then
 * initTitleBar sets up the title bar, then initViews wires the help dialog, the swipe-refresh
 * colours and the RecyclerView before asking loadData for content. The first load and every
 * pull-to-refresh both go through loadData, so a data source added there would serve both paths.
 * No adapter is attached here, which leaves the RecyclerView empty next to the nullDataHint view.
 */
package com.calvatix.society.linfen_app.view.activity.deprecated;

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

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

/**
 * 查询医保报销申请
 */
@Deprecated
public class ScheduleQueryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
{
	private TextView nullDataHint;
	private RecyclerView medicalList;

	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_query);
		initTitleBar();
		initViews();
	}

	private void initViews()
	{
		// The question button opens a dialog with a fixed answer text and a single button that
		// only dismisses it.
		findViewById(R.id.simple_question).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				new AlertDialog.Builder(ScheduleQueryActivity.this)
						.setMessage("答：只有您在当地社保局柜台提交了报销凭证，并签字同意该单据在手机APP上开通“签字确认”功能，才能在此处查询到单据信息。如果以上功能开通仍未查询到，请耐心等待。单据信息要社保局工作人员在后台录入后，会有一定时间延迟，敬请谅解。")
						.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
		});
		// The refresh spinner cycles through three app colours, and this activity is the listener,
		// so a pull gesture calls onRefresh.
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.query_refresh);
		refreshLayout.setColorSchemeColors(
				getResources().getColor(R.color.blue_light),
				getResources().getColor(R.color.colorAccent),
				getResources().getColor(R.color.orange)
		);
		refreshLayout.setOnRefreshListener(this);

		nullDataHint = (TextView) findViewById(R.id.null_data_hint);
		medicalList = (RecyclerView) findViewById(R.id.medical_query_list);
		medicalList.setItemAnimator(new DefaultItemAnimator());
		medicalList.setLayoutManager(new LinearLayoutManager(this));
		// Layout manager and animator are set before loadData runs, so rows can be laid out as
		// soon as an adapter is attached; setHasFixedSize(false) lets the list size follow its
		// content.
		medicalList.setHasFixedSize(false);
		loadData();
	}

	private void loadData()
	{
		// 已停用，不加载数据
	}

	private void initTitleBar()
	{
		setActionBar("我的医保报销", true, false);
		setHomeListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The home item closes the activity, but the item is still passed to the superclass, whose
		// return value decides whether it counts as handled.
		if (item.getItemId() == android.R.id.home)
		{
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRefresh()
	{
		loadData();
		refreshLayout.setRefreshing(false);
	}
}
