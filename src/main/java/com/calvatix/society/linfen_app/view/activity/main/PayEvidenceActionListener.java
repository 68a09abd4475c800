/*
 * The title bar's back action: each click closes PayEvidenceActivity. PayEvidenceClickListener
 * serves the qr_scan view.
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
        activity.finish();
    }
}
