/*
 * Hands a warning dialog's button press to MainActivity.onWarningConfirmed, along with the dialog
 * and the button index.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.calvatix.society.linfen_app.bean.WarningMessage;

final class WarningConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The preferences editor and the warning are fixed when the listener is created and passed on
     * unchanged at every click, so a listener built for one warning always reports that warning.
     */
    private final SharedPreferences.Editor editor;
    private final WarningMessage message;

    private WarningConfirmListener(SharedPreferences.Editor editor, WarningMessage message) {
        this.editor = editor;
        this.message = message;
    }

    public static DialogInterface.OnClickListener create(SharedPreferences.Editor editor, WarningMessage message) {
        return new WarningConfirmListener(editor, message);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainActivity.onWarningConfirmed(editor, message, dialog, which);
    }
}
