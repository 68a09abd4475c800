/*
 * Forwards a click to AddAgencyPayManActivity.queryRoutes, passing the activity it was built with
 * and the clicked view; instances come only from create, since the constructor is private.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class AddAgencyPayManSecondClickListener implements View.OnClickListener {
  private final AddAgencyPayManActivity activity;

  private AddAgencyPayManSecondClickListener(AddAgencyPayManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AddAgencyPayManActivity activity) {
    return new AddAgencyPayManSecondClickListener(activity);
  }

  @Override public void onClick(View view) {
    AddAgencyPayManActivity.queryRoutes(activity, view);
  }
}
