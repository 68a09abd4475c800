package com.calvatix.ijj.module_common.util;

import android.os.Build;

/**
 * The device facts that go into the User-Agent.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
