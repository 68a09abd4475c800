/*
 * Returns true only when ConnectivityManager reports an active network that is connected. A
 * missing service or no active network gives false.
 */
package com.calvatix.ijj.module_common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public final class NetworkStatus {

    private NetworkStatus() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
