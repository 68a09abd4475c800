package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

/**
 * Stateless, so one shared instance is returned every time; the click goes to the static
 * onSocialIdentifyClick.
 */
final class PersonalInfoSingletonClick implements View.OnClickListener {
    private static final PersonalInfoSingletonClick INSTANCE = new PersonalInfoSingletonClick();

    private PersonalInfoSingletonClick() {
    }

    public static View.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(View view) {
        PersonalInfoActivity.onSocialIdentifyClick(view);
    }
}
