/*
 * Request callback that casts its result to Integer and passes it with the captured activity to
 * ReplacePhoneActivity.access$2600; a non-Integer result throws ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class ReplacePhoneIntegerCallback implements ResultCallback {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneIntegerCallback(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(ReplacePhoneActivity activity) {
    return new ReplacePhoneIntegerCallback(activity);
  }

  @Override public void onResult(Object result) {
    ReplacePhoneActivity.access$2600(activity, (Integer) result);
  }
}
