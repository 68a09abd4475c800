/*
 * Result callback that casts the delivered object to ResponseEntity and hands it to
 * FeedbackWebActivity's loadIntroduce; a result of any other type would fail with a
 * ClassCastException at the cast.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class FeedbackWebResponseCallback2 implements ResultCallback {
	private final FeedbackWebActivity activity;

	private FeedbackWebResponseCallback2(FeedbackWebActivity activity) {
		this.activity = activity;
	}

	public static ResultCallback create(FeedbackWebActivity activity) {
		return new FeedbackWebResponseCallback2(activity);
	}

	@Override
	public void onResult(Object o) {
		activity.loadIntroduce((ResponseEntity) o);
	}
}
