/*
 * View click listener tied to one ReplacePhoneActivity. A click passes that activity and the
 * clicked view to ReplacePhoneActivity.access$2100, and create returns a new instance each call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ReplacePhoneThirdClickListener implements View.OnClickListener {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneThirdClickListener(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ReplacePhoneActivity activity) {
    return new ReplacePhoneThirdClickListener(activity);
  }

  @Override public void onClick(View view) {
    ReplacePhoneActivity.access$2100(activity, view);
  }
}
