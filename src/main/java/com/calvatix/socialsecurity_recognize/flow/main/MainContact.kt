package com.calvatix.socialsecurity_recognize.flow.main

import android.support.v4.util.ArrayMap
import com.calvatix.ijj.module_common.base.BaseMvpPresenter
import com.calvatix.ijj.module_common.base.BaseMvpView
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.CxjmUserInfo
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig

/**
 * The authentication screens and their presenter (MainPresenter).
 */
interface MainContact {

    interface View : BaseMvpView {
        /** The config answered by the server (null when there was none). */
        fun authenticateConfigLoaded(globalConfig: GlobalConfig?)

        /** Where to go for the user's level of resident insurance (nothing by default). */
        fun forwardByUserLevel(cxjmUserInfo: CxjmUserInfo?) {
        }

        /** The query of the user's place for the authentication period. */
        fun loadPlace(): ArrayMap<String, Any>

        fun showAuthTime(authTime: AuthTime)
    }

    interface Presenter : BaseMvpPresenter<View> {
        fun loadAuthenticateConfig(queryMap: ArrayMap<String, Any> = ArrayMap())

        fun loadAuthTimeByCounty()
    }
}
