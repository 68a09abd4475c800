/*
 * Click listener that forwards clicks to AddAgencyAuthManActivity.onSubmitClicked. The static
 * create method hands the activity a plain View.OnClickListener, and the listener keeps the
 * activity for as long as the listener is attached.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import android.view.View;

final class AddAgencySubmitListener implements View.OnClickListener {
  private final AddAgencyAuthManActivity activity;
  private AddAgencySubmitListener(AddAgencyAuthManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AddAgencyAuthManActivity activity) {
    return new AddAgencySubmitListener(activity);
  }

  @Override public void onClick(View view) {
    activity.onSubmitClicked(view);
  }
}
