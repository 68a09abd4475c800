/*
 * Stateless dialog listener shared as one instance. It holds no activity and passes only the
 * dialog and which value to the static RegisterActivity.access$2300.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.content.DialogInterface;

final class RegisterDialogDismissListener implements DialogInterface.OnClickListener {
  private static final RegisterDialogDismissListener INSTANCE = new RegisterDialogDismissListener();

  private RegisterDialogDismissListener() {
  }

  public static DialogInterface.OnClickListener instance() {
    return INSTANCE;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    RegisterActivity.access$2300(dialog, which);
  }
}
