/*
 * Dialog button listener tied to one RegisterActivity. A click passes that activity, the dialog
 * and the button's which value unchanged to RegisterActivity.access$2400, and create returns a new
 * instance each call.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.DialogInterface;

final class RegisterDialogThirdClickListener implements DialogInterface.OnClickListener {
  private final RegisterActivity activity;

  private RegisterDialogThirdClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RegisterActivity activity) {
    return new RegisterDialogThirdClickListener(activity);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    RegisterActivity.access$2400(activity, dialog, which);
  }
}
