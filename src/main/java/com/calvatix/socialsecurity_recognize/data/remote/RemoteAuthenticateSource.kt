/*
 * Fetches the list of authentication records for one year from the remote service and hands the
 * result to the caller's RxJava observer. The API client is built from the session base URL, and
 * the session token is sent with the request.
 */
package com.calvatix.socialsecurity_recognize.data.remote

import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.data.api.ApiService

import io.reactivex.Observer

/**
 * 远程数据源：认证记录
 */
class RemoteAuthenticateSource{
    /**
     * 获取认证列表
     */
    fun requestAuthenticateRecords(year: String, observer: Observer<ResponseEntity<ArrayList<AgentMember>>>) {
        // The session base URL must already be set; the !! throws if it is null.
        val service = AppSession.getInstance().baseUrl!! + "/foundation/v1.0/mobile/"
        val response = ApiManager.createService(service, ApiService::class.java)
            .getAuthenticateRecords(
                AppSession.getInstance().token,
                year
            )
        ApiManager.execute(response, observer)
    }
}
