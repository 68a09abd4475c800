/*
 * Shows the screen after a feedback submission, with one button whose action depends on
 * SessionManager.isRefreshing(): when that is true the button opens FeedbackHistoryActivity;
 * otherwise it is relabelled with the done text and only closes this screen.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class FeedbackResultActivity
		extends BaseActivity
{

	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_result);

		setActionBar("反馈成功", true, false);
		setHomeListener(v -> finish());

		if (SessionManager.getInstance().isRefreshing()) {
			findViewById(R.id.action_feedback_history).setOnClickListener(
					v -> startActivity(new Intent(this, FeedbackHistoryActivity.class)));
		} else {
			TextView retryButton = (TextView) findViewById(R.id.action_feedback_history);
			retryButton.setText("完成");
			retryButton.setOnClickListener(v -> finish());
		}
    }
}
