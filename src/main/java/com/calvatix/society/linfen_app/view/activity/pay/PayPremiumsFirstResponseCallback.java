/*
 * Stateless result callback kept as one shared instance; it casts the result to ResponseEntity and
 * hands it to PayPremiumsActivity$2.onFirstResponse, so any other result type throws
 * ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PayPremiumsFirstResponseCallback implements ResultCallback {
  private static final PayPremiumsFirstResponseCallback INSTANCE = new PayPremiumsFirstResponseCallback();

  private PayPremiumsFirstResponseCallback() {
  }

  public static ResultCallback getInstance() {
    return INSTANCE;
  }

  @Override public void onResult(Object o) {
    PayPremiumsActivity$2.onFirstResponse((ResponseEntity) o);
  }
}
