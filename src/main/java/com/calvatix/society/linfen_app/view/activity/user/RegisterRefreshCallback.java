/*
 * Finish hook for SmsCountDownTimer. When the countdown ends, onFinished calls
 * RegisterActivity.access$1900 with the activity captured in create, passing nothing else.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import com.calvatix.society.linfen_app.util.SmsCountDownTimer;

final class RegisterRefreshCallback implements SmsCountDownTimer.FinishCallback {
  private final RegisterActivity activity;

  private RegisterRefreshCallback(RegisterActivity activity) {
    this.activity = activity;
  }

  public static SmsCountDownTimer.FinishCallback create(RegisterActivity activity) {
    return new RegisterRefreshCallback(activity);
  }

  @Override public void onFinished() {
    RegisterActivity.access$1900(activity);
  }
}
