/*
 * Closes the BottomSheetDialog it holds on any click and does nothing more. Its body matches
 * FeedbackSubmitSheetClickListener, so either can serve as a plain dismiss button.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class FeedbackSubmitSheetCancelListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    private FeedbackSubmitSheetCancelListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new FeedbackSubmitSheetCancelListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
