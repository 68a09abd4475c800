package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Forwards a click to the activity through its onBackClick bridge; holds the activity strongly for
 * as long as the view keeps this listener.
 */
final class ModifyPasswordFirstClick implements View.OnClickListener {
    private final ModifyPasswordActivity activity;

    private ModifyPasswordFirstClick(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(ModifyPasswordActivity activity) {
        return new ModifyPasswordFirstClick(activity);
    }

    @Override
    public void onClick(View view) {
        ModifyPasswordActivity.onBackClick(activity, view);
    }
}
