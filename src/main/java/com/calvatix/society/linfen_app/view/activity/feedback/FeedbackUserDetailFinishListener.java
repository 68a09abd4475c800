/*
 * Home-button listener for FeedbackUserDetailActivity that finishes the activity on each click,
 * closing the question detail screen and returning to whatever screen started it.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

final class FeedbackUserDetailFinishListener implements View.OnClickListener {
	private final FeedbackUserDetailActivity activity;

	private FeedbackUserDetailFinishListener(FeedbackUserDetailActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(FeedbackUserDetailActivity activity) {
		return new FeedbackUserDetailFinishListener(activity);
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
