/*
 * Gathers app-wide helpers: turning network failures and API result codes into user-facing
 * messages, requesting runtime permissions with an extra AppOps check on MIUI, adding fragments,
 * and saving and reloading a JSON map of server hosts. MIUI detection reads the system build.prop
 * once and caches the answer in the "deviceFit" preferences, which askForPermission relies on.
 * Host data flows from writeServerHostFile to getServerHosts through the serverHostFile field, so
 * a read returns an empty map until a write has run in the same process.
 */
@file:JvmName("CommonUtilsKt")

package com.calvatix.social.module_common

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.util.ArrayMap
import android.support.v7.app.AppCompatActivity
import com.fasterxml.jackson.core.JsonParseException
import com.calvatix.ijj.module_common.bean.ResponseEntity
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Properties

/**
 * Passed to requestPermissions, and the Activity's permission result callback receives this same
 * code back.
 */
private const val MY_PERMISSION_REQUEST_CODE = 2//6.0权限请求

/**
 * 将retrofit返回的异常转化成字符串
 */
fun networkThrowableToString(throwable: Throwable) = run {
    throwable.printStackTrace()
    // The when is the last expression of run, so the chosen branch's string is the function's
    // result; any throwable type not listed yields an empty string.
    when (throwable) {
        is JsonParseException -> "数据解析异常"
        is SocketTimeoutException -> "请求超时,请检查您的网络哦"
        is ConnectException -> "网络中断，请检查您的网络哦"
        is UnknownHostException -> "网络错误，请检查您的网络哦"
        is HttpException -> {
            // Only these six status codes get fixed messages; for example HTTP 504 falls to else
            // and returns the exception's own message text.
            when (throwable.code()) {
                503 -> "服务器太忙了,晚点再试吧"
                500 -> "服务器好忙啊,晚点再试吧"
                502 -> "网络开小差了，晚点再试吧"
                404 -> "该业务正在休息中，晚些时候再来？"
                403 -> "请求失败,晚点再试吧"
                401 -> "请求失败,晚点再试吧"
                else -> {
                    throwable.message.toString()
                }
            }
        }
        else -> {
            throwable.printStackTrace()
            ""
        }
    }
}



/**
 * toast接口错误提示语，如果错误码中包含的有且有对应的提示语，就取出错误码中对应的文案，否则使用接口返回的msg文案
 */
fun getApiExceptionMessage(responseEntity: ResponseEntity<*>): String? {
    //常规配置中的错误码和错误文案
    val errorMsgMap = NetworkConfig.errorMessages()
    //接口返回的错误提示
    var tip = responseEntity.message
    // When the configured map exists it takes precedence and the built-in codes below are never
    // consulted; a code absent from the map keeps the server's message. resultCode must be
    // non-null on this path or the !! throws.
    if (errorMsgMap != null) {
        if (errorMsgMap.get(responseEntity.resultCode!!) != null){
            tip = errorMsgMap.get(responseEntity.resultCode!!)
        }
        return tip

    } else {
        // Without configuration only three fixed codes are rewritten; any other code, including
        // null, returns responseEntity.message unchanged.
        val errorCode = responseEntity.resultCode
        if (errorCode == 65537) {
            tip = "用户身份不合法"
        }else if (errorCode==502){
            tip = "网关异常"
        }else if (errorCode==500){
            tip = "服务器内部错误"
        }
        return tip
    }
}

/**
 * 请求权限
 */
fun Context.askForPermission() {
    //版本判断。当手机系统大于等于 23 时，才有必要去判断权限是否获取
    if (Build.VERSION.SDK_INT >= 23) {
        //检查该权限是否已经获取
        val write = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        //检查该权限是否已经获取
        val writeCoarse = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
        //检查该权限是否已经获取
        val writeFine = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        //检查该权限是否已经获取
        val camera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        //检查该权限是否已经获取
        val readPhoneStatus = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
        //检查该权限是否已经获取
        val readSMS = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS)

        // These default to granted so that on non-MIUI devices only the checkSelfPermission
        // results decide. The receiver must be an Activity for the cast in requestPermissions, and
        // if any single check fails all six permissions are requested together.
        var storage = true
        var camerapermission = true
        var readpermission = true
        var readSMSpermission = true


        // AppOps 检查仅在 MIUI 上进行
        if (isMIUI(this)) {
            // AppOps is read for four of the six permissions; the two location permissions are
            // judged only by checkSelfPermission.
            storage = checkAppOps(this, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE)
            camerapermission = checkAppOps(this, AppOpsManager.OPSTR_CAMERA)
            readpermission = checkAppOps(this, AppOpsManager.OPSTR_READ_PHONE_STATE)
            readSMSpermission = checkAppOps(this, AppOpsManager.OPSTR_READ_SMS)
        }

        //判断是否授权
        if (write == PackageManager.PERMISSION_DENIED || !storage || camera == PackageManager.PERMISSION_DENIED || !camerapermission || readPhoneStatus == PackageManager.PERMISSION_DENIED || !readpermission
                || readSMS == PackageManager.PERMISSION_DENIED || !readSMSpermission || writeCoarse == PackageManager.PERMISSION_DENIED || writeFine == PackageManager.PERMISSION_DENIED) {
            //如果没有获取权限，则重新申请权限
            ActivityCompat.requestPermissions(this as Activity
                    , arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_SMS)
                    , MY_PERMISSION_REQUEST_CODE)//申请需要的权限数组
        }
    }
}

/**
 * Reports an operation as allowed unless its mode is exactly MODE_IGNORED, so any other mode, such
 * as MODE_ERRORED, returns true; below KitKat no check is made and true is returned.
 */
fun checkAppOps(context: Context, op: String): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Outside an incoming binder call, Binder.getCallingUid returns this process's own uid.
        val checkOp = appOpsManager.checkOp(op, Binder.getCallingUid(), context.packageName)
        return if (checkOp == AppOpsManager.MODE_IGNORED) {
            false
        } else {
            true
        }
    } else {
        return true
    }
}

fun isMIUI(context: Context): Boolean {
    val sp = context.getSharedPreferences("deviceFit", Context.MODE_PRIVATE)
    val isMIUI = sp.getString("isMIUI", null)
    // Cached answer: "1" means MIUI and "2" means not; any other stored value is ignored and
    // detection runs again.
    if (isMIUI != null) {
        if ("1" == isMIUI) {
            return true
        } else if ("2" == isMIUI) {
            return false
        }
    }
    val properties = Properties()
    try {
        FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { properties.load(it) }
    } catch (e: IOException) {
        e.printStackTrace()
        // A read failure returns false without caching it, so the next call reads build.prop
        // again.
        return false
    }

    // The device counts as MIUI if any one of the three property keys is present.
    val isMIUI2 = !(properties.getProperty(KEY_MIUI_VERSION_CODE, null) == null && properties.getProperty(KEY_MIUI_VERSION_NAME, null) == null && properties.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) == null)
    val editor = sp.edit()
    editor.putString("isMIUI", if (isMIUI2) "1" else "2")
    editor.apply()
    return isMIUI2
}

private val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
private val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
private val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"


/**
 * commit schedules the transaction rather than running it at once, so the fragment attaches
 * asynchronously; commit throws if the activity's state has already been saved.
 */
fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int) {
    val fragmentTransaction = supportFragmentManager.beginTransaction()
    fragmentTransaction.add(frameId, fragment)
    fragmentTransaction.commit()
}


/**
 * Where the last writeServerHostFile of this process put the hosts: the app's files dir, which
 * the app can always write.
 */
private var serverHostFile: File? = null

fun writeServerHostFile(context: Context, arrayMap: ArrayMap<String, String>?) {
    var mObject =
        JSONObject(arrayMap)
    // The file lives under the app's private files directory, in a "social" subfolder.
    val fs = File(context.filesDir.toString() + "/social", "server-profile.txt")
    // Recorded before writing, so getServerHosts will read this path even if the write below
    // fails.
    serverHostFile = fs
    try {
        if (!fs.parentFile.exists())
            fs.parentFile.mkdirs()
        if (!fs.exists()) {
            fs.createNewFile()
        }
        // FileOutputStream truncates an existing file, so each call replaces the whole stored map
        // rather than merging into it.
        val outStream = FileOutputStream(fs)
        val array = mObject.toString()
        outStream.write(array.toByteArray())
        outStream.close()
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

fun getServerHosts(): ArrayMap<String, String> {
    var mArrayMap = ArrayMap<String, String>()
    // With no write in this process there is no known file, so an empty map is returned.
    val fs = serverHostFile ?: return mArrayMap
    try {
        var inStream = FileInputStream(fs)
        val buffer = ByteArray(inStream.available())
        try { inStream.read(buffer) } finally { inStream.close() }
        var content = String(buffer)
        var jsonObj = JSONObject(content)

        // getString throws JSONException on the first missing key; the catch below then returns
        // only the entries put before it, so the map may be partial.
        mArrayMap.put("society-app-server",jsonObj.getString("society-app-server"))
        mArrayMap.put("society-websocket-server",jsonObj.getString("society-websocket-server"))
        mArrayMap.put("society-image-server",jsonObj.getString("society-image-server"))
        mArrayMap.put("static-resource-server",jsonObj.getString("static-resource-server"))
        mArrayMap.put("static-app-server",jsonObj.getString("static-app-server"))
        mArrayMap.put("app-update-server",jsonObj.getString("app-update-server"))
        mArrayMap.put("sms-server",jsonObj.getString("sms-server"))
        mArrayMap.put("file-server",jsonObj.getString("file-server"))
        mArrayMap.put("security-public-key-url",jsonObj.getString("security-public-key-url"))
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }catch (e: JSONException) {
        e.printStackTrace()
    }
    return  mArrayMap
}
