/*
 * Declares the Retrofit endpoints for listing, adding, binding and unbinding relatives, and for
 * listing and deleting common contacts. Each one returns an RxJava Observable of ResponseEntity.
 * Every call passes the token as the Authorization header value. The paths are relative, so they
 * resolve against whatever base URL the proxy is built with.
 */
package com.calvatix.socialsecurity.module_reletive.api;

import android.support.v4.util.ArrayMap;

import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.socialsecurity.module_reletive.bean.AddReturnEntity;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RelativesApi {
    @GET("api/commonContact/list")
    Observable<ResponseEntity<ArrayList<ContactInfo>>> getCommonContacts(
        @Header("Authorization") String token
    );


    @GET("api/relatives/meAddWho")
    Observable<ResponseEntity<ArrayList<MeAddWhoEntity>>> getMeAddWho(
        @Header("Authorization") String token
    );

    @GET("api/relatives/whoAddMe")
    Observable<ResponseEntity<ArrayList<WhoAddMeEntity>>> getWhoAddMe(
        @Header("Authorization") String token
    );

    /**
     * commonId is put into the path as a string, and Retrofit URL-encodes path values unless told
     * otherwise.
     */
    @DELETE("api/commonContact/{commonId}")
    Observable<ResponseEntity<Object>> deleteCommonContact(
        @Header("Authorization") String token,
        @Path("commonId") String commonId
    );
    /**
     * The ArrayMap is sent as the request body, turned into bytes by the converter the proxy was
     * built with.
     */
    @POST("api/relatives")
    Observable<ResponseEntity<AddReturnEntity>> addRelative(
        @Header("Authorization") String token,
        @Body ArrayMap<String, Object> params
    );

    /**
     * This shares its path with unbindRelative, and the two calls differ only by HTTP method:
     * DELETE here and PUT there.
     */
    @DELETE("api/relatives/unbind/{relativesId}")
    Observable<ResponseEntity<Object>> removeRelativeBinding(
        @Header("Authorization") String token,
        @Path("relativesId") Long relativesId
    );


    @PUT("api/relatives/bind/{relativesId}")
    Observable<ResponseEntity<Object>> bindRelative(
        @Header("Authorization") String token,
        @Path("relativesId") Long relativesId
    );


    @PUT("api/relatives/unbind/{relativesId}")
    Observable<ResponseEntity<Object>> unbindRelative(
        @Header("Authorization") String token,
        @Path("relativesId") Long relativesId
    );
}
