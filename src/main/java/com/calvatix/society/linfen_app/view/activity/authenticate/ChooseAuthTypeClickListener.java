/*
 * Forwards every click on the view it is attached to straight to
 * ChooseAuthTypeActivity.onHomeClicked, passing the clicked view along unchanged; the listener holds
 * no state besides the activity it was created for.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.view.View;

final class ChooseAuthTypeClickListener implements View.OnClickListener {
  private final ChooseAuthTypeActivity activity;

  private ChooseAuthTypeClickListener(ChooseAuthTypeActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(ChooseAuthTypeActivity activity) {
    return new ChooseAuthTypeClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    activity.onHomeClicked(v);
  }
}
