/*
 * View click listener tied to one ReplacePhoneActivity. A click passes that activity and the
 * clicked view to ReplacePhoneActivity.access$2200, and create returns a new instance each call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ReplacePhoneFourthClickListener implements View.OnClickListener {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneFourthClickListener(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ReplacePhoneActivity activity) {
    return new ReplacePhoneFourthClickListener(activity);
  }

  @Override public void onClick(View view) {
    ReplacePhoneActivity.access$2200(activity, view);
  }
}
