/*
 * View click listener tied to one SetPasswordActivity. A click passes that activity and the
 * clicked view to SetPasswordActivity.access$1700, and create returns a new instance each call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class SetPasswordClickListener implements View.OnClickListener {
  private final SetPasswordActivity activity;

  private SetPasswordClickListener(SetPasswordActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SetPasswordActivity activity) {
    return new SetPasswordClickListener(activity);
  }

  @Override public void onClick(View view) {
    SetPasswordActivity.access$1700(activity, view);
  }
}
