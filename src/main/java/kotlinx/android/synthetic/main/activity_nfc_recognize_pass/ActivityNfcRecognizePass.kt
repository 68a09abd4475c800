/*
 * Hand-written stand-in for the Kotlin Android Extensions (kotlinx.android.synthetic) view
 * properties of layout activity_nfc_recognize_pass, which the Gradle-only plugin would generate.
 */
package kotlinx.android.synthetic.main.activity_nfc_recognize_pass

import android.app.Activity
import android.view.View
import com.calvatix.socialsecurity_recognize.R

val Activity.nfc_back_to_home: View get() = findViewById(R.id.nfc_back_to_home)
