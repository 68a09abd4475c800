/*
 * Stateless dialog button listener shared through one eager instance. Each press calls
 * MyFragment's static dismiss with the dialog and the which value; no fragment is held.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.content.DialogInterface;

final class MyFragmentDismissDialogListener implements DialogInterface.OnClickListener {
  private static final MyFragmentDismissDialogListener INSTANCE = new MyFragmentDismissDialogListener();

  private MyFragmentDismissDialogListener() {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MyFragment.dismiss(dialog, which);
  }

  public static DialogInterface.OnClickListener getInstance() {
    return INSTANCE;
  }
}
