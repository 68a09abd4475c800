/*
 * Dialog button listener tied to one RegisterActivity. A click passes that activity, the dialog
 * and the button's which value unchanged to RegisterActivity.access$2100, and create returns a new
 * instance each time.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.DialogInterface;

final class RegisterDialogClickListener implements DialogInterface.OnClickListener {
  private final RegisterActivity activity;

  private RegisterDialogClickListener(RegisterActivity activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(RegisterActivity activity) {
    return new RegisterDialogClickListener(activity);
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    RegisterActivity.access$2100(activity, dialog, which);
  }
}
