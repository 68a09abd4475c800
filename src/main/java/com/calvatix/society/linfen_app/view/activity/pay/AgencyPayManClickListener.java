/*
 * Click listener for AddAgencyPayManActivity that passes the clicked view to access$1700 on that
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
    AddAgencyPayManActivity.access$1700(this.activity, view);
  }
}
