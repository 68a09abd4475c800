/*
 * Forwards a click to AddAgencyPayManActivity.validateAndQuery, passing the activity it was built
 * with and the clicked view; the private constructor means instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class AddAgencyPayManFirstClickListener implements View.OnClickListener {
  private final AddAgencyPayManActivity activity;

  private AddAgencyPayManFirstClickListener(AddAgencyPayManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AddAgencyPayManActivity activity) {
    return new AddAgencyPayManFirstClickListener(activity);
  }

  @Override public void onClick(View view) {
    AddAgencyPayManActivity.validateAndQuery(activity, view);
  }
}
