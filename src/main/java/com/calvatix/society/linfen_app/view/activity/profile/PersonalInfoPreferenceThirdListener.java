package com.calvatix.society.linfen_app.view.activity.profile;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Holds only the preferences, no activity; each checked change goes to the static onLocalReconSwitchChanged with
 * the button and its new state.
 */
final class PersonalInfoPreferenceThirdListener implements CompoundButton.OnCheckedChangeListener {
    private final SharedPreferences preferences;

    private PersonalInfoPreferenceThirdListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CompoundButton.OnCheckedChangeListener create(SharedPreferences preferences) {
        return new PersonalInfoPreferenceThirdListener(preferences);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PersonalInfoActivity.onLocalReconSwitchChanged(preferences, buttonView, isChecked);
    }
}
