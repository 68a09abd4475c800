package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;

/**
 * Connects a question list row holder to its title and read-mark views. The constructor finds both
 * by id within the item view and stores them on the holder, and unbind clears them and drops the
 * holder. The lookups are optional, so absent views leave null fields.
 */
public class QuestionListAdapter$QuestionListViewHolder_ViewBinding implements Unbinder {
  private QuestionListAdapter.QuestionListViewHolder target;

  @UiThread
  public QuestionListAdapter$QuestionListViewHolder_ViewBinding(
      QuestionListAdapter.QuestionListViewHolder target, View source) {
    this.target = target;

    target.questionsTitle = Utils.findOptionalViewAsType(source, R.id.questions_title, "field 'questionsTitle'", TextView.class);
    target.isRead = Utils.findOptionalViewAsType(source, R.id.is_read, "field 'isRead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListAdapter.QuestionListViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionsTitle = null;
    target.isRead = null;
  }
}
