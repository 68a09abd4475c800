package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Forwards a click to the activity through onPhoneNumberClick; holds the activity strongly while the view
 * keeps this listener.
 */
final class PersonalInfoFourthClick implements View.OnClickListener {
    private final PersonalInfoActivity activity;

    private PersonalInfoFourthClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PersonalInfoActivity activity) {
        return new PersonalInfoFourthClick(activity);
    }

    @Override
    public void onClick(final View view) {
        PersonalInfoActivity.onPhoneNumberClick(activity, view);
    }
}
