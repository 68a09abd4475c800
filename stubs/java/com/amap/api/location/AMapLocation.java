/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location); see AMapLocationClient.
 */
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String errorInfo;
    private String province;
    private String city;
    private String district;
    private double latitude;
    private double longitude;
    private final long time = System.currentTimeMillis();

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    AMapLocation(String province, String city, String district, double latitude, double longitude) {
        this(0, "success");
        this.province = province;
        this.city = city;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return errorCode == 0 ? "" : errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return errorCode == 0 ? province + city + district : "";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    /**
     * Always 0 in this stub, whereas the AMap SDK reports the fix's accuracy radius in metres.
     */
    public float getAccuracy() {
        return 0f;
    }
}
