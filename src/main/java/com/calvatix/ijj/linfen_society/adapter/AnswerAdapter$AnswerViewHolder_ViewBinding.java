/*
 * Looks up the four views of an answer row inside the row's view and stores them in the holder's
 * fields, then clears those fields again on unbind. Each lookup is optional, so an id missing from
 * the layout leaves its field null rather than failing.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvatix.ijj.linfen_society.R;
import com.vatsal.imagezoomer.ImageZoomButton;

public class AnswerAdapter$AnswerViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it is set to null on the first unbind, which marks the bindings as
   * cleared.
   */
  private AnswerAdapter.AnswerViewHolder target;

  @UiThread
  public AnswerAdapter$AnswerViewHolder_ViewBinding(AnswerAdapter.AnswerViewHolder target,
      View source) {
    this.target = target;

    target.answerUserName = Utils.findOptionalViewAsType(source, R.id.answer_user_name, "field 'answerUserName'", TextView.class);
    target.answerExtraPhoto = Utils.findOptionalViewAsType(source, R.id.answer_extra_photo, "field 'answerExtraPhoto'", ImageZoomButton.class);
    target.answerContent = Utils.findOptionalViewAsType(source, R.id.answer_content, "field 'answerContent'", TextView.class);
    target.answerTime = Utils.findOptionalViewAsType(source, R.id.answer_time, "field 'answerTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerAdapter.AnswerViewHolder target = this.target;
    // A second unbind throws, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerUserName = null;
    target.answerExtraPhoto = null;
    target.answerContent = null;
    target.answerTime = null;
  }
}
