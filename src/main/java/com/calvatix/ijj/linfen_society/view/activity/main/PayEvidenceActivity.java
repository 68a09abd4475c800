/*
 * Shows the payment-evidence screen with a title bar whose home button closes it. A scan button
 * opens QCCodeActivity.
 */
package com.calvatix.ijj.linfen_society.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;
import com.calvatix.ijj.linfen_society.view.activity.deprecated.QCCodeActivity;

/**
 * 缴费凭证
 */
public class PayEvidenceActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_evidence);
        setTitleBar("缴费凭证", true, false);
        setHomeClickListener(v -> finish());
        // Starts a new activity on top of this one, so finishing it returns here.
        findViewById(R.id.qr_scan).setOnClickListener(v -> {
            startActivity(new Intent(this, QCCodeActivity.class));
        });
        init();
    }

    private void init() {

    }
}
