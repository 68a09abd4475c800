/*
 * Click listener that holds a FeedbackWebActivity and passes each click, along with the clicked
 * view, straight to its qrcodeClick method.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

final class FeedbackWebFirstClickForwarder implements View.OnClickListener {
	private final FeedbackWebActivity activity;

	private FeedbackWebFirstClickForwarder(FeedbackWebActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(FeedbackWebActivity activity) {
		return new FeedbackWebFirstClickForwarder(activity);
	}

	@Override
	public void onClick(View view) {
		activity.qrcodeClick(view);
	}
}
