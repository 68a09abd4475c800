/*
 * Defines the presenter–view contract for the pay queries. Each presenter load method has a show
 * method of the same name on the view, which receives its nullable result. The view also supplies
 * the user's identity values.
 */
package com.calvatix.ijj.modulequery.flow.pay

import com.calvatix.ijj.module_common.base.BaseMvpPresenter
import com.calvatix.ijj.module_common.base.BaseMvpView
import com.calvatix.ijj.modulequery.data.bean.MedicinePayStatus
import com.calvatix.ijj.modulequery.data.bean.PayRecord
import com.calvatix.ijj.modulequery.data.bean.PayStatus
import com.calvatix.ijj.modulequery.data.bean.StaffPayRecord
import com.calvatix.ijj.modulequery.data.bean.StaffUserInfo

object PayContact {

    interface Presenter : BaseMvpPresenter<View> {

        /**
         * Three of the five load methods take an insuranceType string; the pension and medical
         * state loads take none.
         */
        fun loadPensionList(insuranceType: String)

        fun loadStaffState(insuranceType: String)

        fun loadPensionState()

        fun loadMedicalState()

        fun loadStaffRecordList(insuranceType: String)

    }

    interface View : BaseMvpView {

        /**
         * The identity getters return nullable values, so callers must handle null.
         */
        fun loadIdNumberEnc(): String?

        fun loadUserId(): Long?

        fun loadUserName(): String?

        fun showPensionList(data: ArrayList<PayRecord>?)

        fun showStaffState(data: StaffUserInfo?)

        fun showPensionState(data: PayStatus?)

        fun showMedicalState(data: MedicinePayStatus?)

        fun showStaffRecordList(data: ArrayList<StaffPayRecord>?)

    }


}
