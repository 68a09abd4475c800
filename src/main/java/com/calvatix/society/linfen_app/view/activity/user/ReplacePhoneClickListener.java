/*
 * View click listener tied to one ReplacePhoneActivity. A click passes that activity and the
 * clicked view to ReplacePhoneActivity.access$1900, and create returns a new instance each call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class ReplacePhoneClickListener implements View.OnClickListener {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneClickListener(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ReplacePhoneActivity activity) {
    return new ReplacePhoneClickListener(activity);
  }

  @Override public void onClick(View view) {
    ReplacePhoneActivity.access$1900(activity, view);
  }
}
