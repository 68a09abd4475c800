/*
 * Connects the annotated fields and click handler of FeedbackUserDetailActivity to its views. The
 * constructor finds each view in source, stores it in the target's field, and wires three
 * clickable views to target.evaluation. unbind undoes this by nulling the fields and removing the
 * listeners, and it may be called only once.
 */
package com.calvatix.ijj.linfen_society.view.activity.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;
import com.vatsal.imagezoomer.ImageZoomButton;

public class FeedbackUserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the fields can be cleared; null marks the binding as already cleared.
   */
  private FeedbackUserDetailActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View likeButton, likeContainer, dislikeContainer;

  @UiThread
  public FeedbackUserDetailActivity_ViewBinding(FeedbackUserDetailActivity target, View source) {
    this.target = target;

    // Optional lookups yield null when an id is absent from the layout, which matches the
    // @Nullable fields.
    target.questionContent = Utils.findOptionalViewAsType(source, R.id.question_content_text, "field 'questionContent'", TextView.class);
    target.firstImage = Utils.findOptionalViewAsType(source, R.id.feedback_first_image, "field 'firstImage'", ImageZoomButton.class);
    target.secondImage = Utils.findOptionalViewAsType(source, R.id.feedback_second_image, "field 'secondImage'", ImageZoomButton.class);
    target.thirdImage = Utils.findOptionalViewAsType(source, R.id.feedback_third_image, "field 'thirdImage'", ImageZoomButton.class);
    target.replyList = Utils.findOptionalViewAsType(source, R.id.reply_list, "field 'replyList'", RecyclerView.class);
    target.evaluationContainer = Utils.findOptionalViewAsType(source, R.id.evaluation_container, "field 'evaluationContainer'", LinearLayout.class);
    target.evaluatedText = Utils.findOptionalViewAsType(source, R.id.evaluated_text, "field 'evaluatedText'", TextView.class);
    View view;
    // findRequiredView throws when the id is absent, so the layout must contain like_button,
    // like_container and dislike_container.
    view = Utils.findRequiredView(source, R.id.like_button, "method 'evaluation'");
    likeButton = view;
    // DebouncingOnClickListener passes a rapid repeat tap within one frame to evaluation only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so evaluation can branch on its id.
        target.evaluation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_container, "method 'evaluation'");
    likeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluation(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dislike_container, "method 'evaluation'");
    dislikeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.evaluation(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackUserDetailActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the view tree.
    target.questionContent = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.replyList = null;
    target.evaluationContainer = null;
    target.evaluatedText = null;

    // Removing the listeners drops the views' references to target, which the anonymous listeners
    // held.
    likeButton.setOnClickListener(null);
    likeButton = null;
    likeContainer.setOnClickListener(null);
    likeContainer = null;
    dislikeContainer.setOnClickListener(null);
    dislikeContainer = null;
  }
}
