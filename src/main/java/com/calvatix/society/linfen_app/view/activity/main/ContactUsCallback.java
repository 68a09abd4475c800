/*
 * Passes a contact-us result to ContactUsActivity.showNoticeHistory. The untyped tag is cast to a
 * raw ArrayList, so a tag of any other type throws ClassCastException, while null is passed on as
 * null.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import java.util.ArrayList;

import com.calvatix.society.linfen_app.api2.ResultCallback;

final class ContactUsCallback implements ResultCallback {

    private final ContactUsActivity activity;

    private ContactUsCallback(ContactUsActivity activity) {
        this.activity = activity;
    }

    public static ResultCallback create(ContactUsActivity activity) {
        return new ContactUsCallback(activity);
    }

    @Override
    public void onResult(Object tag) {
        ContactUsActivity.showNoticeHistory(activity, (ArrayList) tag);
    }
}
