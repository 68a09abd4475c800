package com.calvatix.society.linfen_app.view.activity.profile;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Needs only the dialog; the static onCancelChangePhoneClick receives the dialog and the clicked view, with no
 * activity reference held.
 */
final class PersonalInfoDialogSecondClick implements View.OnClickListener {
    private final BottomSheetDialog dialog;

    private PersonalInfoDialogSecondClick(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    public static View.OnClickListener create(BottomSheetDialog dialog) {
        return new PersonalInfoDialogSecondClick(dialog);
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivity.onCancelChangePhoneClick(dialog, view);
    }
}
