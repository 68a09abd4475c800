/*
 * Request callback that casts its result to ResponseEntity and passes it with the captured
 * activity to PhoneLoginActivity.access$1900; a result of any other type throws
 * ClassCastException.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;
import com.calvatix.society.linfen_app.bean.ResponseEntity;

final class CaptchaResponseCallback implements ResultCallback {
  private final PhoneLoginActivity activity;

  private CaptchaResponseCallback(PhoneLoginActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(PhoneLoginActivity activity) {
    return new CaptchaResponseCallback(activity);
  }

  @Override public void onResult(Object result) {
    PhoneLoginActivity.access$1900(activity, (ResponseEntity) result);
  }
}
