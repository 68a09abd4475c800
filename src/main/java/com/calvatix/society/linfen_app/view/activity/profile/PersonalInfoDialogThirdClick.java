package com.calvatix.society.linfen_app.view.activity.profile;

import android.support.design.widget.BottomSheetDialog;
import android.view.View;

/**
 * Binds one bottom sheet to the activity so onCheckoutAccountClick acts on the dialog that owns the clicked
 * view.
 */
final class PersonalInfoDialogThirdClick implements View.OnClickListener {
    private final PersonalInfoActivity activity;
    private final BottomSheetDialog dialog;

    private PersonalInfoDialogThirdClick(PersonalInfoActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public static View.OnClickListener create(PersonalInfoActivity activity, BottomSheetDialog dialog) {
        return new PersonalInfoDialogThirdClick(activity, dialog);
    }

    @Override
    public void onClick(final View view) {
        PersonalInfoActivity.onCheckoutAccountClick(activity, dialog, view);
    }
}
