/*
 * Wraps a ChangeUserNameActivity so that code expecting a ResultCallback reaches its static
 * onNameChanged handler. The constructor is private, so instances come only from create.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import com.calvatix.society.linfen_app.api2.ResultCallback;

/**
 * Passes the loaded result, untyped, on to ChangeUserNameActivity.onNameChanged for the held
 * activity.
 */
final class ChangeUserNameCallback implements ResultCallback {
  private final ChangeUserNameActivity activity;

  private ChangeUserNameCallback(ChangeUserNameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object data) {
    // The held activity goes first, so the static handler knows which screen the data belongs to.
    ChangeUserNameActivity.onNameChanged(activity, data);
  }

  public static ResultCallback create(ChangeUserNameActivity activity) {
    return new ChangeUserNameCallback(activity);
  }
}
