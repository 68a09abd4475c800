/*
 * Shows the enrollment notice page with confirm and cancel buttons. Confirm reads the "read the
 * notice" checkbox at click time. If it is ticked, an alert says the service is not open yet; if
 * not, a toast asks the user to read and tick it. Cancel, the toolbar back button and the home
 * menu item all close the page.
 */
package com.calvatix.ijj.linfen_society.view.activity.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lorvalio.android_cancer.network_wrapper.utils.DialogUtility;
import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

@Deprecated
public class NewUserTipActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_tip);

        setTitleBar("参保须知", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.confirm_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is looked up on each click, so its state at the moment of the click
                // decides which message appears.
                final CheckBox isReadTips = (CheckBox) findViewById(R.id.is_read_tips);
                if (isReadTips.isChecked()) {
                    DialogUtility.alert(NewUserTipActivity.this, "暂未到开放时间");
                } else {
                    Toast.makeText(NewUserTipActivity.this, "请先阅读并勾选同意选项", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.cancel_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home menu item also finishes the page, matching the toolbar listener set in
        // onCreate.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
