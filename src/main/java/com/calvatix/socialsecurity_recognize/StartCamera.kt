/*
 * Adds startCamera to Activity and support Fragment. Each version asks for the camera permission,
 * packs the camera options into an Intent under fixed string keys, and hands that Intent to
 * CameraLauncher. Caller extras are merged in after the options are packed, so a caller extra with
 * the same key replaces the packed value. If the permission is denied, a toast is shown and
 * nothing is launched.
 */
package com.calvatix.socialsecurity_recognize

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import com.tbruyelle.rxpermissions2.RxPermissions
import com.calvatix.socialsecurity_recognize.media.CameraLauncher
import io.reactivex.functions.Consumer
import org.jetbrains.anko.toast

/**
 *启动一个相机用于人脸采集或外网人脸抓拍识别
 *
 *参数需要和{@link RecognizeConfig}中的常量对应
 *
 * @param needImageCount 需要的照片数量
 *
 * @param operationType 是否ServerRecognize，默认启动人脸抓拍
 *
 * @param authType 是ClientIdId身份证还是MediaId照片类型,默认是采集
 *
 * @param isBack 是否打开后置摄像头(通常没什么用，基本上是前置摄像头)
 * @param extras 需要传递的参数
 */
fun Activity.startCamera(operationType: Int = RecognizeConfig.CLIENT_RECOGNIZE,
                         authType: Int = RecognizeConfig.OPERATION_COLLECT,
                         isBack: Boolean = false, needImageCount: Int? = 1, extras: Intent? = Intent()) {
    // Nothing is requested or shown once the Activity is finishing.
    if (!isFinishing)
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(Consumer<Boolean> { granted ->
            if (granted) {
                val intent = Intent()
                        .putExtra("isBack", isBack)
                        .putExtra("needImageCount", needImageCount)
                        .putExtra("authType", authType)
                        .putExtra("operationType", operationType)
                // When extras is null, only the four packed options are sent.
                if (extras != null) intent.putExtras(extras)
                CameraLauncher().launchCamera(this, intent)
            } else {
                toast("需要相机权限")
            }
        })
}


/**
 * Works like the Activity version, except that needImageCount and extras cannot be null. The
 * permission request goes through the host activity, while the launcher receives the Fragment
 * itself.
 */
fun Fragment.startCamera(operationType: Int = RecognizeConfig.CLIENT_RECOGNIZE,
                         authType: Int = RecognizeConfig.OPERATION_COLLECT, isBack: Boolean = false,
                         needImageCount: Int = 1, extras: Intent = Intent()) {
    // A detached Fragment has no activity, so the call does nothing in that case.
    if (activity != null && !activity!!.isFinishing)
        RxPermissions(activity!!).request(Manifest.permission.CAMERA).subscribe(Consumer<Boolean> { granted ->
            if (granted) {
                val intent = Intent()
                        .putExtra("isBack", isBack)
                        .putExtra("needImageCount", needImageCount)
                        .putExtra("authType", authType)
                        .putExtra("operationType", operationType)
                intent.putExtras(extras)
                CameraLauncher().launchCamera(this, intent)
            } else {
                // Uses ?. because the activity may be gone by the time the permission result
                // arrives.
                activity?.toast("需要相机权限")
            }
        })
}
