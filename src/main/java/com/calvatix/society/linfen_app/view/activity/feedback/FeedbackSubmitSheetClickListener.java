/*
 * Only dismisses the BottomSheetDialog passed to create, whichever view was clicked. It needs no
 * activity, so any sheet can use it, including sheets not tied to FeedbackSubmitActivity.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class FeedbackSubmitSheetClickListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    private FeedbackSubmitSheetClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new FeedbackSubmitSheetClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
