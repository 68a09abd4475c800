/*
 * Stateless, so one shared instance is reused for every dialog. Each press passes only the dialog
 * and the button index to SplashActivity.onSplashDismissed.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.DialogInterface;

final class SplashDismissListener implements DialogInterface.OnClickListener {

    private static final SplashDismissListener INSTANCE = new SplashDismissListener();

    private SplashDismissListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SplashActivity.onSplashDismissed(dialog, which);
    }
}
