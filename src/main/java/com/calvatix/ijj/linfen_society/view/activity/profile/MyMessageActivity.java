/*
 * Lists the permission strings held by AppSingleton as numbered text rows on the "我的消息" page. The
 * rows are built once, in onCreate, so anything added to the permissions later does not show until
 * the activity is created again.
 */
package com.calvatix.ijj.linfen_society.view.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.core.AppSingleton;
import com.calvatix.ijj.linfen_society.view.activity.BaseActivity;

/**
 * 我的消息页面
 */
public class MyMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setTitleBar("我的消息", true, false);
        setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The container is assumed to be in activity_my_message; the cast and the addView calls
        // below depend on it.
        LinearLayout messageContainer = (LinearLayout) findViewById(R.id.mine_msg_container);

        // A null permissions list leaves the page empty. The list is fetched from the singleton
        // again on every access inside the loop.
        if (AppSingleton.getInstance().getPermissions() != null) {
            for (int i=0; i<AppSingleton.getInstance().getPermissions().size(); i++){

                TextView textView = new TextView(this);
                // Numbering starts at 1, so the third permission shows as "3." followed by its
                // text.
                textView.setText((i+1) + "." + AppSingleton.getInstance().getPermissions().get(i));
                textView.setBackgroundResource(R.drawable.bottom_line);
                textView.setTextSize(16);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(8,8,8,8);
                textView.setLayoutParams(lp);

                messageContainer.addView(textView);
            }
        }
    }
}
