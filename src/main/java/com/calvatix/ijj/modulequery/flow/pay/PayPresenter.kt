package com.calvatix.ijj.modulequery.flow.pay

import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.modulequery.data.repository.QueryRepository
import com.calvatix.social.module_common.getApiExceptionMessage

/**
 * Loads the pay state and pay records of the queried person (self or the bound relative) through
 * QueryRepository; a non-zero result code is shown as a message.
 */
class PayPresenter : BaseMvpPresenterImpl<PayContact.View>(), PayContact.Presenter {

    override fun loadPensionList(insuranceType: String) {
        QueryRepository().fetchPayRecords(insuranceType, ResponseObserver(view?.context, true) {
            when (it.resultCode) {
                0 -> view?.showPensionList(it.data)
                else -> view?.showMessage(getApiExceptionMessage(it))
            }
        })
    }

    override fun loadStaffState(insuranceType: String) {
        QueryRepository().fetchStaffUserInfo(insuranceType, ResponseObserver(view?.context, false) {
            when (it.resultCode) {
                0 -> view?.showStaffState(it.data)
                else -> view?.showMessage(getApiExceptionMessage(it))
            }
        })
    }

    override fun loadPensionState() {
        QueryRepository().fetchPayStatus(ResponseObserver(view?.context, false) {
            when (it.resultCode) {
                0 -> view?.showPensionState(it.data)
                else -> view?.showMessage(getApiExceptionMessage(it))
            }
        })
    }

    override fun loadMedicalState() {
        QueryRepository().fetchMedicinePayStatus(ResponseObserver(view?.context, false) {
            when (it.resultCode) {
                0 -> view?.showMedicalState(it.data)
                else -> view?.showMessage(getApiExceptionMessage(it))
            }
        })
    }

    override fun loadStaffRecordList(insuranceType: String) {
        QueryRepository().fetchStaffPayRecords(insuranceType, ResponseObserver(view?.context, true) {
            when (it.resultCode) {
                0 -> view?.showStaffRecordList(it.data)
                else -> view?.showMessage(getApiExceptionMessage(it))
            }
        })
    }
}
