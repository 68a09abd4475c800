package com.calvatix.ijj.modulequery.flow.authenticate

import com.calvatix.ijj.module_common.base.BaseMvpPresenter
import com.calvatix.ijj.module_common.base.BaseMvpView
import com.calvatix.ijj.modulequery.data.bean.AuthCycle
import com.calvatix.ijj.modulequery.data.bean.AuthRecord

/**
 * Contract between the retirement-certification screen and its presenter.
 */
object AuthContact {

    interface Presenter : BaseMvpPresenter<View> {

        fun queryAuthTime()

        fun loadAuthRecords()
    }

    interface View : BaseMvpView {

        fun showAuthTime(data: AuthCycle?)

        /**
         * The user has no retirement certification (result code 3012).
         */
        fun showNotAuthUser()

        fun showAuthRecords(data: ArrayList<AuthRecord>?)

        fun showError(error: String?)
    }
}
