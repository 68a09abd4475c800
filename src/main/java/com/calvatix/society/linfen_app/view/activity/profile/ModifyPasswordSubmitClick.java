package com.calvatix.society.linfen_app.view.activity.profile;

import android.support.design.widget.TextInputEditText;
import android.view.View;

/**
 * Captures both input fields at creation and hands them with the clicked view to onSubmitClick, so
 * the fields passed to create are the ones read on every click.
 */
final class ModifyPasswordSubmitClick implements View.OnClickListener {
    private final ModifyPasswordActivity activity;
    private final TextInputEditText firstInput;
    private final TextInputEditText secondInput;

    private ModifyPasswordSubmitClick(ModifyPasswordActivity activity, TextInputEditText firstInput, TextInputEditText secondInput) {
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    /**
     * A new listener per call; the three references are stored as given and never swapped later.
     */
    public static View.OnClickListener create(ModifyPasswordActivity activity, TextInputEditText firstInput, TextInputEditText secondInput) {
        return new ModifyPasswordSubmitClick(activity, firstInput, secondInput);
    }

    @Override
    public void onClick(View view) {
        ModifyPasswordActivity.onSubmitClick(activity, firstInput, secondInput, view);
    }
}
