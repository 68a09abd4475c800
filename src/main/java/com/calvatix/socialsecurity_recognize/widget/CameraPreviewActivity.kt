/*
 * Shows a full-screen camera preview, finds faces in each frame, and takes a photo once exactly
 * one face of the right size has stayed in view through a short countdown. The camera view calls
 * setupCamera to open the device, then onPreview for each NV21 frame; it returns the face
 * rectangles, which come back to onAfterRender once the frame is drawn. onAfterRender picks a hint
 * and starts or stops the countdown. The countdown is an Rx stream that stopCounter ends through a
 * shared subject. At zero it takes a picture, saves it as an upright JPEG and returns its path as
 * the result.
 */
package com.calvatix.socialsecurity_recognize.widget

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.arcsoft.facetracking.AFT_FSDKEngine
import com.arcsoft.facetracking.AFT_FSDKFace
import com.arcsoft.facetracking.AFT_FSDKVersion
import com.guo.android_extend.tools.CameraHelper
import com.guo.android_extend.widget.CameraFrameData
import com.guo.android_extend.widget.CameraSurfaceView
import com.calvatix.ijj.module_common.log.L
import com.calvatix.socialsecurity_recognize.R
import com.calvatix.socialsecurity_recognize.flow.collect.CollectActivity
import com.calvatix.socialsecurity_recognize.util.BitmapFileHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DefaultObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_recognize_camera_preview.*

import org.jetbrains.anko.toast

/**
 * Serves as its own camera, touch and autofocus listener, so the camera view, the GL view and
 * touch focus all report back here.
 */
class CameraPreviewActivity : Activity(), Camera.AutoFocusCallback, View.OnTouchListener, CameraSurfaceView.OnCameraListener {

    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        if (success) {
            L.d("Camera Focus SUCCESS!")
        }
    }

    /**
     * Opened in setupCamera; the countdown uses it to take the picture and onTouch uses it to
     * focus.
     */
    private var mCamera: Camera? = null
    var mCameraID: Int = 0
    /**
     * Both start at 0, so the first setupCamera keeps the camera's default preview size and then
     * stores the size actually in use; onAfterRender divides by their product.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    private var mFormat: Int = 0
    /**
     * Holds the first frame that had a face, with its face in mAFT_FSDKFace; once set, later
     * frames never replace it.
     */
    internal var mImageNV21: ByteArray? = null
    internal var mAFT_FSDKFace: AFT_FSDKFace? = null
    /**
     * Parameter errors are only printed, so the opened camera is still returned and the size is
     * read back from whatever parameters took effect.
     */
    override fun setupCamera(): Camera? {
        mCamera = Camera.open(mCameraID)
        try {
            val parameters = mCamera!!.parameters
            if (mWidth > 0 && mHeight > 0) {
                parameters.setPreviewSize(mWidth, mHeight)
            }
            // NV21 is set in onCreate and matches the format passed to the detector in onPreview.
            parameters.previewFormat = mFormat
            for (size in parameters.supportedPreviewSizes) {
                L.d("SIZE:" + size.width + "x" + size.height)
            }
            for (format in parameters.supportedPreviewFormats) {
                L.d("FORMAT:" + format!!)
            }

            for (fps in parameters.supportedPreviewFpsRange) {
                L.d("T:")
                for (f in fps) {
                    L.d("V=" + f)
                }
            }
            mCamera!!.parameters = parameters
            mCamera!!.setDisplayOrientation(90)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (mCamera != null) {
            mWidth = mCamera!!.parameters.previewSize.width
            mHeight = mCamera!!.parameters.previewSize.height
            L.d("width:$mWidth,height:$mHeight")
            L.d("screen area :${mWidth * mHeight}")
        }
        return mCamera
    }

    override fun setupChanged(format: Int, width: Int, height: Int) {

    }

    override fun startPreviewLater(): Boolean {
        return false
    }

    /**
     * Read and written both from the countdown observer on the main thread and from onAfterRender,
     * which posts its UI work with runOnUiThread and so runs off the main thread.
     */
    @Volatile
    private var hasStart: Boolean = false
    private var counterDisposable: Disposable? = null
    /**
     * Reused for every frame: the detector fills it and onPreview clears it after copying the
     * rectangles.
     */
    internal var result: MutableList<AFT_FSDKFace> = ArrayList()
    private val subject = PublishSubject.create<Long>()
    /**
     * Length of the countdown in seconds; the stream shows count, count-1, …, 0.
     */
    private var count: Long = 3
    /**
     * The returned array is read back in onAfterRender from the frame's params, so its element
     * type must stay Rect.
     */
    override fun onPreview(data: ByteArray?, width: Int, height: Int, format: Int, timestamp: Long): Any {
        L.d("[=======]  data length ${data?.size}")
        val error = engine.AFT_FSDK_FaceFeatureDetect(data, width, height, AFT_FSDKEngine.CP_PAF_NV21, result)
        L.d("AFT_FSDK_FaceFeatureDetect =" + error.code)
        L.d("Face=" + result.size)
        result.forEach {
            L.d("Face:" + it.toString())
        }
        if (mImageNV21 == null) {
            if (!result.isEmpty()) {
                mAFT_FSDKFace = result[0].clone()
                mImageNV21 = data?.clone()
            } else {
                L.d("none result")
            }
        }

        // 画人脸框。
        val rects = arrayOfNulls<Rect>(result.size)
        for (i in rects.indices) {
            rects[i] = Rect(result[i].rect)
        }
        result.clear()
        L.d("[=======]  final data length ${data?.size}")
        return rects
    }


    override fun onBeforeRender(data: CameraFrameData?) {}

    override fun onAfterRender(data: CameraFrameData?) {
        // Null when no frame data or params arrived; that case is handled together with zero
        // faces.
        val rects = data?.params as Array<Rect>?
        L.d("rects size:${rects?.size}")
        when (rects?.size) {
            null, 0 -> {
                runOnUiThread {
                    hint_text.setText("没有看到您哦")
                    stopCounter()
                }
            }

            // Only a single face is outlined and can start the countdown.
            1 -> {
                glsurfaceView.gles2Render.draw_rect(rects, Color.GREEN, 2)

                val rect = rects!![0]

                // Example: a 300×400 face in a 640×480 preview gives 120000 / 307200 ≈ 0.39,
                // inside the 0.3–0.6 band, so the countdown starts.
                val rectArea = Math.abs((rect.right - rect.left)) * Math.abs((rect.bottom - rect.top))
                val screenArea = mWidth * mHeight
                val ratio = rectArea.toFloat() / screenArea
                L.d("ratio -> $ratio")
                when {
                    // A ratio of exactly 0 (an empty rectangle) skips this branch and falls
                    // through to startCounter.
                    ratio > 0 && ratio < 0.3f -> {
                        runOnUiThread { hint_text.setText("您可以再靠近点哦") }
                        stopCounter()
                    }

                    ratio >= 0.6f -> {
                        runOnUiThread { hint_text.setText("您可以稍微离远一些哦") }
                        stopCounter()
                    }

                    else -> {
                        startCounter()
                    }
                }

            }

            else -> {
                stopCounter()
                runOnUiThread {
                    hint_text.setText("您想用多个人来考我吗？")
                }
            }
        }
    }

    /**
     * Does nothing while a countdown is already running, so the frames that follow do not restart
     * it.
     */
    private fun startCounter() {
        if (!hasStart) {
            hasStart = true
            // The subject carries only the -1 stop signal; the interval supplies the ticks 0, 1, 2
            // ….
            counterDisposable = subject.mergeWith(Observable.interval(1, TimeUnit.SECONDS))
                    // a -1 pushed by stopCounter() ends the countdown
                    .takeWhile { n -> n != -1L }
                    .take(count + 1)
                    .map {
                        count - it
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<Any>() {
                        override fun onNext(it: Any) {
                            (it as Number).toLong().run {
                                hint_text.setText("请稍候... $this")
                                L.d("----> $this , hasStart -> ${hasStart}")
                                // hasStart is checked again because stopCounter may have run
                                // between the tick and its delivery on the main thread.
                                if (this == 0L && hasStart) {

                                    mCamera?.takePicture(null, null, object : Camera.PictureCallback {
                                        override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
                                            try {
                                                val imageFile = File(filesDir, "COLLECT_${System.currentTimeMillis()}.jpg")
                                                // Writes the camera's JPEG first so its rotation can
                                                // be read from the file.
                                                imageFile.writeBytes(data!!)
                                                BitmapFileHelper.scanFile(this@CameraPreviewActivity, imageFile.path)
                                                val degree = BitmapFileHelper.readDegree(imageFile.path)
                                                // Decodes, rotates by the read angle and re-encodes,
                                                // then overwrites the same file, so the returned
                                                // path points to an upright image.
                                                val imageBytes = BitmapFileHelper.toBytes(BitmapFileHelper.rotateBitmap(BitmapFactory.decodeByteArray(data, 0, data.size), degree, recycle = true), Bitmap.CompressFormat.JPEG)
                                                imageFile.writeBytes(imageBytes!!)
                                                // The real-name (universal) flow's screens have closed by now, so its photo
                                                // goes on to the collection, which answers their request.
                                                if (this@CameraPreviewActivity.intent.getBooleanExtra("isUniversal", false)) {
                                                    startActivity(Intent(this@CameraPreviewActivity.intent).setClass(this@CameraPreviewActivity, CollectActivity::class.java)
                                                            .putExtra("imagePath", imageFile.path).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
                                                }
                                                val intent = Intent().apply {
                                                    putExtra("imagePath", imageFile.path)
                                                }
                                                // Reached only when saving succeeds; on the failure
                                                // path below the activity finishes without setting a
                                                // result.
                                                setResult(Activity.RESULT_OK, intent)
                                                finish()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                toast("文件保存失败，请重试")
                                                finish()
                                            }

                                        }
                                    })

                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }

                        override fun onComplete() {
                            Log.d("counter", "onComplete: complete")
                        }

                    })
        }
    }

    /**
     * Pushes -1 only while a countdown is subscribed to the subject, which makes takeWhile end it.
     */
    private fun stopCounter() {
        if (subject.hasObservers()) {
            subject.onNext(-1)
            subject.unsubscribeOn(AndroidSchedulers.mainThread())
        }
        // Cleared even when no countdown ran, so the next good frame can start one.
        hasStart = false
    }

    /**
     * Returns false so the touch is not consumed after focusing.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        try {
            CameraHelper.touchFocus(mCamera, event, v, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    private val engine = AFT_FSDKEngine()
    private val version = AFT_FSDKVersion()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Extra "Camera" equal to 0 selects the back camera with 90° rotation; any other value,
        // including a missing extra, selects the front camera with 270°.
        mCameraID = if (intent.getIntExtra("Camera", 1) == 0) Camera.CameraInfo.CAMERA_FACING_BACK else Camera.CameraInfo.CAMERA_FACING_FRONT
        val mOrient = if (intent.getIntExtra("Camera", 1) == 0) 90 else 270
        mFormat = ImageFormat.NV21
        val mRotate = mOrient
        setContentView(R.layout.activity_recognize_camera_preview)
        glsurfaceView.setOnTouchListener(this)
        surfaceView.setOnCameraListener(this)
        // The mirror flag is true for the front camera, and the same rotation applies to the drawn
        // face boxes.
        surfaceView.setupGLSurafceView(glsurfaceView, true, mCameraID != Camera.CameraInfo.CAMERA_FACING_BACK, mRotate)
        surfaceView.debug_print_fps(true, false)
        // Must run before the first preview frame, because onPreview calls the detector on this
        // engine.
        L.d("AFT_FSDK_InitialFaceEngine = " + engine.AFT_FSDK_InitialFaceEngine("YOUR_APP_ID", "YOUR_FT_SDK_KEY", 5, 16, 5).code)

        val err = engine.AFT_FSDK_GetVersion(version)
        L.d(("AFT_FSDK_GetVersion : " + version).toString() + "," + err.code)
    }

    /**
     * Disposing ends any countdown before a picture can be taken, and resetting the flag lets a
     * new one start after resume.
     */
    override fun onPause() {
        super.onPause()
        counterDisposable?.dispose()
        hasStart = false
    }

    /**
     * Releases the engine that onCreate initialized; no detection can follow.
     */
    override fun onDestroy() {
        super.onDestroy()
        engine.AFT_FSDK_UninitialFaceEngine()
    }

}
