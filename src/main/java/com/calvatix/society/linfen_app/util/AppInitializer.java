/*
 * Checks and requests the app's runtime permissions at startup on Android 6.0 and later.
 * requestPermissions reads the granted state of six permissions. On devices that isMiui detects,
 * it also asks isAppOpAllowed about four of them, because there a granted permission can still be
 * blocked by its app op. If any check fails, it asks for all six at once. isMiui stores its answer
 * in SharedPreferences, so the system properties file is read only until one read succeeds.
 */
package com.calvatix.society.linfen_app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class AppInitializer {

    /**
     * The context must be an Activity, because the request casts it. Below API 23 the method does
     * nothing, since permissions are then granted at install time.
     */
    public static void requestPermissions(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int granted_WRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int granted_ACCESS_COARSE_LOCATION = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            int granted_ACCESS_FINE_LOCATION = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int granted_CAMERA = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            int granted_READ_PHONE_STATE = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            int granted_READ_SMS = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);

            // These default to true so that, off MIUI, only the PackageManager results decide.
            boolean isAllowedWriteExternal = true;
            boolean isAllowedCamera = true;
            boolean isAllowedReadPhoneState = true;
            boolean isAllowedReadSMS = true;

            // MIUI 上还需检查 AppOps 的授权状态
            if (isMiui(context)) {
                isAllowedWriteExternal = isAppOpAllowed(context, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE);
                isAllowedCamera = isAppOpAllowed(context, AppOpsManager.OPSTR_CAMERA);
                isAllowedReadPhoneState = isAppOpAllowed(context, AppOpsManager.OPSTR_READ_PHONE_STATE);
                isAllowedReadSMS = isAppOpAllowed(context, AppOpsManager.OPSTR_READ_SMS);
            }

            // The two location permissions have no app-op check, so only their PackageManager
            // state counts.
            if (granted_WRITE_EXTERNAL_STORAGE == PackageManager.PERMISSION_DENIED ||
                    !isAllowedWriteExternal ||
                    granted_CAMERA == PackageManager.PERMISSION_DENIED ||
                    !isAllowedCamera ||
                    granted_READ_PHONE_STATE == PackageManager.PERMISSION_DENIED ||
                    !isAllowedReadPhoneState ||
                    granted_READ_SMS == PackageManager.PERMISSION_DENIED ||
                    !isAllowedReadSMS ||
                    granted_ACCESS_COARSE_LOCATION == PackageManager.PERMISSION_DENIED ||
                    granted_ACCESS_FINE_LOCATION == PackageManager.PERMISSION_DENIED) {

                // All six are requested together even if only one is missing. The answer arrives
                // in the Activity's onRequestPermissionsResult with request code 2.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_SMS
                        }, 2);
            }
        }
    }

    /**
     * Only MODE_IGNORED counts as denied; every other mode gives true. Below API 19 the answer is
     * always true.
     */
    public static boolean isAppOpAllowed(Context context, String opStr) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int status = manager.checkOp(opStr, Binder.getCallingUid(), context.getPackageName());
            if (status == AppOpsManager.MODE_IGNORED) {
                result = false;
            }
        }
        return result;
    }

    // 结果缓存在 SharedPreferences 中："1" 表示 MIUI，"2" 表示非 MIUI
    public static boolean isMiui(Context context) {
        boolean result = false;
        // Mode 0 is MODE_PRIVATE. A stored value other than "1" or "2" falls through to a fresh
        // read of the file.
        SharedPreferences sp = context.getSharedPreferences("deviceFit", 0);
        String value = sp.getString("isMIUI", null);
        if (value != null) {
            if ("1".equals(value)) {
                return true;
            } else if ("2".equals(value)) {
                return false;
            }
        }
        Properties props = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            props.load(in);
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure returns false without caching it, so the next call tries the file
            // again.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }

        // The device counts as MIUI if any one of these three keys is present.
        if (props.getProperty("ro.miui.ui.version.code", null) != null
                || props.getProperty("ro.miui.ui.version.name", null) != null
                || props.getProperty("ro.miui.internal.storage", null) != null) {
            result = true;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (result) {
            editor.putString("isMIUI", "1");
        } else {
            editor.putString("isMIUI", "2");
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value for the next call.
        editor.apply();
        return result;
    }

}
