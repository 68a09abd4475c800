/*
 * Lists the session's stored message items as numbered text rows. onCreate sets the layout and the
 * back action. When SessionManager has a non-null item list, it appends one TextView per item to
 * the container in list order; a null list leaves the container empty.
 */
package com.calvatix.society.linfen_app.view.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.BaseActivity;

public class MyMessageActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setActionBar("我的消息", true, false);
        setHomeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMessageActivity.this.finish();
            }
        });
        LinearLayout layout = (LinearLayout) findViewById(R.id.mine_msg_container);
        if (SessionManager.getInstance().getItems() != null) {
            for (int i = 0; i < SessionManager.getInstance().getItems().size(); i++) {
                TextView tv = new TextView(this);
                // Numbering starts at 1, so the first item shows as "1." followed by that item's
                // string form.
                tv.setText((i + 1) + "." + (SessionManager.getInstance().getItems()).get(i));
                tv.setBackgroundResource(R.drawable.bottom_line);
                // Text size is given in scaled pixels, while the 8-unit margins below are raw
                // pixels.
                tv.setTextSize(16);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(8, 8, 8, 8);
                tv.setLayoutParams(layoutParams);
                layout.addView(tv);
            }
        }
    }
}
