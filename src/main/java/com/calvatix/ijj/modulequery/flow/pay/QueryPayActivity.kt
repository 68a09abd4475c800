package com.calvatix.ijj.modulequery.flow.pay

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.calvatix.ijj.module_common.base.BaseActivity
import com.calvatix.ijj.module_common.base.BaseRecyclerAdapter
import com.calvatix.ijj.modulequery.QueryConstants
import com.calvatix.ijj.modulequery.R
import com.calvatix.ijj.modulequery.UserSession
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory
import com.calvatix.ijj.modulequery.data.bean.MedicinePayStatus
import com.calvatix.ijj.modulequery.data.bean.PayRecord
import com.calvatix.ijj.modulequery.data.bean.PayStatus
import com.calvatix.ijj.modulequery.data.bean.StaffPayRecord
import com.calvatix.ijj.modulequery.data.bean.StaffUserInfo

/**
 * Pay state and pay records of one insurance type ("insuranceCategory") for the queried person.
 * The pension (pageType 0) and medical (pageType 1) categories use the residents' queries; the
 * maternity, work-injury and unemployment types (pageType 2 to 4) are urban employees' insurance.
 */
class QueryPayActivity : BaseActivity<PayContact.View, PayPresenter>(), PayContact.View {

    override var mPresenter: PayPresenter = PayPresenter()

    private lateinit var statusView: TextView
    private lateinit var summaryView: TextView
    private lateinit var recordList: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_pay)
        val pageType = intent.getIntExtra("pageType", 0)
        val category = intent.getSerializableExtra("insuranceCategory") as InsuranceCategory
        initTitle(QueryConstants.QUERY_MAIN_CATEGORY[pageType])
        findViewById<TextView>(R.id.query_pay_insurance_name).text = category.insuranceName
        statusView = findViewById(R.id.query_pay_status)
        summaryView = findViewById(R.id.query_pay_summary)
        recordList = findViewById(R.id.query_pay_record_list)
        recordList.layoutManager = LinearLayoutManager(this)

        val insuranceType = category.insuranceType ?: ""
        if (pageType == 0 || pageType == 1) {
            if (pageType == 0) mPresenter.loadPensionState() else mPresenter.loadMedicalState()
            mPresenter.loadPensionList(insuranceType)
        } else {
            findViewById<TextView>(R.id.query_pay_column_second).text = "单位缴纳（元）"
            mPresenter.loadStaffState(insuranceType)
            mPresenter.loadStaffRecordList(insuranceType)
        }
    }

    private fun usesRelative() = UserSession.getInstance().bindWho != null && UserSession.getInstance().loggedIn == true

    override fun loadIdNumberEnc(): String? =
            if (usesRelative()) UserSession.getInstance().bindWho.idNumberEnc else UserSession.getInstance().userInfo?.idNumberEnc

    override fun loadUserId(): Long? =
            if (usesRelative()) UserSession.getInstance().bindWho.bindUserId else UserSession.getInstance().userInfo?.userId

    override fun loadUserName(): String? =
            if (usesRelative()) UserSession.getInstance().bindWho.userName else UserSession.getInstance().userInfo?.userName

    override fun showPensionState(data: PayStatus?) {
        statusView.text = "${data?.payYear ?: "/"}年：${data?.payViewStatus ?: "—"}"
        summaryView.text = "账户余额：${data?.balance?.toPlainString() ?: "—"}元    累计缴费：${data?.payYearTotal ?: 0}年"
    }

    override fun showMedicalState(data: MedicinePayStatus?) {
        statusView.text = "${data?.payYear ?: "/"}年：${data?.payViewStatus ?: "—"}"
        summaryView.text = "累计缴费：${data?.payYearTotal ?: 0}年    共${data?.payMoneyTotal?.toPlainString() ?: "—"}元"
    }

    override fun showStaffState(data: StaffUserInfo?) {
        statusView.text = "${data?.unitName ?: "—"}：${data?.payViewStatus ?: "—"}"
        summaryView.text = "账户余额：${data?.balance?.toPlainString() ?: "—"}元    累计缴费：${data?.payMonthTotal ?: 0}月"
    }

    override fun showPensionList(data: ArrayList<PayRecord>?) {
        recordList.adapter = BaseRecyclerAdapter(R.layout.pay_record_item, data ?: arrayListOf()) { view, record, _ ->
            view.findViewById<TextView>(R.id.pay_record_item_month).text = "${record.payYear}年"
            view.findViewById<TextView>(R.id.pay_record_item_come_in_amount).text = record.totalMoney?.toPlainString() ?: "—"
            view.findViewById<TextView>(R.id.pay_record_item_person_amount).text = record.payMoney?.toPlainString() ?: "—"
        }
    }

    override fun showStaffRecordList(data: ArrayList<StaffPayRecord>?) {
        recordList.adapter = BaseRecyclerAdapter(R.layout.pay_record_item, data ?: arrayListOf()) { view, record, _ ->
            view.findViewById<TextView>(R.id.pay_record_item_month).text = record.payYearMonth ?: "—"
            view.findViewById<TextView>(R.id.pay_record_item_come_in_amount).text = record.unitPayMoney?.toPlainString() ?: "—"
            view.findViewById<TextView>(R.id.pay_record_item_person_amount).text = record.userPayMoney?.toPlainString() ?: "—"
        }
    }
}
