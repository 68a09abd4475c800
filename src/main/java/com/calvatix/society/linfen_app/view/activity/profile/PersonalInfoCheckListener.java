package com.calvatix.society.linfen_app.view.activity.profile;

import android.widget.CompoundButton;

/**
 * Unlike the preference listeners, this one holds the activity and forwards each checked change to
 * onSystemCameraSwitchChanged.
 */
final class PersonalInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final PersonalInfoActivity activity;

    private PersonalInfoCheckListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    public static CompoundButton.OnCheckedChangeListener create(PersonalInfoActivity activity) {
        return new PersonalInfoCheckListener(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PersonalInfoActivity.onSystemCameraSwitchChanged(activity, buttonView, isChecked);
    }
}
