/*
 * Hands a warning dialog's button press to MainActivity.onWarningSkipped, along with the dialog
 * and the button index.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.calvatix.society.linfen_app.bean.WarningMessage;

final class WarningSkipListener implements DialogInterface.OnClickListener {

    /**
     * The editor and the warning are captured at creation and are the same on every click, so each
     * warning needs its own listener instance.
     */
    private final SharedPreferences.Editor editor;
    private final WarningMessage message;

    private WarningSkipListener(SharedPreferences.Editor editor, WarningMessage message) {
        this.editor = editor;
        this.message = message;
    }

    public static DialogInterface.OnClickListener create(SharedPreferences.Editor editor, WarningMessage message) {
        return new WarningSkipListener(editor, message);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onWarningSkipped(editor, message, dialog, which);
    }
}
