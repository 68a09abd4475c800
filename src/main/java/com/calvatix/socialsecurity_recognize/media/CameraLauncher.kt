package com.calvatix.socialsecurity_recognize.media

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import com.calvatix.socialsecurity_recognize.widget.CameraPreviewActivity

/**
 * Opens the module's camera screen (CameraPreviewActivity) for result 211 with the options that
 * startCamera put in the intent. Its answer is RESULT_OK with the "imagePath" of the photo.
 */
class CameraLauncher {

    fun launchCamera(activity: Activity, intent: Intent) {
        activity.startActivityForResult(cameraIntent(activity, intent), REQUEST_CAMERA)
    }

    fun launchCamera(fragment: Fragment, intent: Intent) {
        fragment.startActivityForResult(cameraIntent(fragment.activity!!, intent), REQUEST_CAMERA)
    }

    /**
     * The camera screen takes the back camera when its "Camera" extra is 0, the front one otherwise.
     */
    private fun cameraIntent(activity: Activity, intent: Intent): Intent =
            intent.setClass(activity, CameraPreviewActivity::class.java)
                    .putExtra("Camera", if (intent.getBooleanExtra("isBack", false)) 0 else 1)

    companion object {
        const val REQUEST_CAMERA = 211
    }
}
