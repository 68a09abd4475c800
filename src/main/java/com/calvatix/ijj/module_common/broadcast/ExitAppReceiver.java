package com.calvatix.ijj.module_common.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each module_common base activity for the action "com.calvatix.exit_app"; the
 * broadcast closes the activity that made the receiver.
 */
public class ExitAppReceiver extends BroadcastReceiver {

    private final Activity activity;

    public ExitAppReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
