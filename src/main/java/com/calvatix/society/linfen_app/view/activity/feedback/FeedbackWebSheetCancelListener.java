/*
 * Forwards each click to FeedbackWebActivity's static access$2400 with the BottomSheetDialog and
 * the clicked view. The sheet's handling therefore lives in the activity, and this class carries
 * only the dialog.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class FeedbackWebSheetCancelListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    private FeedbackWebSheetCancelListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new FeedbackWebSheetCancelListener(dialog);
    }

    @Override
    public void onClick(View view) {
        FeedbackWebActivity.access$2400(dialog, view);
    }
}
