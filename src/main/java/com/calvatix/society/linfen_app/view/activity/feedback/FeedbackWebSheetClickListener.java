/*
 * Routes a click on a sheet option to the static access$2600 helper, passing the held
 * BottomSheetDialog and the tapped view. It is the counterpart of the cancel listener, which calls
 * access$2400 instead.
 */
package com.calvatix.society.linfen_app.view.activity.feedback;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

final class FeedbackWebSheetClickListener implements View.OnClickListener {

    private final BottomSheetDialog dialog;

    private FeedbackWebSheetClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new FeedbackWebSheetClickListener(dialog);
    }

    @Override
    public void onClick(View view) {
        FeedbackWebActivity.access$2600(dialog, view);
    }
}
