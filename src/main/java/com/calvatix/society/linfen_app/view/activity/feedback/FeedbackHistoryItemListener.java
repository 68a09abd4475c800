/*
 * Opens the detail screen for a tapped history entry. FeedbackHistoryListCallback attaches one of
 * these to each new QuestionHistoryAdapter, and a click starts FeedbackUserDetailActivity from the
 * owning activity, carrying the clicked QuestionWithUser.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.content.Intent;

import com.calvatix.society.linfen_app.adapter.QuestionHistoryAdapter;
import com.calvatix.society.linfen_app.bean.QuestionWithUser;

final class FeedbackHistoryItemListener implements QuestionHistoryAdapter.OnItemClickListener {

    private final FeedbackHistoryActivity activity;

    private FeedbackHistoryItemListener(FeedbackHistoryActivity activity) {
        this.activity = activity;
    }

    public static QuestionHistoryAdapter.OnItemClickListener create(FeedbackHistoryActivity activity) {
        return new FeedbackHistoryItemListener(activity);
    }

    @Override
    public void onItemClick(QuestionWithUser questionWithUser) {
        // The detail screen must read the extra under this exact key, "questionWithUser".
        activity.startActivity(new Intent(activity, FeedbackUserDetailActivity.class)
                .putExtra("questionWithUser", questionWithUser));
    }
}
