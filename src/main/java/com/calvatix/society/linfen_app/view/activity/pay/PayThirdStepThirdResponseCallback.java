/*
 * Routes a request result to PayThirdStepActivity.onThirdResponse along with the activity captured
 * when create was called; the result is cast to ResponseEntity, so a result of another type throws
 * ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PayThirdStepThirdResponseCallback implements ResultCallback {
  private final PayThirdStepActivity activity;

  private PayThirdStepThirdResponseCallback(PayThirdStepActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(PayThirdStepActivity activity) {
    return new PayThirdStepThirdResponseCallback(activity);
  }

  @Override public void onResult(Object arg) {
    PayThirdStepActivity.onThirdResponse(activity, (ResponseEntity)arg);
  }
}
