/*
 * Stand-in for the Umeng push agent (com.umeng.message.PushAgent), an outside push service that
 * cannot run here. It keeps the settings the app gives it and counts app starts; register answers
 * onFailure on the main thread, since no push service is reachable to hand out a device token.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PushAgent {
    private static final String TAG = "PushAgent";

    private static PushAgent instance;

    private final Context context;
    private boolean debugMode;
    private String resourcePackageName;
    private int appStarts;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.resourcePackageName = this.context.getPackageName();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** The package whose R holds the notification resources. */
    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void register(final IUmengRegisterCallback callback) {
        if (debugMode) {
            Log.d(TAG, "register for " + resourcePackageName);
        }
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure("-1", "no push service on this device"));
    }

    /** Records one app start (the real agent reports it to the push service). */
    public void onAppStart() {
        appStarts++;
        if (debugMode) {
            Log.d(TAG, "app start " + appStarts + " of " + context.getPackageName());
        }
    }
}
