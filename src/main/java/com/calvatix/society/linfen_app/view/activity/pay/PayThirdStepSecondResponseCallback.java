/*
 * Routes a request result to PayThirdStepActivity.onSecondResponse along with the activity
 * captured when create was called; the result is cast to ResponseEntity, so a result of another
 * type throws ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.pay;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class PayThirdStepSecondResponseCallback implements ResultCallback {
  private final PayThirdStepActivity activity;

  private PayThirdStepSecondResponseCallback(PayThirdStepActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(PayThirdStepActivity activity) {
    return new PayThirdStepSecondResponseCallback(activity);
  }

  @Override public void onResult(Object arg) {
    PayThirdStepActivity.onSecondResponse(activity, (ResponseEntity)arg);
  }
}
