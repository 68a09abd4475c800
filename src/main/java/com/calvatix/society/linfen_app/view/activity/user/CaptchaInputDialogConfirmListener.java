/*
 * Passes clicks to CaptchaInputActivity.onDialogConfirmClick along with the activity and
 * bottom-sheet dialog fixed at creation; it has the same shape as the confirm listener but calls a
 * different static handler.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class CaptchaInputDialogConfirmListener implements View.OnClickListener {

    private final CaptchaInputActivity activity;
    private final BottomSheetDialog dialog;

    private CaptchaInputDialogConfirmListener(CaptchaInputActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Returns a new listener per call, so each dialog gets its own bound instance.
     */
    public static View.OnClickListener create(CaptchaInputActivity activity, BottomSheetDialog dialog) {
        return new CaptchaInputDialogConfirmListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        CaptchaInputActivity.onDialogConfirmClick(activity, dialog, view);
    }
}
