/*
 * Stateless result callback kept as one shared instance; it casts the result to ResponseEntity and
 * passes it to PayPremiumsActivity$3.onSecondResponse, so any other result type throws
 * ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PayPremiumsFourthResponseCallback implements ResultCallback {
  private static final PayPremiumsFourthResponseCallback INSTANCE = new PayPremiumsFourthResponseCallback();

  private PayPremiumsFourthResponseCallback() {
  }

  public static ResultCallback getInstance() {
    return INSTANCE;
  }

  @Override public void onResult(Object o) {
    PayPremiumsActivity$3.onSecondResponse((ResponseEntity) o);
  }
}
