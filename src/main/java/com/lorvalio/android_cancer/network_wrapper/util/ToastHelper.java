/*
 * Shows a message as a short Android toast from any Context in one static call.
 */
package com.lorvalio.android_cancer.network_wrapper.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
