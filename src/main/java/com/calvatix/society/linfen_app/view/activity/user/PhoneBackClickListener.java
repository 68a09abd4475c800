/*
 * View click listener tied to one PhoneLoginActivity. A click passes that activity and the clicked
 * view to PhoneLoginActivity.access$1700, and create returns a new instance each call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.view.View;

final class PhoneBackClickListener implements View.OnClickListener {
  private final PhoneLoginActivity activity;

  private PhoneBackClickListener(PhoneLoginActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PhoneLoginActivity activity) {
    return new PhoneBackClickListener(activity);
  }

  @Override public void onClick(View view) {
    PhoneLoginActivity.access$1700(activity, view);
  }
}
