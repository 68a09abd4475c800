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
 * Connects a question history row holder to its four views. The constructor finds the title, code,
 * time and read-mark views by id in the item view and stores them on the holder, and unbind clears
 * all four and drops the holder.
 */
public class QuestionHistoryAdapter$QuestionHistoryViewHolder_ViewBinding implements Unbinder {
  private QuestionHistoryAdapter.QuestionHistoryViewHolder target;

  @UiThread
  public QuestionHistoryAdapter$QuestionHistoryViewHolder_ViewBinding(
      QuestionHistoryAdapter.QuestionHistoryViewHolder target, View source) {
    this.target = target;

    // Each lookup is optional, so a view missing from the layout yields null instead of an error;
    // the quoted field name only appears in the message raised when the found view has the wrong
    // type.
    target.questionsTitle = Utils.findOptionalViewAsType(source, R.id.questions_title, "field 'questionsTitle'", TextView.class);
    target.questionsCode = Utils.findOptionalViewAsType(source, R.id.questions_code, "field 'questionsCode'", TextView.class);
    target.questionsTime = Utils.findOptionalViewAsType(source, R.id.questions_time, "field 'questionsTime'", TextView.class);
    target.isRead = Utils.findOptionalViewAsType(source, R.id.is_read, "field 'isRead'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionHistoryAdapter.QuestionHistoryViewHolder target = this.target;
    // Calling unbind a second time throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionsTitle = null;
    target.questionsCode = null;
    target.questionsTime = null;
    target.isRead = null;
  }
}
