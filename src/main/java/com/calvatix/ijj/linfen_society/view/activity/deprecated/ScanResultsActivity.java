/*
 * Shows the scan result screen. It sets the title and back handling, then reads the "CONTENT"
 * extra that QCCodeActivity's result handler puts in the intent and writes it to the debug log.
 * The toolbar back button and the home menu item both close the page.
 */
package com.calvatix.ijj.linfen_society.view.activity.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

public class ScanResultsActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);

        setupToolbar();
        showContent();
    }

    private void setupToolbar() {
        setTitleBar("扫描结果", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home menu item also finishes the page, matching the toolbar listener.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showContent() {
        // The key must match the "CONTENT" extra that QCCodeActivity puts in the intent; if the
        // extra is missing, content is null.
        final String content = getIntent().getStringExtra("CONTENT");
        LogUtility.d(content);
    }
}
