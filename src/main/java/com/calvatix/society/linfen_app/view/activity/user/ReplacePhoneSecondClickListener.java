/*
 * View click listener tied to one ReplacePhoneActivity. A click passes that activity and the
 * clicked view to ReplacePhoneActivity.access$2000, and create returns a new instance each call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ReplacePhoneSecondClickListener implements View.OnClickListener {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneSecondClickListener(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ReplacePhoneActivity activity) {
    return new ReplacePhoneSecondClickListener(activity);
  }

  @Override public void onClick(View view) {
    ReplacePhoneActivity.access$2000(activity, view);
  }
}
