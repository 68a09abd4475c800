/*
 * Routes a click to the static CaptchaInputActivity.onDialogDismissClick with the captured
 * bottom-sheet dialog and the clicked view; it holds only the dialog, not the activity.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class CaptchaInputDialogDismissListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    private CaptchaInputDialogDismissListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new CaptchaInputDialogDismissListener(dialog);
    }

    @Override
    public void onClick(View view) {
        CaptchaInputActivity.onDialogDismissClick(dialog, view);
    }
}
