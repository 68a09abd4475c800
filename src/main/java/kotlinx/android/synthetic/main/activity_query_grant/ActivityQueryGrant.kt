/*
 * Hand-written stand-in for the Kotlin Android Extensions (kotlinx.android.synthetic) view
 * properties of layout activity_query_grant, which the Gradle-only plugin would generate.
 */
package kotlinx.android.synthetic.main.activity_query_grant

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import com.calvatix.ijj.modulequery.R

/**
 * Each property is a getter that calls findViewById on every read, so no view is cached and a view
 * is found only once the activity's content holds this layout. The declared type is the one the
 * generic findViewById is asked for, and nothing here checks it.
 */
val Activity.query_grant_year_selector: Spinner get() = findViewById(R.id.query_grant_year_selector)
val Activity.query_grant_current_time: TextView get() = findViewById(R.id.query_grant_current_time)
val Activity.query_grant_way: TextView get() = findViewById(R.id.query_grant_way)
val Activity.query_grant_amount: TextView get() = findViewById(R.id.query_grant_amount)
val Activity.query_grant_content_contaienr: View get() = findViewById(R.id.query_grant_content_contaienr)
val Activity.query_grant_empty_page_container: View get() = findViewById(R.id.query_grant_empty_page_container)
/**
 * The type is the support-library RecyclerView from the android.support.v7 import, so the layout's
 * view must be of that class when this is read.
 */
val Activity.query_grant_record_list: RecyclerView get() = findViewById(R.id.query_grant_record_list)
