package com.calvatix.society.linfen_app.view.activity.profile;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Holds only the preferences, no activity; each checked change goes to the static onNetworkRetrySwitchChanged with
 * the button and its new state.
 */
final class PersonalInfoPreferenceSecondListener implements CompoundButton.OnCheckedChangeListener {
    private final SharedPreferences preferences;

    private PersonalInfoPreferenceSecondListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CompoundButton.OnCheckedChangeListener create(SharedPreferences preferences) {
        return new PersonalInfoPreferenceSecondListener(preferences);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PersonalInfoActivity.onNetworkRetrySwitchChanged(preferences, buttonView, isChecked);
    }
}
