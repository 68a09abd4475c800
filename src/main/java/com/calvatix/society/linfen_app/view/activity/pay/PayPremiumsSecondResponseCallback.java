/*
 * Stateless result callback kept as one shared instance; it casts the result to ResponseEntity and
 * hands it to PayPremiumsActivity$2.onSecondResponse, so any other result type throws
 * ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PayPremiumsSecondResponseCallback implements ResultCallback {
  private static final PayPremiumsSecondResponseCallback INSTANCE = new PayPremiumsSecondResponseCallback();

  private PayPremiumsSecondResponseCallback() {
  }

  public static ResultCallback getInstance() {
    return INSTANCE;
  }

  @Override public void onResult(Object o) {
    PayPremiumsActivity$2.onSecondResponse((ResponseEntity) o);
  }
}
