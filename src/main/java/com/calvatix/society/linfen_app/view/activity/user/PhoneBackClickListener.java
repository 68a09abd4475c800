/*
 * View click listener tied to one PhoneLoginActivity. A click closes that activity, and create
 * returns a new instance each call.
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
    activity.finish();
  }
}
