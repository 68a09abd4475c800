/*
 * Forwards a click to PayPremiumsActivity.initViews with the stored activity and the clicked view;
 * the constructor is private, so instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class PayPremiumsSecondClickListener implements View.OnClickListener {
  private final PayPremiumsActivity activity;

  private PayPremiumsSecondClickListener(PayPremiumsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PayPremiumsActivity activity) {
    return new PayPremiumsSecondClickListener(activity);
  }

  @Override public void onClick(View view) {
    PayPremiumsActivity.initViews(activity, view);
  }
}
