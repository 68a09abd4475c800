/*
 * Opens QCCodeActivity from the pay record screen. UserPayRecordActivity.onCreate attaches it to
 * the check_true view.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.Intent;
import android.view.View;

import com.calvatix.society.linfen_app.view.activity.deprecated.QCCodeActivity;

final class QrCodeClickListener implements View.OnClickListener {

    private final UserPayRecordActivity activity;

    private QrCodeClickListener(UserPayRecordActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(UserPayRecordActivity activity) {
        return new QrCodeClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the captured activity, so the new screen is started on top of
        // the pay record screen.
        activity.startActivity(new Intent(activity, QCCodeActivity.class));
    }
}
