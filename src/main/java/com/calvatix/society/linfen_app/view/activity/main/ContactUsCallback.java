/*
 * Shows a contact-us result in ContactUsActivity's list with a new ContactAdapter. The untyped tag
 * is cast to a raw ArrayList, so a tag of any other type throws ClassCastException, while null is
 * passed on as null.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import java.util.ArrayList;

import com.calvatix.society.linfen_app.adapter.ContactAdapter;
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
        activity.noticeHistoryList.setAdapter(new ContactAdapter((ArrayList) tag));
    }
}
