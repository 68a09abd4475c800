/*
 * Fills one grant row in the view the adapter passes in: a year-and-month label, a fixed status
 * label and the grant amount, each found by view id.
 */
package com.calvatix.ijj.modulequery.flow.grant

import android.view.View
import android.widget.TextView
import com.calvatix.ijj.modulequery.R
import com.calvatix.ijj.modulequery.data.bean.GrantRecord

internal object RecordBinder : ((View, GrantRecord, Int) -> Unit) {

    override fun invoke(view: View, grant: GrantRecord, adapterPosition: Int) {
        val yearValue = grant.grantYear
        val monetValue = grant.grantMonth
        view.findViewById<TextView>(R.id.pay_record_item_month).text = "${grant.grantYear}年${grant.grantMonth}月"
        view.findViewById<TextView>(R.id.pay_record_item_come_in_amount).text = "已发放"
        // A null amount shows a dash.
        view.findViewById<TextView>(R.id.pay_record_item_person_amount).text = grant.grantMoney?.toEngineeringString() ?: "—"
    }
}
