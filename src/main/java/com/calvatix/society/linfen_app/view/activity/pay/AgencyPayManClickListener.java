/*
 * Click listener for AddAgencyPayManActivity that passes the clicked view to onHomeClicked on that
 * activity. The private constructor means instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class AgencyPayManClickListener implements View.OnClickListener {
  private final AddAgencyPayManActivity activity;

  private AgencyPayManClickListener(AddAgencyPayManActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(AddAgencyPayManActivity activity) {
    return new AgencyPayManClickListener(activity);
  }

  @Override
  public void onClick(View view) {
    AddAgencyPayManActivity.onHomeClicked(this.activity, view);
  }
}
