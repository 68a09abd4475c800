/*
 * Click listener that passes each click, with its view, to CustomerServiceActivity's back method;
 * it only stores the activity reference given to its factory.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

final class ServiceBackListener implements View.OnClickListener {
	private final CustomerServiceActivity activity;

	private ServiceBackListener(CustomerServiceActivity activity) {
		this.activity = activity;
	}

	public static View.OnClickListener create(CustomerServiceActivity activity) {
		return new ServiceBackListener(activity);
	}

	@Override
	public void onClick(View view) {
		activity.back(view);
	}
}
