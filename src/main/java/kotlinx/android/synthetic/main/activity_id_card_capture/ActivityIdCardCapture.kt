/*
 * Hand-written stand-in for the Kotlin Android Extensions (kotlinx.android.synthetic) view
 * properties of layout activity_id_card_capture, which the Gradle-only plugin would generate.
 */
package kotlinx.android.synthetic.main.activity_id_card_capture

import android.app.Activity
import android.view.View
import com.calvatix.socialsecurity_recognize.R

val Activity.recognize_id_card_remark_action_confirm: View get() = findViewById(R.id.recognize_id_card_remark_action_confirm)
val Activity.recognize_id_card_remark_container: View get() = findViewById(R.id.recognize_id_card_remark_container)
val Activity.id_card_capture_tip_closer: View get() = findViewById(R.id.id_card_capture_tip_closer)
val Activity.id_card_capture_tip_container: View get() = findViewById(R.id.id_card_capture_tip_container)
