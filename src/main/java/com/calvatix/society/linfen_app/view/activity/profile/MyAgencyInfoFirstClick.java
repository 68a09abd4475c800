/*
 * Ties one activity and one list to a click: each click passes both, with the clicked view, to
 * MyAgencyInfoActivity.access$2200.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.view.View;

import java.util.ArrayList;

final class MyAgencyInfoFirstClick implements View.OnClickListener {
    private final MyAgencyInfoActivity activity;
    /**
     * Raw ArrayList whose reference is stored uncopied, so each click sees any later changes made
     * to the list passed to create.
     */
    private final ArrayList items;

    private MyAgencyInfoFirstClick(MyAgencyInfoActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    public static View.OnClickListener create(MyAgencyInfoActivity activity, ArrayList items) {
        return new MyAgencyInfoFirstClick(activity, items);
    }

    @Override
    public void onClick(final View view) {
        MyAgencyInfoActivity.access$2200(activity, items, view);
    }
}
