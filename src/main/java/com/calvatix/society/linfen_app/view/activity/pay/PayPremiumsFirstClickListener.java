/*
 * Closes the stored PayPremiumsActivity on a click; the constructor is private, so instances come
 * only from create.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import android.view.View;

final class PayPremiumsFirstClickListener implements View.OnClickListener {
  private final PayPremiumsActivity activity;

  private PayPremiumsFirstClickListener(PayPremiumsActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(PayPremiumsActivity activity) {
    return new PayPremiumsFirstClickListener(activity);
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
