/*
 * Opens QCCodeActivity on top of the PayEvidenceActivity captured when the listener was created.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.Intent;
import android.view.View;

import com.calvatix.society.linfen_app.view.activity.deprecated.QCCodeActivity;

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
        activity.startActivity(new Intent(activity, QCCodeActivity.class));
    }
}
