package com.calvatix.dolphin.module_route.data.api;

import com.calvatix.dolphin.module_route.data.bean.AreaBean;
import com.calvatix.dolphin.module_route.data.bean.SearchLocation;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.bean.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * module_route's endpoints, relative to {base}/foundation/v1.0/mobile/.
 */
public interface RouteApi {

    /**
     * The whole route table.
     */
    @GET("public/api/configRoute")
    Observable<ResponseEntity<ArrayList<RouteEntity>>> getRouteList();

    /**
     * Child areas of the area id; a null id gives the top level (provinces).
     */
    @GET("api/sysGroup/getChildGroupListById")
    Observable<ResponseEntity<ArrayList<AreaBean>>> queryArea(@Header("Authorization") String token,
            @Query("id") Long id);

    /**
     * Areas whose names contain the given text, each as province, city and county.
     */
    @GET("public/api/sysGroup/search/{name}")
    Observable<ResponseEntity<List<SearchLocation>>> searchByName(@Path("name") String name);
}
