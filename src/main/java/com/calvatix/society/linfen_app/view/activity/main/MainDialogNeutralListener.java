/*
 * Stateless, so one shared instance is reused. Each press passes only the dialog and the button
 * index to MainActivity.onDialogNeutral.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;

final class MainDialogNeutralListener implements DialogInterface.OnClickListener {

    private static final MainDialogNeutralListener INSTANCE = new MainDialogNeutralListener();

    private MainDialogNeutralListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onDialogNeutral(dialog, which);
    }
}
