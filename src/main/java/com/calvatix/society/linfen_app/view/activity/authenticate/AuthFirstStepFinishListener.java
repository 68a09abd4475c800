/*
 * Click listener that finishes AuthFirstStepActivity; onCreate installs it as the action bar's
 * home listener. It keeps the activity for as long as the listener is set.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.view.View;

final class AuthFirstStepFinishListener implements View.OnClickListener {
  private final AuthFirstStepActivity activity;
  private AuthFirstStepFinishListener(AuthFirstStepActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AuthFirstStepActivity activity) {
    return new AuthFirstStepFinishListener(activity);
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
