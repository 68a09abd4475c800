/*
 * Binds a ChangeUserNameActivity and one edit text into a click listener whose only job is to call
 * the activity's static onChangeNameClick. The constructor is private, so create is the only way
 * to build one.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

/**
 * Forwards a click to ChangeUserNameActivity.onChangeNameClick together with the edit text captured
 * at creation.
 */
final class ChangeUserNameClickListener implements View.OnClickListener {
  private final ChangeUserNameActivity activity;

  /**
   * Fixed at creation, so the handler always receives the edit text given to create, whichever
   * view was clicked.
   */
  private final AppCompatEditText text;

  private ChangeUserNameClickListener(ChangeUserNameActivity activity,
      AppCompatEditText text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public void onClick(View view) {
    ChangeUserNameActivity.onChangeNameClick(activity, text, view);
  }

  public static View.OnClickListener create(ChangeUserNameActivity activity,
      AppCompatEditText text) {
    return new ChangeUserNameClickListener(activity, text);
  }
}
