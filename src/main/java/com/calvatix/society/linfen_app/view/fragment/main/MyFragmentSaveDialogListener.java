/*
 * DialogInterface.OnClickListener that forwards a button press to MyFragment.ok. It passes a
 * SharedPreferences.Editor captured at creation, so the handler gets the editor along with the
 * dialog and pressed button.
 */
package com.calvatix.society.linfen_app.view.fragment.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class MyFragmentSaveDialogListener implements DialogInterface.OnClickListener {
  private final MyFragment fragment;

  private final SharedPreferences.Editor editor;

  private MyFragmentSaveDialogListener(MyFragment fragment, SharedPreferences.Editor editor) {
    this.fragment = fragment;
    this.editor = editor;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The argument order is editor, then the dialog and the which value exactly as the dialog
    // supplied them.
    fragment.ok(editor, dialog, which);
  }

  public static DialogInterface.OnClickListener create(MyFragment fragment, SharedPreferences.Editor editor) {
    return new MyFragmentSaveDialogListener(fragment, editor);
  }
}
