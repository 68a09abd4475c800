/*
 * Binds a click to CaptchaInputActivity.onConfirmClick with the activity and the bottom-sheet
 * dialog captured at creation, so the static handler can act on that specific dialog.
 */
package com.calvatix.society.linfen_app.view.activity.user;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class CaptchaInputConfirmListener implements View.OnClickListener {

    private final CaptchaInputActivity activity;
    /**
     * The dialog this listener was made for, fixed at construction and passed on with every click.
     */
    private final BottomSheetDialog dialog;

    private CaptchaInputConfirmListener(CaptchaInputActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(CaptchaInputActivity activity, BottomSheetDialog dialog) {
        return new CaptchaInputConfirmListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        CaptchaInputActivity.onConfirmClick(activity, dialog, view);
    }
}
