/*
 * Routes a request result to PayThirdStepActivity.onFirstResponse together with the activity
 * captured at creation; the result is cast to ResponseEntity, so any other type throws
 * ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PayThirdStepResponseCallback implements ResultCallback {
  private final PayThirdStepActivity activity;

  private PayThirdStepResponseCallback(PayThirdStepActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(PayThirdStepActivity activity) {
    return new PayThirdStepResponseCallback(activity);
  }

  @Override public void onResult(Object arg) {
    PayThirdStepActivity.onFirstResponse(activity, (ResponseEntity)arg);
  }
}
