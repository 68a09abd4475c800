/*
 * Base activity for the app's screens: on creation it reports app start to the push SDK and
 * registers a connectivity receiver that lives until onDestroy. Subclasses call setTitleBar after
 * setting their layout. Besides filling the title bar, it caches the net_hint view, which the
 * receiver shows in red with a no-network message when connectivity is lost and hides again when a
 * usable network returns. The other helpers change the title, icons, menu text and click handlers
 * on views the layout must contain, and onResume restarts a shimmer on the feedback label when it
 * is present.
 */
package com.calvatix.ijj.linfen_society.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.calvatix.ijj.linfen_society.R;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {

    /**
     * Null until setTitleBar runs; the receiver checks for null, so screens that never call
     * setTitleBar get no banner.
     */
    private TextView netHintView;
    /**
     * The shimmer on action_feedback started by the last onResume; cancelled before the next one
     * and at destroy.
     */
    private Shimmer feedbackShimmer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // 友盟推送统计
        PushAgent.getInstance(this).onAppStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy; keeping the two calls in these lifecycle
        // methods undoes each registration exactly once.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 意见反馈文字闪烁
        if (findViewById(R.id.action_feedback) != null) {
            if (feedbackShimmer != null) feedbackShimmer.cancel();
            Shimmer shimmer = new Shimmer();
            feedbackShimmer = shimmer;
            shimmer.setDuration(20000L);
            shimmer.start((ShimmerTextView)findViewById(R.id.action_feedback));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (feedbackShimmer != null) {
            feedbackShimmer.cancel();
            feedbackShimmer = null;
        }
        unregisterReceiver(networkReceiver);
    }

    /**
     * The layout must contain action_title, action_home and action_menu, since each lookup is used
     * without a null check.
     */
    protected void setTitleBar(String title, Boolean backEnable, Boolean rightEnable) {
        ((AppCompatTextView)findViewById(R.id.action_title)).setText(title);
        findViewById(R.id.action_home).setVisibility(backEnable ? View.VISIBLE : View.GONE);
        findViewById(R.id.action_menu).setVisibility(rightEnable ? View.VISIBLE : View.GONE);

        netHintView = findViewById(R.id.net_hint);
    }

    protected void setHomeIcon(@DrawableRes int drawable) {
        ((ImageView) findViewById(R.id.action_home)).setImageResource(drawable);
    }

    protected void setTitle2(String title) {
        ((AppCompatTextView)findViewById(R.id.action_title)).setText(title);
    }

    public void setCloseAllVisible(boolean visible) {
        findViewById(R.id.action_close_all).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCloseAllClickListener(View.OnClickListener listener) {
        findViewById(R.id.action_close_all).setOnClickListener(listener);
    }

    protected void setCloseAllIcon(@DrawableRes int drawable) {
        ((ImageView) findViewById(R.id.action_close_all)).setImageResource(drawable);
    }

    protected void setHomeClickListener(View.OnClickListener listener) {
        findViewById(R.id.action_home).setOnClickListener(listener);
    }

    protected void setMenuText(String text) {
        ((TextView) findViewById(R.id.action_menu)).setText(text);
    }

    protected void setMenuClickListener(View.OnClickListener listener) {
        findViewById(R.id.action_menu).setOnClickListener(listener);
    }

    /**
     * 监听网络状态改变
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                LogUtility.d("网络状态已改变");
                // Uses the activity's system service rather than the context argument passed to
                // the receiver.
                ConnectivityManager cm = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // No active network, or one that reports itself unavailable, counts as offline.
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    LogUtility.d("当前网络名称:" + activeNetwork.getTypeName());
                    if (netHintView != null) {
                        // Hides the banner and clears any text left from an earlier offline
                        // broadcast.
                        netHintView.setVisibility(View.GONE);
                        netHintView.setText(null);
                    }
                } else {
                    LogUtility.d("没有可用的网络");
                    if (netHintView != null) {
                        netHintView.setVisibility(View.VISIBLE);
                        netHintView.setText("没有可用的网络");
                        netHintView.setTextSize(18);
                        netHintView.setTextColor(Color.RED);
                    }
                }
            }
        }
    };
}
