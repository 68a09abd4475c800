/*
 * Forwards a dialog button press, with the dialog and the button index, to
 * MainActivity.onDialogCancel for the activity captured when the listener was created.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;

final class MainDialogCancelListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    private MainDialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity) {
        return new MainDialogCancelListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onDialogCancel(activity, dialog, which);
    }
}
