package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Forwards a click to the activity through onChangePhoneNumberClick; holds the activity strongly while the view
 * keeps this listener.
 */
final class PersonalInfoSecondClick implements View.OnClickListener {
    private final PersonalInfoActivity activity;

    private PersonalInfoSecondClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PersonalInfoActivity activity) {
        return new PersonalInfoSecondClick(activity);
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivity.onChangePhoneNumberClick(activity, view);
    }
}
