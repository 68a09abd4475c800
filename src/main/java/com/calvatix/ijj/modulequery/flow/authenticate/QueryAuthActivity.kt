/*
 * On create the screen sets its title from the page type, prepares the record list and asks the
 * presenter for both the current period and the history. The presenter answers through the View
 * methods. showAuthTime formats the period by cycle: "月" joins the year and month with 年 and 月,
 * "年" shows the year only, and any other cycle, or no data, shows a dash. showNotAuthUser swaps
 * the content for the empty page.
 */
package com.calvatix.ijj.modulequery.flow.authenticate

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.calvatix.ijj.module_common.base.BaseActivity
import com.calvatix.ijj.module_common.base.BaseRecyclerAdapter
import com.calvatix.ijj.modulequery.QueryConstants
import com.calvatix.ijj.modulequery.R
import com.calvatix.ijj.modulequery.data.bean.AuthCycle
import com.calvatix.ijj.modulequery.data.bean.AuthRecord

/**
 * Retirement certification of the queried person: the current certification period and state,
 * and the past certifications.
 */
class QueryAuthActivity : BaseActivity<AuthContact.View, AuthPresenter>(), AuthContact.View {

    /**
     * Made when the activity is constructed, so the presenter exists before onCreate starts its
     * queries.
     */
    override var mPresenter: AuthPresenter = AuthPresenter()

    private lateinit var recordList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_auth)
        // Page type 5 is used when the extra is missing; the value indexes QUERY_MAIN_CATEGORY for
        // the title.
        initTitle(QueryConstants.QUERY_MAIN_CATEGORY[intent.getIntExtra("pageType", 5)])
        recordList = findViewById(R.id.query_auth_record_list)
        recordList.layoutManager = LinearLayoutManager(this)

        // The layout and the list are set up first because both answers write into these views.
        mPresenter.queryAuthTime()
        mPresenter.loadAuthRecords()
    }

    override fun showAuthTime(data: AuthCycle?) {
        findViewById<TextView>(R.id.query_auth_current_time).text = when (data?.cycle) {
            "月" -> "${data.authYear}年${data.authMonth}月"
            "年" -> "${data.authYear}年"
            else -> "—"
        }
        findViewById<TextView>(R.id.query_auth_status).text = data?.authStatusName ?: "—"
        // The period is the start and end times joined by "--", or a dash when there is no start
        // time.
        findViewById<TextView>(R.id.query_auth_period).text =
                if (data?.startTime == null) "—" else "${data.startTime}--${data.endTime}"
    }

    override fun showNotAuthUser() {
        findViewById<View>(R.id.query_auth_content_container).visibility = View.GONE
        findViewById<View>(R.id.query_auth_empty_page_container).visibility = View.VISIBLE
    }

    override fun showAuthRecords(data: ArrayList<AuthRecord>?) {
        // The history reuses the pay record row: the month cell shows the period, the income cell
        // the status, and the personal amount cell is blanked. A null list shows as empty.
        recordList.adapter = BaseRecyclerAdapter(R.layout.pay_record_item, data ?: arrayListOf()) { view, record, _ ->
            view.findViewById<TextView>(R.id.pay_record_item_month).text = "${record.authYear}年${record.authMonth}月"
            view.findViewById<TextView>(R.id.pay_record_item_come_in_amount).text = record.authStatus ?: "—"
            view.findViewById<TextView>(R.id.pay_record_item_person_amount).text = ""
        }
    }

    /**
     * The contract's one-argument form; passing false keeps the screen open after the error is
     * shown.
     */
    override fun showError(error: String?) {
        showError(error, false)
    }
}
