/*
 * Click listener that forwards clicks to AddAgencyAuthManActivity.onHelpClicked. The static create
 * method hands the activity a plain View.OnClickListener, and the listener keeps the activity for
 * as long as the listener lives.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.view.View;

final class AddAgencyHelpListener implements View.OnClickListener {
  private final AddAgencyAuthManActivity activity;
  private AddAgencyHelpListener(AddAgencyAuthManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AddAgencyAuthManActivity activity) {
    return new AddAgencyHelpListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onHelpClicked(view);
  }
}
