/*
 * Forwards each click, together with the clicked view, to PayEvidenceActivity.onEvidenceClicked
 * for the activity captured when the listener was created.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class PayEvidenceClickListener implements View.OnClickListener {

    private final PayEvidenceActivity activity;

    private PayEvidenceClickListener(PayEvidenceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PayEvidenceActivity activity) {
        return new PayEvidenceClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        PayEvidenceActivity.onEvidenceClicked(activity, v);
    }
}
