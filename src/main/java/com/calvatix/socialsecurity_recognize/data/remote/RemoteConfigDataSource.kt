/*
 * Sends configuration and authentication-status requests to the server and hands each reply to the
 * caller's RxJava observer. Every method reads the base URL from AppSession on each call, appends
 * the same mobile path, creates an ApiService instance and passes the resulting stream with the
 * observer to ApiManager.execute. Two methods give the observer the whole ResponseEntity, while
 * the other four first map it through a private Function that turns it into its payload type. No
 * state is kept between calls.
 */
package com.calvatix.socialsecurity_recognize.data.remote

import android.support.v4.util.ArrayMap
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.HttpResultFunc
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.data.ConfigDataSource
import com.calvatix.socialsecurity_recognize.data.api.ApiService
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig
import com.calvatix.socialsecurity_recognize.data.bean.ResultStatus
import com.calvatix.socialsecurity_recognize.data.bean.TypedAuthStatus
import io.reactivex.Observer
import io.reactivex.functions.Function

/**
 * Config数据源（远程）
 */
class RemoteConfigDataSource: ConfigDataSource {

    /**
     * 认证配置点请求
     */
    override fun loadAuthenticateConfig(queryMap: ArrayMap<String, Any>, observer: Observer<ResponseEntity<GlobalConfig>>) {
        // The observer gets the whole ResponseEntity, so it has to read the response status and
        // payload itself, unlike the mapped calls below.
        ApiManager.execute(ApiManager.createService(AppSession.getInstance().baseUrl+"/foundation/v1.0/mobile/", ApiService::class.java).authenticateConfig(queryMap = queryMap), observer)
    }

    /**
     * 加载批次时间信息
     */
    override fun loadAuthTimeByCounty(queryMap: ArrayMap<String,Any>, observer: Observer<AuthTime>) {
        // map(AuthTimeFunc()) runs inside the stream before ApiManager.execute subscribes, so the
        // observer receives only AuthTime, and anything the function throws reaches the observer's
        // onError.
        ApiManager.execute(ApiManager.createService(AppSession.getInstance().baseUrl+"/foundation/v1.0/mobile/",ApiService::class.java).authTimeByCounty(queryMap = queryMap).map(AuthTimeFunc()),observer)
    }

    /**
     * 加载该地认证批次的周期
     */
    override fun loadAuthCycleByCounty(query:ArrayMap<String,Any>, observer: Observer<Any>){
        // The payload is passed on as Any, so the observer must cast it to whatever shape the
        // cycle data has.
        ApiManager.execute(ApiManager.createService(AppSession.getInstance().baseUrl+"/foundation/v1.0/mobile/",ApiService::class.java).authCycleByCounty(queryMap = query)
            .map(AnyFunc()),observer)
    }

    /**
     * 该用户扫描拍照等信息是否完整
     */
    override fun isPerfect(idNumberEnc:String, observer: Observer<Boolean>){
        // Takes the encrypted ID number as its only argument instead of a query map, and maps the
        // reply to a plain Boolean.
        ApiManager.execute(ApiManager.createService(AppSession.getInstance().baseUrl+"/foundation/v1.0/mobile/",ApiService::class.java)
            .isPerfect(idNumberEnc = idNumberEnc)
            .map(BooleanFunc()),observer)
    }


    /**
     * 该用户批次信息（包含是否已认证）
     */
    override fun loadAuthenticateStatus(queryMap:ArrayMap<String,Any>, observer: Observer<ResponseEntity<List<TypedAuthStatus>>>){
        // Like the config call, this passes the unmapped ResponseEntity holding the status list to
        // the observer.
        ApiManager.execute(ApiManager.createService(AppSession.getInstance().baseUrl+"/foundation/v1.0/mobile/", ApiService::class.java).authenticateStatus(queryMap = queryMap), observer)
    }


    /**
     * 加载认证结果状态
     */
    override fun loadResultStatus(queryMap:ArrayMap<String, Any>,observer: Observer<ResultStatus>) {
        ApiManager.execute(ApiManager.createService(AppSession.getInstance().baseUrl+"/foundation/v1.0/mobile/",ApiService::class.java).resultStatus(queryMap = queryMap).map(ResultStatusFunc()),observer)

    }



    /**
     * These four converters fix HttpResultFunc's type parameter to a single payload type so that
     * it matches the Function that map expects, and each call to apply creates a new
     * HttpResultFunc.
     */
    private class BooleanFunc : Function<ResponseEntity<Boolean>, Boolean> {
        @Throws(Exception::class)
        override fun apply(result: ResponseEntity<Boolean>): Boolean {
            return HttpResultFunc<Boolean>().apply(result)
        }
    }

    private class AuthTimeFunc: Function<ResponseEntity<AuthTime>,AuthTime>{
        @Throws(Exception::class)
        override fun apply(result: ResponseEntity<AuthTime>): AuthTime {
            return HttpResultFunc<AuthTime>().apply(result)
        }
    }

    private class ResultStatusFunc:Function<ResponseEntity<ResultStatus>,ResultStatus>{
        @Throws(Exception::class)
        override fun apply(result: ResponseEntity<ResultStatus>): ResultStatus {
            return HttpResultFunc<ResultStatus>().apply(result)
        }

    }
    /**
     * Uses Any because the payload type for the cycle data is not fixed here.
     */
    private class AnyFunc:Function<ResponseEntity<Any>,Any>{
        @Throws(Exception::class)
        override fun apply(result: ResponseEntity<Any>): Any {
            return HttpResultFunc<Any>().apply(result)
        }

    }

}
