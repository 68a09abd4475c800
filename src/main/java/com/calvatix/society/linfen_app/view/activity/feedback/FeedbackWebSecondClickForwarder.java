/*
 * Click listener that holds a FeedbackWebActivity and forwards each click, with the clicked view,
 * to the activity's backClick method; it has no logic of its own.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

final class FeedbackWebSecondClickForwarder implements View.OnClickListener {
	private final FeedbackWebActivity activity;

	private FeedbackWebSecondClickForwarder(FeedbackWebActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(FeedbackWebActivity activity) {
		return new FeedbackWebSecondClickForwarder(activity);
	}

	@Override
	public void onClick(View view) {
		activity.backClick(view);
	}
}
