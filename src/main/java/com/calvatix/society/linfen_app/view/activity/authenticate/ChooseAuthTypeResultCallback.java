/*
 * Adapts a network result to ResultCallback: onResult casts whatever arrives to ResponseEntity and
 * passes it to ChooseAuthTypeActivity.onPayStatusResult, so a result of any other type throws
 * ClassCastException before reaching the activity.
 */
package com.calvatix.society.linfen_app.view.activity.authenticate;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class ChooseAuthTypeResultCallback implements ResultCallback {
  private final ChooseAuthTypeActivity activity;

  private ChooseAuthTypeResultCallback(ChooseAuthTypeActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(ChooseAuthTypeActivity activity) {
    return new ChooseAuthTypeResultCallback(activity);
  }

  @Override
  public void onResult(Object result) {
    activity.onPayStatusResult((ResponseEntity) result);
  }
}
