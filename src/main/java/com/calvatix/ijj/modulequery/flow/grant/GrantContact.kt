package com.calvatix.ijj.modulequery.flow.grant

import com.calvatix.ijj.module_common.base.BaseMvpPresenter
import com.calvatix.ijj.module_common.base.BaseMvpView
import com.calvatix.ijj.modulequery.data.bean.AuthCycle
import com.calvatix.ijj.modulequery.data.bean.GrantRecord
import com.calvatix.ijj.modulequery.data.bean.GrantSummary

/**
 * Contract between the pension-grant screen and its presenter.
 */
object GrantContact {

    interface Presenter : BaseMvpPresenter<View> {

        fun loadGrantSummary()

        fun queryAuthTime()

        fun loadGrantRecord(year: String)
    }

    interface View : BaseMvpView {

        fun showAuthTime(data: AuthCycle?)

        /**
         * The user has no retirement certification (result code 3012).
         */
        fun showNotAuthUser()

        fun showGrantSummary(data: GrantSummary?)

        fun showGrantList(data: ArrayList<GrantRecord>?)
    }
}
