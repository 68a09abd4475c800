package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Forwards a click to the activity through onHomeClick; holds the activity strongly while the view
 * keeps this listener.
 */
final class PersonalInfoFirstClick implements View.OnClickListener {
    private final PersonalInfoActivity activity;

    private PersonalInfoFirstClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PersonalInfoActivity activity) {
        return new PersonalInfoFirstClick(activity);
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivity.onHomeClick(activity, view);
    }
}
