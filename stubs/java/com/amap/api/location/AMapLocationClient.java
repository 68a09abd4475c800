/*
 * Stand-in for the AMap location SDK (com.amap.api.location): a device's position turned into a
 * place by AMap's servers, neither of which can be had here (the served jar gives no fix under
 * this host). It reports the place that this machine's setting names: the system property
 * amap.location, "province,city,district[,latitude,longitude]". Without the setting there is no
 * fix (error 13), and without a location permission error 12, as the SDK answers. Results arrive
 * on the main thread; a once-only request reports once.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        handler.post(this::report);
    }

    private void report() {
        if (!started || listener == null) return;
        if (option.isOnceLocation()) started = false;
        listener.onLocationChanged(locate());
        if (started) handler.postDelayed(this::report, 2000);
    }

    private AMapLocation locate() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(12, "缺少定位权限");
        }
        String setting = System.getProperty("amap.location", "").trim();
        String[] parts = setting.split("\\s*,\\s*");
        if (parts.length < 3) return new AMapLocation(13, "定位失败，未获得可用的定位信息");
        double latitude = parts.length > 4 ? Double.parseDouble(parts[3]) : 0;
        double longitude = parts.length > 4 ? Double.parseDouble(parts[4]) : 0;
        return new AMapLocation(parts[0], parts[1], parts[2], latitude, longitude);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
