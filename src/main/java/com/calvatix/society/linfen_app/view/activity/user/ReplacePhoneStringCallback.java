/*
 * Request callback that casts its result to String and calls saveTokenAndEnter on the captured
 * activity directly, rather than through a static access method.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class ReplacePhoneStringCallback implements ResultCallback {
  private final ReplacePhoneActivity activity;

  private ReplacePhoneStringCallback(ReplacePhoneActivity activity) {
    this.activity = activity;
  }

  public static ResultCallback create(ReplacePhoneActivity activity) {
    return new ReplacePhoneStringCallback(activity);
  }

  @Override public void onResult(Object result) {
    activity.saveTokenAndEnter((String) result);
  }
}
