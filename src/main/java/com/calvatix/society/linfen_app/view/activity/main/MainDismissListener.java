/*
 * Holds no activity reference, so one shared instance serves every dialog and passes only the
 * dialog and button index to MainActivity.onDialogDismissed.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnClickListener {

    private static final MainDismissListener INSTANCE = new MainDismissListener();

    private MainDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onDialogDismissed(dialog, which);
    }
}
