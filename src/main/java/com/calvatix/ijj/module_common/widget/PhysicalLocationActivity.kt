/*
 * Gets one high-accuracy position fix from the AMap location client and hands it back to the
 * activity that launched this one, then closes. onCreate sets up the client through initLocation,
 * onResume starts locating, onPause stops it and onDestroy releases it. onLocationChanged turns
 * each non-null result into Intent extras: on success the coordinates, time, accuracy and address
 * go back under result code 4895; on failure the AMap error code, info and detail go back under
 * 5604. A null location sets no result, so the activity stays open.
 */
package com.calvatix.ijj.module_common.widget

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import java.text.SimpleDateFormat
import java.util.Date

class PhysicalLocationActivity : Activity(), AMapLocationListener {

    /**
     * Created in initLocation; onPause and onDestroy dereference it with !!, so they depend on
     * onCreate having run first.
     */
    private var locationClient: AMapLocationClient? = null
    /**
     * Kept only so the chosen mode can be logged and then applied to the option.
     */
    private var locationMode: AMapLocationClientOption.AMapLocationMode? = null

    companion object {
        private val TAG = "PLocationActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLocation()
    }

    /**
     * The listener and option must both be set before onResume calls startLocation.
     */
    private fun initLocation() {
        //初始化client
        locationClient = AMapLocationClient(applicationContext)
        val option = AMapLocationClientOption()
        // 设置定位模式为高精度模式
        locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        Log.d(TAG, "定位方式:" + locationMode!!.name)
        //设置定位模式
        option.setLocationMode(locationMode!!)
        //设置单次定位
        option.isOnceLocation = true
        //设置定位监听
        locationClient!!.setLocationListener(this)
        //设置定位参数
        locationClient!!.setLocationOption(option)
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground starts a new request if the client exists.
        if (locationClient != null) {
            //启动定位
            locationClient!!.startLocation()
        }
    }

    override fun onPause() {
        super.onPause()
        //停止定位
        locationClient!!.stopLocation()
    }

    override fun onDestroy() {
        //销毁定位客户端
        locationClient!!.onDestroy()
        super.onDestroy()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location != null) {
            // An error code of 0 means the fix succeeded; any other value takes the error branch.
            if (location.errorCode == 0) {
                val latitude = location.latitude//获取纬度
                val longitude = location.longitude//获取经度
                // The fix's millisecond timestamp is formatted in the device's default time zone
                // and locale.
                val times = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(location.time))
                val accuracy = location.accuracy.toString() + ""
                val address = location.address
                // Latitude and longitude are joined with no separator, so 30.5 and 114.3 log as
                // "30.5114.3".
                Log.i(TAG, "经纬度：" + latitude + longitude + "定位时间:" + times)
                val backData = Intent()
                // Numeric values go back as strings, so callers must read them with
                // getStringExtra.
                backData.putExtra("latitude", latitude.toString() + "")
                backData.putExtra("longitude", longitude.toString() + "")
                backData.putExtra("locationTime", times)
                backData.putExtra("accuracy", accuracy)
                backData.putExtra("address", address)
                setResult(4895, backData)
                finish()
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.errorCode + ", errInfo:"
                        + location.errorInfo + ", locationDetail:"
                        + location.locationDetail + "")
                val backData = Intent()
                // The error code stays an Int, unlike the success extras, so callers read it as an
                // integer.
                backData.putExtra("AmapErrorCode", location.errorCode)
                backData.putExtra("AmapErrorInfo", location.errorInfo)
                backData.putExtra("AmapErrorLocationDetail", location.locationDetail)
                setResult(5604, backData)
                finish()
            }
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }
}
