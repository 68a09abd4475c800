/*
 * Handles the pick choice in a BottomSheetDialog shown by FeedbackSubmitActivity: it dismisses the
 * sheet, then calls the activity's pickPhoto.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class FeedbackSubmitPickListener implements View.OnClickListener {

    private final FeedbackSubmitActivity activity;
    private final BottomSheetDialog dialog;

    private FeedbackSubmitPickListener(FeedbackSubmitActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(FeedbackSubmitActivity activity, BottomSheetDialog dialog) {
        return new FeedbackSubmitPickListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        // The sheet is dismissed first, so it is already gone even if pickPhoto throws.
        dialog.dismiss();
        activity.pickPhoto();
    }
}
