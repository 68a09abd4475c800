/*
 * Screen that QCCodeActivity opens with scanned text. onCreate sets the layout and a title bar
 * whose home control closes the screen. showScanContent then reads the scanned text from the
 * CONTENT extra and passes it to L.d.
 */
package com.calvatix.society.linfen_app.view.activity.deprecated;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class ScanResultsActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_scan_result);
        initTitleBar();
        showScanContent();
    }

    private void initTitleBar() {
        setActionBar("扫描结果", true, false);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScanResultsActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes here and still reaches the superclass.
        if (item.getItemId() == android.R.id.home) {
            ScanResultsActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showScanContent() {
        Intent intent = getIntent();
        // Null when the screen is opened without the extra; the value is passed on unchanged.
        String content = intent.getStringExtra("CONTENT");
        L.d(content);
    }
}
