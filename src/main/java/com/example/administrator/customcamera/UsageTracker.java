package com.example.administrator.customcamera;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户操作统计: counts each user action of the card camera (1 = a photo taken) in the app's
 * preferences.
 */
public class UsageTracker {

    public static void record(Context context, int action) {
        String key = "action_" + action;
        SharedPreferences preferences = context.getSharedPreferences("card_camera_usage", Context.MODE_PRIVATE);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }
}
