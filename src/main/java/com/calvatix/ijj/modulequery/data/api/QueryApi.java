/*
 * Describes the query service's HTTP GET endpoints for Retrofit, each returning an RxJava
 * Observable of a ResponseEntity wrapper. Every call sends the token as the Authorization header.
 * Most also take a map whose entries become URL query parameters, and some put one argument into a
 * path segment. The paths have no leading slash, so they resolve under the base URL that the
 * caller gives ApiManager, and Retrofit requires that URL to end in a slash.
 */
package com.calvatix.ijj.modulequery.data.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.bean.MeBindWhoEntity;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.modulequery.data.bean.AuthCycle;
import com.calvatix.ijj.modulequery.data.bean.AuthRecord;
import com.calvatix.ijj.modulequery.data.bean.GrantRecord;
import com.calvatix.ijj.modulequery.data.bean.GrantSummary;
import com.calvatix.ijj.modulequery.data.bean.InsuranceCategory;
import com.calvatix.ijj.modulequery.data.bean.MedicinePayStatus;
import com.calvatix.ijj.modulequery.data.bean.PayRecord;
import com.calvatix.ijj.modulequery.data.bean.PayStatus;
import com.calvatix.ijj.modulequery.data.bean.StaffPayRecord;
import com.calvatix.ijj.modulequery.data.bean.StaffUserInfo;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface QueryApi {

    /**
     * This is the only endpoint with no query map, and the header value is passed on exactly as
     * given.
     */
    @GET("api/relatives/meBindWho")
    Observable<ResponseEntity<ArrayList<MeBindWhoEntity>>> getMeBindWho(@Header("Authorization") String token);

    @GET("api/pay/getInsuranceItem/{cateGoryId}")
    Observable<ResponseEntity<ArrayList<InsuranceCategory>>> getInsuranceItem(@Header("Authorization") String token,
                                                                              @Path("cateGoryId") int categoryId,
                                                                              @QueryMap ArrayMap<String, Object> map);

    @GET("api/getCxjmYanglaoUserInfo")
    Observable<ResponseEntity<PayStatus>> getYanglaoUserInfo(@Header("Authorization") String token,
                                                             @QueryMap ArrayMap<String, Object> map);

    /**
     * The type string is a path segment, so the caller's value chooses the resource; a value X
     * requests api/pay/X.
     */
    @GET("api/pay/{insuranceType}")
    Observable<ResponseEntity<ArrayList<PayRecord>>> getPayRecords(@Header("Authorization") String token,
                                                                   @Path("insuranceType") String type,
                                                                   @QueryMap ArrayMap<String, Object> map);

    @GET("api/getCxjmYiLiaoUserInfo")
    Observable<ResponseEntity<MedicinePayStatus>> getYiliaoUserInfo(@Header("Authorization") String token,
                                                                    @QueryMap ArrayMap<String, Object> map);

    /**
     * Has the same shape as getPayRecords, but under the api/czzg/pay prefix and with
     * StaffPayRecord elements.
     */
    @GET("api/czzg/pay/{insuranceType}")
    Observable<ResponseEntity<ArrayList<StaffPayRecord>>> getStaffPayRecords(@Header("Authorization") String token,
                                                                             @Path("insuranceType") String type,
                                                                             @QueryMap ArrayMap<String, Object> map);


    @GET("api/getCzZgUserInfo")
    Observable<ResponseEntity<StaffUserInfo>> getStaffUserInfo(@Header("Authorization") String token,
                                                               @QueryMap ArrayMap<String, Object> map);

    /**
     * The year goes into the path as text, so callers must pass it already formatted.
     */
    @GET("api/grant/{grantYear}")
    Observable<ResponseEntity<ArrayList<GrantRecord>>> getGrantRecords(@Header("Authorization") String token,
                                                                       @Path("grantYear") String year,
                                                                       @QueryMap ArrayMap<String, Object> map);

    /**
     * Map values are Objects, and Retrofit writes each one with toString, so an Integer 1 is sent
     * as 1.
     */
    @GET("api/auth/authCycle")
    Observable<ResponseEntity<AuthCycle>> getAuthCycle(@Header("Authorization") String token,
                                                       @QueryMap ArrayMap<String, Object> map);

    @GET("api/auth/historyAuthResult")
    Observable<ResponseEntity<ArrayList<AuthRecord>>> getAuthHistory(@Header("Authorization") String token,
                                                                     @QueryMap ArrayMap<String, Object> map);

    @GET("api/grant/getGrantSummary")
    Observable<ResponseEntity<GrantSummary>> getGrantSummary(@Header("Authorization") String token,
                                                                     @QueryMap ArrayMap<String, Object> map);

}
