package com.calvatix.society.linfen_app.view.activity.feedback;

import android.content.Intent;
import android.view.View;

/**
 * The close listener, kept apart from the back and retry listeners so each reaches its own
 * handler: it opens FeedbackHistoryActivity, as the screen's history button does.
 */
final class FeedbackResultCloseClickListener implements View.OnClickListener {

    private final FeedbackResultActivity activity;

    private FeedbackResultCloseClickListener(FeedbackResultActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(FeedbackResultActivity activity) {
        return new FeedbackResultCloseClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, FeedbackHistoryActivity.class));
    }
}
