/*
 * Forwards a dialog button press, with the dialog and the button index, to MainActivity.onDialogOk
 * for the activity given to create.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;

final class MainDialogOkListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    private MainDialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnClickListener create(MainActivity activity) {
        return new MainDialogOkListener(activity);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onDialogOk(activity, dialog, which);
    }
}
