package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Forwards a click to the activity through onUserNameClick; holds the activity strongly while the view
 * keeps this listener.
 */
final class PersonalInfoThirdClick implements View.OnClickListener {
    private final PersonalInfoActivity activity;

    private PersonalInfoThirdClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PersonalInfoActivity activity) {
        return new PersonalInfoThirdClick(activity);
    }

    @Override
    public void onClick(final View view) {
        PersonalInfoActivity.onUserNameClick(activity, view);
    }
}
