/*
 * Binds FeedbackUserDetailActivity's views for ButterKnife: seven optional view fields are looked
 * up and assigned straight onto the activity, and three required clickable views get debounced
 * listeners that call the rating methods. The clickable views are kept so unbind can detach their
 * listeners; unbind clears every field the constructor set and throws if called twice.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.society.linfen_app.R;
import com.vatsal.imagezoomer.ImageZoomButton;

public class FeedbackUserDetailActivity_ViewBinding implements Unbinder {
	private FeedbackUserDetailActivity target;

	/**
	 * Held only so unbind can remove the click listener installed on it.
	 */
	private View likeButtonView;
	private View likeContainerView;
	private View dislikeContainerView;

	@UiThread
	public FeedbackUserDetailActivity_ViewBinding(final FeedbackUserDetailActivity target, View source) {
		this.target = target;

		View view;
		// Optional lookups return null when the id is missing from the layout, so any of these
		// seven fields can be null.
		target.questionContent = Utils.findOptionalViewAsType(source, R.id.question_content_text, "field 'questionContent'", TextView.class);
		target.firstImage = Utils.findOptionalViewAsType(source, R.id.feedback_first_image, "field 'firstImage'", ImageZoomButton.class);
		target.secondImage = Utils.findOptionalViewAsType(source, R.id.feedback_second_image, "field 'secondImage'", ImageZoomButton.class);
		target.thirdImage = Utils.findOptionalViewAsType(source, R.id.feedback_third_image, "field 'thirdImage'", ImageZoomButton.class);
		target.replyList = Utils.findOptionalViewAsType(source, R.id.reply_list, "field 'replyList'", RecyclerView.class);
		target.evaluationContainer = Utils.findOptionalViewAsType(source, R.id.evaluation_container, "field 'evaluationContainer'", LinearLayout.class);
		target.evaluatedText = Utils.findOptionalViewAsType(source, R.id.evaluated_text, "field 'evaluatedText'", TextView.class);
		// Required lookups throw when the id is missing, with the quoted description in the
		// message, so the layout must contain like_button, like_container and dislike_container.
		view = Utils.findRequiredView(source, R.id.like_button, "method 'evaluationLike'");
		likeButtonView = view;
		// The debouncing listener drops rapid repeat clicks, which keeps a quick double tap from
		// sending two evaluations.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.evaluationLike();
			}
		});
		view = Utils.findRequiredView(source, R.id.like_container, "method 'evaluationLikeContainer'");
		likeContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.evaluationLikeContainer();
			}
		});
		view = Utils.findRequiredView(source, R.id.dislike_container, "method 'evaluationDislike'");
		dislikeContainerView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.evaluationDislike();
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		FeedbackUserDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Nulling target before clearing the rest makes any later unbind hit the check above.
		this.target = null;

		target.questionContent = null;
		target.firstImage = null;
		target.secondImage = null;
		target.thirdImage = null;
		target.replyList = null;
		target.evaluationContainer = null;
		target.evaluatedText = null;

		likeButtonView.setOnClickListener(null);
		likeButtonView = null;
		likeContainerView.setOnClickListener(null);
		likeContainerView = null;
		dislikeContainerView.setOnClickListener(null);
		dislikeContainerView = null;
	}
}
