/*
 * Links the question-detail request to the screen: the received result is cast to QuestionDetail
 * and rendered by FeedbackUserDetailActivity.showQuestionDetail, so the request must deliver that
 * type.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.QuestionDetail;

final class QuestionDetailCallback implements ResultCallback {
	private final FeedbackUserDetailActivity activity;

	private QuestionDetailCallback(FeedbackUserDetailActivity activity) {
		this.activity = activity;
	}

	public static ResultCallback create(FeedbackUserDetailActivity activity) {
		return new QuestionDetailCallback(activity);
	}

	@Override
	public void onResult(Object o) {
		activity.showQuestionDetail((QuestionDetail) o);
	}
}
