/*
 * Shows the notice a new user must read before applying. The confirm button checks the agreement
 * box at the moment of the tap. A ticked box brings a toast saying applications are not open yet,
 * and an unticked one asks the user to read and tick first. Cancel, the title bar's home listener
 * and the home menu item each close the screen.
 */
package com.calvatix.society.linfen_app.view.activity.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.lorvalio.android_cancer.network_wrapper.util.ToastHelper;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

/**
 * 名称：首次用户注意事项
 */
@Deprecated
public class NewUserTipActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_new_user_tip);
        setActionBar("参保须知", true, false);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewUserTipActivity.this.finish();
            }
        });
        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.confirm_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is looked up on every tap, so the check reflects its state now rather
                // than at start-up.
                CheckBox checkBox = (CheckBox) findViewById(R.id.is_read_tips);
                if (checkBox.isChecked()) {
                    // Even a ticked box leads only to this message; no further screen is opened.
                    ToastHelper.showToast(NewUserTipActivity.this, "暂未到开放时间");
                } else {
                    Toast.makeText(NewUserTipActivity.this, "请先阅读并勾选同意选项", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.cancel_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here still lets the superclass see the item.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
