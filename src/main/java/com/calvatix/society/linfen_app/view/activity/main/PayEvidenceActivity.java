/*
 * Shows the payment evidence screen, with a back action in the title bar and a qr_scan view that
 * opens QCCodeActivity.
 */
package com.calvatix.society.linfen_app.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;
import com.calvatix.society.linfen_app.view.activity.deprecated.QCCodeActivity;

public class PayEvidenceActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_evidence);
        setActionBar("缴费凭证", true, false);
        setHomeListener(v -> finish());
        // Starts QCCodeActivity on top of this screen without finishing it, so Back returns here.
        findViewById(R.id.qr_scan).setOnClickListener(
                v -> startActivity(new Intent(this, QCCodeActivity.class)));
        initEvidence();
    }

    private void initEvidence() {

    }
}
