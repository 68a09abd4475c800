/*
 * Loads authentication settings and the county's auth times from a remote source and hands them to
 * the attached view. Each method first checks AppSession for a logged-in user; without one, it
 * shows a retry message and does not call the source. Replies come back through ResponseObserver
 * callbacks, which read the view again because it may have detached by then.
 */
package com.calvatix.socialsecurity_recognize.flow.main

import android.support.v4.util.ArrayMap
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.data.ConfigDataSource
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig
import com.calvatix.socialsecurity_recognize.data.remote.RemoteConfigDataSource
import com.calvatix.social.module_common.getApiExceptionMessage
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.base.BaseMvpPresenterImpl
import com.calvatix.ijj.module_common.bean.ResponseEntity

class MainPresenter : BaseMvpPresenterImpl<MainContact.View>(),
    MainContact.Presenter {

    private var configDataSource : ConfigDataSource =
        RemoteConfigDataSource()

    override fun loadAuthenticateConfig(queryMap: ArrayMap<String, Any>) {
        if (AppSession.getInstance().userInfo != null) {
            configDataSource.loadAuthenticateConfig(
                queryMap,
                ResponseObserver<ResponseEntity<GlobalConfig>>(view?.context, true) { t ->
                    when (t.resultCode) {
                        // Result code 0 passes the config data to the view. Any other code shows
                        // the API's error message, or a fixed fallback text when none can be
                        // extracted.
                        0 -> {
                            view?.authenticateConfigLoaded(t.data)
                        }
                        else -> view?.showError(getApiExceptionMessage(t) ?: "未知错误，请稍后重试", false)
                    }
                })
        } else {
            view?.run {
                showMessage("数据获取失败，请返回重试")
            }
        }
    }

    override fun loadAuthTimeByCounty() {
        // If no view is attached, nothing runs here, not even the message. loadAuthenticateConfig
        // differs: it still sends the request.
        view?.run {
            if (AppSession.getInstance().userInfo != null) {
                configDataSource.loadAuthTimeByCounty(
                    loadPlace(),
                    ResponseObserver<AuthTime>(context, true) {
                        view?.showAuthTime(it)
                    })
            } else {
                showMessage("数据获取失败，请返回重试")
            }
        }
    }
}
