/*
 * Declares the route-table operations: downloading the table from a base URL with a completion
 * callback, saving a list with a Boolean result, looking routes up by area and business type or by
 * a user's last location, and deleting a user's entry by route id.
 */
package com.calvatix.dolphin.module_route

import android.content.Context
import com.calvatix.dolphin.module_route.data.DownloadComplete
import com.calvatix.dolphin.module_route.database.entity.RouteEntity

/**
 * 路线管理: the server's route table kept in the local database, looked up by location and business.
 */
interface RouteManager {

    fun downloadRouteInfo(context: Context, baseUrl: String, downloadComplete: DownloadComplete)

    fun saveRouteList(context: Context, routeList: List<RouteEntity>): Boolean

    fun loadRouteByCondition(
            context: Context?,
            province: String,
            city: String,
            county: String,
            insuranceType: String,
            operationType: String,
            useDefault: Boolean
    ): List<RouteEntity>

    fun loadRouteUrlWithLastLocation(context: Context?, userId: Long?, insuranceType: String, operationType: String): List<RouteEntity>

    fun deleteRouteInfoByUserId(context: Context?, userId: Long, routeId: Long?)
}
