/*
 * Declares the callback-style contract for loading the authentication config, a county's
 * authentication time and cycle, whether a user's photos are complete, and authentication and
 * result status. Each call takes its query and an RxJava Observer that receives the result,
 * instead of returning it.
 */
package com.calvatix.socialsecurity_recognize.data

import android.support.v4.util.ArrayMap
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig
import com.calvatix.socialsecurity_recognize.data.bean.ResultStatus
import com.calvatix.socialsecurity_recognize.data.bean.TypedAuthStatus
import io.reactivex.Observer

/**
 * Where the authentication config and the user's authentication state come from.
 */
interface ConfigDataSource {

    fun loadAuthenticateConfig(queryMap: ArrayMap<String, Any>, observer: Observer<ResponseEntity<GlobalConfig>>)

    /**
     * Unlike loadAuthenticateConfig, the observer here gets the bare AuthTime, not the
     * ResponseEntity wrapper that ApiService.authTimeByCounty answers.
     */
    fun loadAuthTimeByCounty(queryMap: ArrayMap<String, Any>, observer: Observer<AuthTime>)

    fun loadAuthCycleByCounty(query: ArrayMap<String, Any>, observer: Observer<Any>)

    fun isPerfect(idNumberEnc: String, observer: Observer<Boolean>)

    fun loadAuthenticateStatus(queryMap: ArrayMap<String, Any>, observer: Observer<ResponseEntity<List<TypedAuthStatus>>>)

    fun loadResultStatus(queryMap: ArrayMap<String, Any>, observer: Observer<ResultStatus>)
}
