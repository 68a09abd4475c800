package com.calvatix.socialsecurity_recognize.data.api

import android.support.v4.util.ArrayMap
import com.calvatix.ijj.module_common.bean.AgentMember
import com.calvatix.ijj.module_common.bean.ResponseEntity
import com.calvatix.socialsecurity_recognize.AppSession
import com.calvatix.socialsecurity_recognize.data.bean.AuthTime
import com.calvatix.socialsecurity_recognize.data.bean.GlobalConfig
import com.calvatix.socialsecurity_recognize.data.bean.ResultStatus
import com.calvatix.socialsecurity_recognize.data.bean.TypedAuthStatus
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The recognition module's calls on the route's server (base: route url + /foundation/v1.0/mobile/).
 * Calls that take no token carry the session's token.
 */
interface ApiService {

    /** The authenticated members of a year. */
    @GET("api/auth/{authYear}")
    fun getAuthenticateRecords(@Header("Authorization") token: String?,
                               @Path("authYear") year: String): Observable<ResponseEntity<ArrayList<AgentMember>>>

    /** The authentication config of the user (query: isAgent, agentUserId for an agent's member). */
    @GET("api/auth/config")
    fun authenticateConfig(@Header("Authorization") token: String? = AppSession.getInstance().token,
                           @QueryMap queryMap: ArrayMap<String, Any>): Observable<ResponseEntity<GlobalConfig>>

    @GET("api/auth/authTime")
    fun authTimeByCounty(@Header("Authorization") token: String? = AppSession.getInstance().token,
                         @QueryMap queryMap: ArrayMap<String, Any>): Observable<ResponseEntity<AuthTime>>

    @GET("api/auth/authCycle")
    fun authCycleByCounty(@Header("Authorization") token: String? = AppSession.getInstance().token,
                          @QueryMap queryMap: ArrayMap<String, Any>): Observable<ResponseEntity<Any>>

    /** Whether the user's ID card photos and face collection are complete. */
    @GET("api/userImage/isPerfect")
    fun isPerfect(@Header("Authorization") token: String? = AppSession.getInstance().token,
                  @Query("idNumberEnc") idNumberEnc: String): Observable<ResponseEntity<Boolean>>

    @GET("api/auth/authStatus")
    fun authenticateStatus(@Header("Authorization") token: String? = AppSession.getInstance().token,
                           @QueryMap queryMap: ArrayMap<String, Any>): Observable<ResponseEntity<List<TypedAuthStatus>>>

    @GET("api/auth/resultStatus")
    fun resultStatus(@Header("Authorization") token: String? = AppSession.getInstance().token,
                     @QueryMap queryMap: ArrayMap<String, Any>): Observable<ResponseEntity<ResultStatus>>

    /** The urls of the ID card photos: {idNumberFaceImageUrl, idNumberNationalUrl, relatives, isAgent?, userId?}. */
    @POST("api/userImage/uploadIdCard")
    fun submitIdCardInfo(@Header("Authorization") token: String? = AppSession.getInstance().token,
                         @Body params: ArrayMap<String, Any?>): Observable<ResponseEntity<Any>>

    /** A face collection: the collected photos and the person's data; answers the collection's id. */
    @POST("api/collect")
    fun postCollectData(@Header("Authorization") token: String?,
                        @Body params: ArrayMap<String, Any?>): Observable<ResponseEntity<Long>>

    /** A face collection of the real-name flow (also for relatives); answers the collection's id. */
    @POST("api/collect/universal")
    fun postUniversalCollectData(@Header("Authorization") token: String?,
                                 @Body params: ArrayMap<String, Any?>): Observable<ResponseEntity<Long>>

    /** An authentication photo with the photo it is compared with; answers the authentication's id. */
    @POST("api/auth/authUpload")
    fun uploadPass(@Header("Authorization") token: String? = AppSession.getInstance().token,
                   @Body params: ArrayMap<String, Any?>): Observable<ResponseEntity<Any>>

    /** The face photo of a person whose card was read over NFC: {city, collectImageUrl, county, idNumber, province, userName}. */
    @POST("api/identityUserCollect")
    fun request(@Header("Authorization") token: String? = AppSession.getInstance().token,
                @Body params: ArrayMap<String, String>): Observable<ResponseEntity<Any>>
}
