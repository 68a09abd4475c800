package com.calvatix.society.linfen_app.view.activity.profile;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Needs only the dialog, not the activity; the static onCancelLogoutClick receives the dialog and the
 * clicked view.
 */
final class PersonalInfoDialogCancelClick implements View.OnClickListener {
    private final BottomSheetDialog dialog;

    private PersonalInfoDialogCancelClick(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new PersonalInfoDialogCancelClick(dialog);
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivity.onCancelLogoutClick(dialog, view);
    }
}
