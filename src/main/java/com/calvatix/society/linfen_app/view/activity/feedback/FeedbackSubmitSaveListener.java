/*
 * Dismisses the BottomSheetDialog it was built with and does nothing else. Unlike the pick and
 * share listeners it holds no activity, so this option leads to no further action.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class FeedbackSubmitSaveListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    private FeedbackSubmitSaveListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new FeedbackSubmitSaveListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
