/*
 * Shows one question's detail and lets the user rate its replies. onCreate reads a
 * QuestionWithUser from the intent and requests the detail with the session token;
 * QuestionDetailCallback passes the result to showQuestionDetail, which fills the text, up to
 * three images and the reply list. The like and dislike clicks post an evaluation for the same
 * question id, and EvaluationSubmitCallback then hides the rating controls a second later.
 * evaluationContainer and evaluatedText are shared with EvaluatedTextConsumer, which toggles them.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.society.linfen_app.adapter.QuestionCommentAdapter;
import com.calvatix.society.linfen_app.api2.ApiClient;
import com.calvatix.society.linfen_app.api2.LoadingObserver;
import com.calvatix.society.linfen_app.api2.ResponseMapper;
import com.calvatix.society.linfen_app.bean.QuestionDetail;
import com.calvatix.society.linfen_app.bean.QuestionWithUser;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.squareup.picasso.Picasso;
import com.vatsal.imagezoomer.ImageZoomButton;

public class FeedbackUserDetailActivity extends BaseActivity {
	/**
	 * Set once in onCreate from the "questionWithUser" extra; both network calls read its id, so
	 * the extra must be present.
	 */
	private QuestionWithUser question;
	@Nullable
	@BindView(R.id.question_content_text)
	TextView questionContent;
	@Nullable
	@BindView(R.id.feedback_first_image)
	ImageZoomButton firstImage;
	@Nullable
	@BindView(R.id.feedback_second_image)
	ImageZoomButton secondImage;
	@Nullable
	@BindView(R.id.feedback_third_image)
	ImageZoomButton thirdImage;
	@Nullable
	@BindView(R.id.reply_list)
	RecyclerView replyList; // 回复列表
	@Nullable
	@BindView(R.id.evaluation_container)
	LinearLayout evaluationContainer;
	@Nullable
	@BindView(R.id.evaluated_text)
	TextView evaluatedText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.calvatix.society.linfen_app.R.layout.activity_feedback_user_detail);
		ButterKnife.bind(this);
		setActionBar("提问详情", true, false);
		setHomeListener(FeedbackUserDetailFinishListener.create(this));
		question = (QuestionWithUser) getIntent().getSerializableExtra("questionWithUser");
		loadQuestionDetail();
	}

	@OnClick(R.id.like_button)
	void evaluationLike() {
		submitEvaluation("1"); // 1满意，0不满意
	}

	/**
	 * Repeats the like_button action, so a tap anywhere in the like container also sends a
	 * satisfied rating.
	 */
	@OnClick(R.id.like_container)
	void evaluationLikeContainer() {
		submitEvaluation("1"); // 1满意，0不满意
	}

	@OnClick(R.id.dislike_container)
	void evaluationDislike() {
		submitEvaluation("0"); // 1满意，0不满意
	}

	private void submitEvaluation(String evaluationStatus) {
		ArrayMap<String, Object> formData = new ArrayMap<>();
		formData.put("id", question.getId());
		formData.put("evaluationStatus", evaluationStatus);
		// The form carries the question id and the status, sent with the session token; the mapped
		// response goes through LoadingObserver to EvaluationSubmitCallback, which ignores its
		// value.
		ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
			.submitEvaluation(SessionManager.getInstance().getToken(), formData)
			.map(new ResponseMapper<>()), new LoadingObserver(this, true, EvaluationSubmitCallback.create(this)));
	}

	private void loadQuestionDetail() {
		ApiClient.subscribeSafely(ApiClient.getInstance().getApiService()
			.getQuestionDetail(SessionManager.getInstance().getToken(), question.getId())
			.map(new ResponseMapper<>()), new LoadingObserver(this, true, QuestionDetailCallback.create(this)));
	}

	void showQuestionDetail(QuestionDetail questionDetail) {
		// Any non-null evaluation status, whatever its value, marks the question as already rated.
		if (questionDetail.getEvaluationStatus() != null) {
			// 已评价过
			evaluationContainer.setVisibility(View.GONE);
			evaluatedText.setVisibility(View.VISIBLE);
		}
		questionContent.setText(questionDetail.getQuestionContent() + "（问题编号：" + questionDetail.getQuestionCode() + "）");
		// A null or an empty image list leaves all three image views as the layout declares them.
		if (questionDetail.getQuestionImageUrls() != null && !questionDetail.getQuestionImageUrls().isEmpty()) {
			// Counts 1 to 3 show and load that many images in order, e.g. 2 URLs fill the first
			// and second views and leave the third alone; a list of 4 or more matches no case, so
			// no image is shown.
			switch (questionDetail.getQuestionImageUrls().size()) {
				case 1:
					firstImage.setVisibility(View.VISIBLE);
					Picasso.with(this).load(questionDetail.getQuestionImageUrls().get(0)).into(firstImage);
					break;
				case 2:
					firstImage.setVisibility(View.VISIBLE);
					Picasso.with(this).load(questionDetail.getQuestionImageUrls().get(0)).into(firstImage);
					secondImage.setVisibility(View.VISIBLE);
					Picasso.with(this).load(questionDetail.getQuestionImageUrls().get(1)).into(secondImage);
					break;
				case 3:
					firstImage.setVisibility(View.VISIBLE);
					Picasso.with(this).load(questionDetail.getQuestionImageUrls().get(0)).into(firstImage);
					secondImage.setVisibility(View.VISIBLE);
					Picasso.with(this).load(questionDetail.getQuestionImageUrls().get(1)).into(secondImage);
					thirdImage.setVisibility(View.VISIBLE);
					Picasso.with(this).load(questionDetail.getQuestionImageUrls().get(2)).into(thirdImage);
					break;
			}
		}

		// The layout manager is set before the adapter because a RecyclerView needs one to lay out
		// its rows.
		replyList.setLayoutManager(new LinearLayoutManager(this));
		replyList.setItemAnimator(new DefaultItemAnimator()); //设置add和remove的动画
		replyList.setHasFixedSize(false);
		// A null comment list hides the list, while an empty one still gets an adapter with no
		// rows.
		if (questionDetail.getQuestionComments() != null) {
			QuestionCommentAdapter adapter = new QuestionCommentAdapter(questionDetail.getQuestionComments());
			replyList.setAdapter(adapter);
		} else {
			replyList.setVisibility(View.GONE);
		}
		// With no replies there is nothing to rate, so the rating controls are hidden whether or
		// not the question was already evaluated.
		if (questionDetail.getQuestionComments() == null || questionDetail.getQuestionComments().isEmpty()) {
			evaluationContainer.setVisibility(View.GONE);
		}
	}

}
