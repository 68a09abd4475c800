/*
 * Hand-written stand-in for the Kotlin Android Extensions (kotlinx.android.synthetic) view
 * properties of layout activity_recognize_camera_preview, which the Gradle-only plugin would generate.
 */
package kotlinx.android.synthetic.main.activity_recognize_camera_preview

import android.app.Activity
import android.widget.TextView
import com.calvatix.socialsecurity_recognize.R
import com.guo.android_extend.widget.CameraGLSurfaceView
import com.guo.android_extend.widget.CameraSurfaceView

val Activity.surfaceView: CameraSurfaceView get() = findViewById(R.id.surfaceView)
val Activity.glsurfaceView: CameraGLSurfaceView get() = findViewById(R.id.glsurfaceView)
val Activity.hint_text: TextView get() = findViewById(R.id.hint_text)
