/*
 * Stateless result callback kept as one shared instance; it casts the result to ResponseEntity and
 * passes it to PayPremiumsActivity$3.onFirstResponse, so any other result type throws
 * ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PayPremiumsThirdResponseCallback implements ResultCallback {
  private static final PayPremiumsThirdResponseCallback INSTANCE = new PayPremiumsThirdResponseCallback();

  private PayPremiumsThirdResponseCallback() {
  }

  public static ResultCallback getInstance() {
    return INSTANCE;
  }

  @Override public void onResult(Object o) {
    PayPremiumsActivity$3.onFirstResponse((ResponseEntity) o);
  }
}
