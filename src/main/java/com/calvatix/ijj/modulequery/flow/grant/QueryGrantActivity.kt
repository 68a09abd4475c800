/*
 * Shows a user's grants: the current authentication period, a summary of grant count and total
 * amount, and a monthly record list filtered by year. onCreate asks GrantPresenter for the period,
 * the summary and the current year's records. The presenter answers through this class's
 * GrantContact.View methods. A year spinner reloads records for another year, and each answer
 * replaces the list's adapter.
 */
package com.calvatix.ijj.modulequery.flow.grant

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.calvatix.ijj.modulequery.QueryConstants
import com.calvatix.ijj.modulequery.R
import com.calvatix.ijj.modulequery.data.bean.AuthCycle
import com.calvatix.ijj.modulequery.data.bean.GrantRecord
import com.calvatix.ijj.modulequery.data.bean.GrantSummary
import com.calvatix.ijj.module_common.base.BaseActivity
import com.calvatix.ijj.module_common.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.activity_query_grant.*
import java.util.ArrayList
import java.util.Calendar

class QueryGrantActivity : BaseActivity<GrantContact.View, GrantPresenter>(), GrantContact.View {

    override var mPresenter: GrantPresenter = GrantPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_grant)
        // With no extra, pageType defaults to 0, which selects the first title in
        // QUERY_MAIN_CATEGORY.
        val pageType = intent.getIntExtra("pageType", 0)
        initTitle(QueryConstants.QUERY_MAIN_CATEGORY[pageType])

        mPresenter.queryAuthTime()
        mPresenter.loadGrantSummary()

        // The current year and the ten years before it
        val currentYear = Calendar.getInstance()[Calendar.YEAR]
        val years: ArrayList<Int> = arrayListOf()
        // 0..10 is inclusive, so for a current year Y the list holds eleven years, from Y down to
        // Y-10, newest first. Spinner position 0 is therefore the current year.
        for (n in 0..10) {
            years.add(currentYear - n)
        }
        query_grant_year_selector.adapter = ArrayAdapter(this,
                                                         android.R.layout
                                                                 .simple_spinner_dropdown_item,
                                                         android.R.id.text1, years)
        query_grant_year_selector.onItemSelectedListener = object : AdapterView
        .OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, position:
            Int, id:
            Long) {
                // position indexes the same list the adapter shows, so the selected year is sent
                // as a string.
                mPresenter.loadGrantRecord(years[position].toString())
            }

        }
        mPresenter.loadGrantRecord(currentYear.toString())
    }

    override fun showAuthTime(data: AuthCycle?) {
        // A null data makes the safe call yield null, which falls to else and shows a dash. The
        // month cycle shows year and month, and the year cycle shows only the year.
        when (data?.cycle) {
            "月" -> {
                query_grant_current_time.text = "${data.authYear}年${data.authMonth}月"
            }
            "年" -> {
                query_grant_current_time.text = "${data.authYear}年"
            }
            else -> {
                query_grant_current_time.text = "—"
            }
        }
    }

    override fun showNotAuthUser() {
        query_grant_content_contaienr.visibility = View.GONE
        query_grant_empty_page_container.visibility = View.VISIBLE
    }

    override fun showGrantSummary(data: GrantSummary?) {
        // A null summary or null field shows a dash instead of a value.
        query_grant_way.text = data?.grantNumber?.let { "${it}次" } ?: "—"
        query_grant_amount.text = data?.grantMoneyTotal?.let {
            "${it}元"
        } ?: "—"
    }

    override fun showGrantList(data: ArrayList<GrantRecord>?) {
        query_grant_record_list.apply {
            layoutManager = LinearLayoutManager(this@QueryGrantActivity)
            setHasFixedSize(false)
            itemAnimator = DefaultItemAnimator()
            // A null list becomes an empty one, and RecordBinder fills each row.
            adapter = BaseRecyclerAdapter(R.layout.pay_record_item, data ?: arrayListOf(),
                                          RecordBinder)
        }
    }
}
