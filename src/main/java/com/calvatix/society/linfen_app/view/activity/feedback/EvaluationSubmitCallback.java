/*
 * Handles a successful evaluation submission by emitting one placeholder value, delaying it one
 * second and handing it on the main thread to EvaluatedTextConsumer, which swaps the rating
 * controls for the evaluated text.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

final class EvaluationSubmitCallback implements ResultCallback {
	private final FeedbackUserDetailActivity activity;

	private EvaluationSubmitCallback(FeedbackUserDetailActivity activity) {
		this.activity = activity;
	}

	public static ResultCallback create(FeedbackUserDetailActivity activity) {
		return new EvaluationSubmitCallback(activity);
	}

	/**
	 * The response object is ignored; only the fact that this callback ran matters.
	 */
	@Override
	public void onResult(Object o) {
		// 延迟一秒后在主线程切换为已评价状态
		Observable.just("1")
			.delay(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(EvaluatedTextConsumer.create(activity));
	}
}
