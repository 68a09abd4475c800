/*
 * Turns the question detail screen into its already-rated state: when any value arrives from the
 * Rx stream, it hides the activity's evaluation container and shows the evaluated text, ignoring
 * the value itself.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.view.View;

import io.reactivex.functions.Consumer;

final class EvaluatedTextConsumer implements Consumer {
	private final FeedbackUserDetailActivity activity;

	private EvaluatedTextConsumer(FeedbackUserDetailActivity activity) {
		this.activity = activity;
	}

	public static Consumer create(FeedbackUserDetailActivity activity) {
		return new EvaluatedTextConsumer(activity);
	}

	@Override
	public void accept(Object o) throws Exception {
		activity.evaluationContainer.setVisibility(View.GONE);
		activity.evaluatedText.setVisibility(View.VISIBLE);
	}
}
