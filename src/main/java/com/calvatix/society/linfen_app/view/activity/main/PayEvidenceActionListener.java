/*
 * Forwards each click, together with the clicked view, to PayEvidenceActivity.onActionClicked; it
 * differs from PayEvidenceClickListener only in the target method.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.view.View;

final class PayEvidenceActionListener implements View.OnClickListener {

    private final PayEvidenceActivity activity;

    private PayEvidenceActionListener(PayEvidenceActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(PayEvidenceActivity activity) {
        return new PayEvidenceActionListener(activity);
    }

    @Override
    public void onClick(View v) {
        PayEvidenceActivity.onActionClicked(activity, v);
    }
}
