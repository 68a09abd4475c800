/*
 * Lists past questions fetched with the session token. onCreate sets the title bar, and initViews
 * prepares the RecyclerView and calls loadHistory, which installs an adapter only once the reply
 * arrives. Until then, or if the fetch fails, the list has no adapter and shows nothing.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.QuestionHistoryAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class FeedbackHistoryActivity
		extends BaseActivity
{
	RecyclerView historyList;

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);

		setActionBar("我的提问", true, false);
		setHomeListener(v -> finish());

		initViews();
    }

	private void initViews()
	{
		historyList = (RecyclerView) findViewById(R.id.question_history_list);
		historyList.setLayoutManager(new LinearLayoutManager(this));
		historyList.setHasFixedSize(false);
		historyList.setItemAnimator(new DefaultItemAnimator());
		loadHistory();
	}

	private void loadHistory()
	{
        ApiClient.subscribeSafely(
				ApiClient.getInstance()
						 .getApiService()
						 .getMyQuestions(SessionManager.getInstance().getToken())
						 .map(new ResponseMapper<>()),
				new LoadingObserver<>(
						this,
						true,
						list -> {
							// A new adapter is built for each reply, holding that reply's list,
							// and it replaces any earlier one.
							QuestionHistoryAdapter adapter = new QuestionHistoryAdapter(list);
							// A tapped entry is passed whole as the questionWithUser extra, so for
							// putExtra to accept it its type must be Parcelable or Serializable.
							adapter.setOnItemClickEvent(questionWithUser -> startActivity(
									new Intent(this, FeedbackUserDetailActivity.class)
											.putExtra("questionWithUser", questionWithUser)));
							historyList.setAdapter(adapter);
						}
				)
		);
	}
}
