/*
 * Asks the query repository for the user's authentication cycle and authentication records, and
 * routes each reply to the attached view by result code. Each method builds a ResponseObserver
 * whose callback branches on resultCode, then hands it to a newly created QueryRepository, so
 * results arrive through the callback rather than a return value. Every view call uses a safe
 * call, so a reply that arrives after the view is gone is dropped.
 */
package com.calvatix.ijj.modulequery.flow.authenticate

import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.social.module_common.getApiExceptionMessage
import com.calvatix.ijj.modulequery.data.repository.QueryRepository
import com.calvatix.ijj.modulequery.data.bean.AuthCycle
import com.calvatix.ijj.modulequery.data.bean.AuthRecord

class AuthPresenter : BaseMvpPresenterImpl<AuthContact.View>(), AuthContact.Presenter {

    override fun queryAuthTime() {
        val responseObserver = ResponseObserver<ResponseEntity<AuthCycle>>(
            view?.getContext(), false) {
            when (it.resultCode) {
                0 -> view?.showAuthTime(it.data)
                // 3012: the user has not been authenticated
                3012 -> view?.showNotAuthUser()
                else -> view?.showMessage(getApiExceptionMessage(it))
            }
        }
        QueryRepository().fetchAuthCycle(responseObserver)
    }

    override fun loadAuthRecords() {
        val responseObserver = ResponseObserver<ResponseEntity<ArrayList<AuthRecord>>>(
            view?.getContext(), false) {
            // Unlike queryAuthTime, no nonzero code is singled out here, and failures go to
            // showError instead of showMessage.
            when (it.resultCode) {
                0 -> view?.showAuthRecords(it.data)
                else -> view?.showError(getApiExceptionMessage(it))
            }
        }
        QueryRepository().fetchAuthRecords(responseObserver)
    }
}
