/*
 * Fetches the grant summary, the authorization cycle and yearly grant records through a new
 * QueryRepository on each call, and routes each response to the view by result code. Code 0 passes
 * the data to a show method; any other code becomes a message from getApiExceptionMessage, apart
 * from the 3012 branches.
 */
package com.calvatix.ijj.modulequery.flow.grant

import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl
import com.calvatix.social.module_common.getApiExceptionMessage
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.modulequery.data.repository.QueryRepository

class GrantPresenter : BaseMvpPresenterImpl<GrantContact.View>(), GrantContact.Presenter {

    override fun loadGrantSummary() {
        // Every view call is a safe call, so a response that arrives while no view is attached
        // shows nothing.
        QueryRepository().fetchGrantSummary(ResponseObserver(view?.context, false) {
            when (it.resultCode) {
                0 -> {
                    view?.showGrantSummary(it.data)
                }
                // Result code 3012 is routed to showNotAuthUser instead of a toast; loadGrantRecord has
                // no such branch, so there it ends up as a toast.
                3012 -> {
                    view?.showNotAuthUser()
                }
                else -> {
                    view?.showMessage(getApiExceptionMessage(it))
                }
            }
        })
    }

    override fun queryAuthTime() {
        // Same routing as loadGrantSummary, including sending 3012 to showNotAuthUser.
        QueryRepository().fetchAuthCycle(ResponseObserver(view?.context, false) {
            when (it.resultCode) {
                0 -> {
                    view?.showAuthTime(it.data)
                }
                3012 -> {
                    view?.showNotAuthUser()
                }
                else -> {
                    view?.showMessage(getApiExceptionMessage(it))
                }
            }
        })
    }

    override fun loadGrantRecord(year: String) {
        // The year string goes to the repository unchanged, and only code 0 counts as success
        // here.
        QueryRepository().fetchGrantRecords(year, ResponseObserver(view?.context, false) {
            when (it.resultCode) {
                0 -> {
                    view?.showGrantList(it.data)
                }
                else -> {
                    view?.showMessage(getApiExceptionMessage(it))
                }
            }
        })
    }

}
