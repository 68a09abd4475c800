/*
 * Downloads the route list from the server, replaces the locally stored routes with it, and
 * answers route lookups by province, city, county, insurance type and operation type. A download
 * flows from downloadRouteInfo through RouteListMapper into saveRouteList and then to the caller's
 * DownloadComplete callback. The two lookup methods first settle on a location, either given, a
 * fixed default or the user's stored FavoriteLocation, and then query RouteDaoUtil. They return an
 * empty list when the context or any location part is missing. saveFavoriteLocation keeps the
 * FavoriteLocation rows that loadRouteUrlWithLastLocation later reads back through queryByRouteId.
 */
package com.calvatix.dolphin.module_route

import android.content.Context
import com.calvatix.dolphin.module_route.data.DownloadComplete
import com.calvatix.dolphin.module_route.data.api.RouteApi
import com.calvatix.dolphin.module_route.database.dao.FavoriteLocationDaoUtil
import com.calvatix.dolphin.module_route.database.dao.RouteDaoUtil
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation
import com.calvatix.dolphin.module_route.database.entity.RouteEntity
import com.calvatix.ijj.module_common.log.L
import com.calvatix.ijj.module_common.http.ApiManager
import com.calvatix.ijj.module_common.http.HttpResultFunc
import com.calvatix.ijj.module_common.http.ResponseObserver
import com.calvatix.ijj.module_common.bean.ResponseEntity
import io.reactivex.functions.Function
import java.util.Date

class RouteManagerImpl : RouteManager {

    /**
     * The service URL is baseUrl with the mobile API path appended. On a successful response the
     * routes are saved before downloadComplete fires, so a listener that queries at that point
     * sees the new data.
     */
    override fun downloadRouteInfo(context: Context, baseUrl: String, downloadComplete: DownloadComplete) {
        ApiManager.execute(
                ApiManager.createService(baseUrl + "/foundation/v1.0/mobile/", RouteApi::class.java)
                        .routeList
                        .map(RouteListMapper),
                ResponseObserver<ArrayList<RouteEntity>>(context, false) {
                    saveRouteList(context, it)
                    downloadComplete.onDownloadComplete()
                })
    }

    /**
     * 将路线信息插入到数据库
     *
     * @param routeList 路线信息
     * @return 成功标识
     */
    override fun saveRouteList(context: Context, routeList: List<RouteEntity>): Boolean {
        // Builds one log line with a "->province,city,county,insuranceType,operationType" segment
        // per route; two routes give two segments back to back, and an empty list logs an empty
        // buffer.
        var buffer = ""
        val routeDaoUtil = RouteDaoUtil(context)
        // deleteAll runs while the log argument is evaluated, so every stored route is removed
        // before the insert and the table is replaced rather than merged.
        L.d(
                "delete routes info" + routeDaoUtil.deleteAll())
        for (routeEntity in routeList) {
            buffer += (
                    "->"
                            + routeEntity.province + ","
                            + routeEntity.city + ","
                            + routeEntity.county + ","
                            + routeEntity.insuranceType + ","
                            + routeEntity.operationType
                    )
        }
        L.w("route info to save : $buffer ")
        return routeDaoUtil.insertMultiRoute(routeList)
    }

    /***
     *
     * @param context Context
     * @param province 省
     * @param city 市
     * @param county 县/区
     * @param insuranceType 险种
     * @param operationType 业务
     * @param useDefault 是否使用默认地址，临汾，曲沃
     */
    override fun loadRouteByCondition(
            context: Context?,
            province: String,
            city: String,
            county: String,
            insuranceType: String,
            operationType: String,
            useDefault: Boolean
    ): List<RouteEntity> {
        val routeList: List<RouteEntity>
        val favoriteLocation = FavoriteLocation()
        // When useDefault is set, the fixed default province, city and county override whatever
        // location was passed in.
        if (useDefault) {
            favoriteLocation.province = "山西省"
            favoriteLocation.city = "临汾市"
            favoriteLocation.county = "曲沃县"
        } else {
            favoriteLocation.province = province
            favoriteLocation.city = city
            favoriteLocation.county = county
        }
        // These checks let the !! operators below run without throwing; a missing part ends the
        // lookup with an empty list.
        if (favoriteLocation.province == null
                || favoriteLocation.city == null
                || favoriteLocation.county == null) {
            return ArrayList()
        }
        // A null context skips the database entirely and yields an empty list.
        routeList = if (context != null) {
            val routeDaoUtil = RouteDaoUtil(context)
            routeDaoUtil
                    .queryRouteByLocation(
                            favoriteLocation.province!!, favoriteLocation.city!!, favoriteLocation.county!!, insuranceType, operationType)
        } else {
            ArrayList()
        }
        return routeList
    }


    /**
     * 根据路线保存常用位置
     *
     * @param defaultRoute 路线实体
     * @param userId 用户ID
     * @return FavoriteLocation
     */
    fun saveFavoriteLocation(context: Context, userId: Long?, defaultRoute: RouteEntity?): FavoriteLocation? {
        lateinit var favoriteLocation: FavoriteLocation
        val daoUtil = FavoriteLocationDaoUtil(context)
        val lastFavoriteLocation = daoUtil
                .queryLastOne(userId)
        // With no previous record, every ?. side is null, so a null userId together with a null or
        // location-less defaultRoute counts as the same record and nothing is inserted.
        if (lastFavoriteLocation?.userId == userId
                && lastFavoriteLocation?.province == defaultRoute?.province
                && lastFavoriteLocation?.city == defaultRoute?.city
                && lastFavoriteLocation?.county == defaultRoute?.county) {
            L.d("same record")
        } else if (lastFavoriteLocation == null) {
            favoriteLocation = FavoriteLocation()
            favoriteLocation.createTime = Date()
            favoriteLocation.userId = userId
            favoriteLocation.province = defaultRoute?.province
            favoriteLocation.city = defaultRoute?.city
            favoriteLocation.county = defaultRoute?.county
            favoriteLocation.routeId = defaultRoute?.id
            daoUtil.insertFavoriteLocation(favoriteLocation, userId)
        } else {
            // An existing record with a different location only gets a fresh createTime; its
            // province, city and county are left as they were.
            lastFavoriteLocation.createTime = Date()
            daoUtil.updateLocation(lastFavoriteLocation)
        }
        // The result is read back from the database rather than taken from the local object, so
        // all three branches return whatever row queryByRouteId finds for the user.
        return daoUtil.queryByRouteId(userId)
    }

    /***
     *
     * @param context Context
     * @param userId 用户ID
     * @param insuranceType 险种
     * @param operationType 操作方式
     * @return List<RouteEntity>
     */
    override fun loadRouteUrlWithLastLocation(context: Context?, userId: Long?, insuranceType: String, operationType: String): List<RouteEntity> {
        val tmp: FavoriteLocation?
        val routeList: List<RouteEntity>
        if (context != null) {
            val daoUtil = FavoriteLocationDaoUtil(context)
            // Without a userId the fixed default location stands in for a stored favorite.
            tmp = if (userId != null) {
                daoUtil.queryByRouteId(userId)
            } else {
                val favoriteLocation = FavoriteLocation()
                favoriteLocation.province = "山西省"
                favoriteLocation.city = "临汾市"
                favoriteLocation.county = "曲沃县"
                favoriteLocation
            }
        } else {
            return ArrayList()
        }
        // A user with no stored favorite location gets an empty list.
        if (tmp == null) {
            return ArrayList()
        }
        if (tmp.province == null
                || tmp.city == null
                || tmp.county == null) {
            return ArrayList()
        }
        routeList = if (context != null) {
            val routeDaoUtil = RouteDaoUtil(context)
            routeDaoUtil
                    .queryRouteByLocation(
                            tmp.province!!, tmp.city!!, tmp.county!!, insuranceType, operationType)
        } else {
            ArrayList()
        }
        return routeList
    }

    /***
     *
     * @param context Context
     * @param userId 用户ID
     * @param routeId 路线ID
     */
    override fun deleteRouteInfoByUserId(context: Context?, userId: Long, routeId: Long?) {
        // 删除全部路线信息
        if (context != null) {
            // Every route row is removed; userId and routeId play no part in what is deleted.
            RouteDaoUtil(context).deleteAll()
        }
    }


    /**
     * Wraps HttpResultFunc as an RxJava Function so that map can unwrap the ResponseEntity into
     * the bare route list. Being a stateless object, a single instance serves every download.
     */
    private object RouteListMapper : Function<ResponseEntity<ArrayList<RouteEntity>>, ArrayList<RouteEntity>> {
        override fun apply(entity: ResponseEntity<ArrayList<RouteEntity>>): ArrayList<RouteEntity> =
                HttpResultFunc<ArrayList<RouteEntity>>().apply(entity)
    }
}
