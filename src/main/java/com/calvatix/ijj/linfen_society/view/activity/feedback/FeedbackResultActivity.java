/*
 * Shows the screen that follows a sent piece of feedback, where the home action closes it, and
 * sets up its one action button by login state. Logged-in users go to their feedback history, and
 * everyone else sees the button relabelled and used to close the screen.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

public class FeedbackResultActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_result);
        setTitleBar("反馈成功", true, false);
        setHomeClickListener(v -> finish());

        // The same button view serves both cases. Only its label and click target change with the
        // login check.
        if (AppSingleton.getInstance().getLoggedIn()) {
            findViewById(R.id.action_feedback_history).setOnClickListener(v -> {
                startActivity(new Intent(this, FeedbackHistoryActivity.class));
            });
        } else {
            TextView viewById = (TextView) findViewById(R.id.action_feedback_history);
            viewById.setText("完成");
            viewById.setOnClickListener(v -> finish());
        }
    }
}
