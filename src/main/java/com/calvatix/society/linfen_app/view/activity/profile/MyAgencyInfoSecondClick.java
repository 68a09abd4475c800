/*
 * Ties one activity and one list to a click: each click passes both, with the clicked view, to
 * MyAgencyInfoActivity.access$2400.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

import java.util.ArrayList;

final class MyAgencyInfoSecondClick implements View.OnClickListener {
    private final MyAgencyInfoActivity activity;
    /**
     * Raw ArrayList held by reference, not copied, so changes made after create to the list passed
     * in show up on later clicks.
     */
    private final ArrayList items;

    private MyAgencyInfoSecondClick(MyAgencyInfoActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public static View.OnClickListener create(MyAgencyInfoActivity activity, ArrayList items) {
        return new MyAgencyInfoSecondClick(activity, items);
    }

    @Override
    public void onClick(final View view) {
        MyAgencyInfoActivity.access$2400(activity, items, view);
    }
}
