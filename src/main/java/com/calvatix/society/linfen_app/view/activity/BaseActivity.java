/*
 * Shared base for the app's screens. On creation it starts the push agent and registers a
 * connectivity receiver, which it unregisters on destroy; the receiver shows or hides a red
 * no-network hint in the common action bar. Subclasses call setActionBar after setContentView, and
 * that call binds the hint view, so the hint only reacts once it has run. The other helpers set
 * action bar icons and listeners, touches on empty space hide the keyboard, and getResources pins
 * the font scale.
 */
package com.calvatix.society.linfen_app.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.R;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {

    /**
     * Null until setActionBar runs; the receiver checks for null, so connectivity changes before
     * then are only logged.
     */
    private TextView netHintView;
    /**
     * The shimmer on action_feedback started by the last onResume; cancelled before the next one
     * and at destroy.
     */
    private Shimmer feedbackShimmer;
    /**
     * 网络状态变化广播接收器
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                L.d("网络状态已改变");
                ConnectivityManager manager = (ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // The network counts as down when there is no active network at all
                // (getActiveNetworkInfo returns null) or when it reports unavailable.
                if (networkInfo != null && networkInfo.isAvailable()) {

                    String name = networkInfo.getTypeName();
                    L.d("当前网络名称:" + name);
                    if (netHintView != null){
                        netHintView.setVisibility(View.GONE);
                        netHintView.setText(null);
                    }
                } else {
                    L.d("没有可用的网络");
                    if (netHintView != null){
                        netHintView.setVisibility(View.VISIBLE);
                        netHintView.setText("没有可用的网络");
                        netHintView.setTextSize(18);
                        netHintView.setTextColor(Color.RED);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Runs in every subclass's onCreate, so each screen that opens reports an app start to the
        // push agent.
        mPushAgent.onAppStart();

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each activity instance registers its own receiver here; onDestroy must unregister it, or
        // the activity leaks through the registration.
        registerReceiver(networkReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only layouts containing action_feedback get the shimmer, and that view must be a
        // ShimmerTextView for the cast to succeed. A new Shimmer is started on every resume, after
        // the previous one is cancelled.
        if (findViewById(R.id.action_feedback) != null){
            if (feedbackShimmer != null) feedbackShimmer.cancel();
            Shimmer shimmer = new Shimmer();
            feedbackShimmer = shimmer;
            shimmer.setDuration(20000L);
            shimmer.start((ShimmerTextView) findViewById(R.id.action_feedback));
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
     * Needs the common action bar ids in the current layout, so call it after setContentView. The
     * Boolean arguments are unboxed, so null throws. This is the only place netHintView is bound.
     */
    protected void setActionBar(String title, Boolean showHome, Boolean showServer) {
        ((AppCompatTextView) findViewById(R.id.common_action_title)).setText(title);
        findViewById(R.id.common_action_home).setVisibility(showHome?View.VISIBLE:View.GONE);
        findViewById(R.id.common_action_menu).setVisibility(showServer?View.VISIBLE:View.GONE);
        netHintView = (TextView) findViewById(R.id.common_net_hint);
    }

    protected void setHomeIcon(@DrawableRes int launcher) {
        ((ImageView) findViewById(R.id.common_action_home)).setImageResource(launcher);
    }

    protected void setActionTitle(String title) {
        ((AppCompatTextView) findViewById(R.id.common_action_title)).setText(title);
    }

    protected void setCloseAllVisible(boolean visible) {
        findViewById(R.id.common_action_close_all).setVisibility(visible?View.VISIBLE:View.GONE);
    }

    protected void setCloseAllListener(View.OnClickListener listener) {
        findViewById(R.id.common_action_close_all).setOnClickListener(listener);
    }

    protected void setCloseAllIcon(@DrawableRes int iconId) {
        ((ImageView) findViewById(R.id.common_action_close_all)).setImageResource(iconId);
    }
    protected void setHomeListener(View.OnClickListener listener){
        findViewById(R.id.common_action_home).setOnClickListener(listener);
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, which means taps on
        // empty space. With a focused view it returns whether the keyboard was hidden and skips
        // super. Without focus, or after a caught exception, it falls through to super.
        try {
            if (this.getCurrentFocus() != null) {
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (mInputMethodManager != null) {
                    return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return super.onTouchEvent(event);
    }

    //禁止字体调整
    @Override
    public Resources getResources() {
        // Every call resets a fresh Configuration to defaults, whose font scale is 1, and applies
        // it to the shared Resources, so text ignores the system font-size setting.
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics() );
        return res;
    }
}
