/*
 * Request callback that casts its result to Long and passes it with the captured activity to
 * ReplacePhoneActivity.access$2500; a non-Long result throws ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class ReplacePhoneLongCallback implements ResultCallback {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneLongCallback(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(ReplacePhoneActivity activity) {
    return new ReplacePhoneLongCallback(activity);
  }

  @Override public void onResult(Object result) {
    ReplacePhoneActivity.access$2500(activity, (Long) result);
  }
}
