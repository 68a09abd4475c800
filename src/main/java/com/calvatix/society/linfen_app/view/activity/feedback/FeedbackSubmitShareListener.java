/*
 * Dismisses the bottom sheet and then calls the activity's takePhoto, so this option runs
 * takePhoto and no sharing. The pick listener follows the same pattern with pickPhoto.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class FeedbackSubmitShareListener implements View.OnClickListener {

    private final FeedbackSubmitActivity activity;
    private final BottomSheetDialog dialog;

    private FeedbackSubmitShareListener(FeedbackSubmitActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(FeedbackSubmitActivity activity, BottomSheetDialog dialog) {
        return new FeedbackSubmitShareListener(activity, dialog);
    }

    @Override
    public void onClick(View view) {
        // Dismissal comes first, so the sheet closes even if takePhoto throws.
        dialog.dismiss();
        activity.takePhoto();
    }
}
