package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Forwards a click to the activity through onFeedbackClick; holds the activity strongly while the view
 * keeps this listener.
 */
final class ModifyPasswordSecondClick implements View.OnClickListener {
    private final ModifyPasswordActivity activity;

    private ModifyPasswordSecondClick(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ModifyPasswordActivity activity) {
        return new ModifyPasswordSecondClick(activity);
    }

    @Override
    public void onClick(View view) {
        ModifyPasswordActivity.onFeedbackClick(activity, view);
    }
}
