package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Forwards a click to the activity through onForgetPasswordClick; holds the activity strongly while the view
 * keeps this listener.
 */
final class ModifyPasswordThirdClick implements View.OnClickListener {
    private final ModifyPasswordActivity activity;

    private ModifyPasswordThirdClick(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ModifyPasswordActivity activity) {
        return new ModifyPasswordThirdClick(activity);
    }

    @Override
    public void onClick(View view) {
        ModifyPasswordActivity.onForgetPasswordClick(activity, view);
    }
}
