/*
 * Hands a splash dialog button press to SplashActivity.onSplashConfirmed, along with the dialog
 * and the button index.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class SplashConfirmListener implements DialogInterface.OnClickListener {

    private final SplashActivity activity;
    /**
     * The activity and the preferences editor are captured once at creation and passed on
     * unchanged at every click, so both must still be valid when the user answers the dialog.
     */
    private final SharedPreferences.Editor editor;

    private SplashConfirmListener(SplashActivity activity, SharedPreferences.Editor editor) {
        this.activity = activity;
        this.editor = editor;
    }

    public static DialogInterface.OnClickListener create(SplashActivity activity, SharedPreferences.Editor editor) {
        return new SplashConfirmListener(activity, editor);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SplashActivity.onSplashConfirmed(activity, editor, dialog, which);
    }
}
