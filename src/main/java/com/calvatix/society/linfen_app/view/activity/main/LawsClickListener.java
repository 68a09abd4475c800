/*
 * Closes the LawsActivity given to create, on each click.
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
        activity.finish();
    }
}
