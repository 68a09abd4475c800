/*
 * Dialog button listener tied to one LoginActivity. A click passes that activity, the dialog and
 * the button's which value unchanged to LoginActivity.access$1900, and create returns a new
 * instance each time.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.DialogInterface;

final class ModifyPhoneListener implements DialogInterface.OnClickListener {
  private final LoginActivity activity;

  private ModifyPhoneListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(LoginActivity activity) {
    return new ModifyPhoneListener(activity);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    LoginActivity.access$1900(activity, dialog, which);
  }
}
