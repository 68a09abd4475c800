/*
 * Request callback that casts its result to Integer and passes it with the captured activity to
 * PhoneLoginActivity.access$1800; a non-Integer result throws ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class CaptchaRequestCallback implements ResultCallback {
  private final PhoneLoginActivity activity;

  private CaptchaRequestCallback(PhoneLoginActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(PhoneLoginActivity activity) {
    return new CaptchaRequestCallback(activity);
  }

  @Override public void onResult(Object result) {
    PhoneLoginActivity.access$1800(activity, (Integer) result);
  }
}
