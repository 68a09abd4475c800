/*
 * Sends each click, together with the clicked view, to LawsActivity.onAreaClicked for the activity
 * given to create.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class LawsClickListener implements View.OnClickListener {

    private final LawsActivity activity;

    private LawsClickListener(LawsActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(LawsActivity activity) {
        return new LawsClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        LawsActivity.onAreaClicked(activity, v);
    }
}
