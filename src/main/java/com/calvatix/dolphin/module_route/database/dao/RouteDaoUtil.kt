/*
 * Manages locally cached RouteEntity rows through the shared RouteDatabaseHolder session. It
 * supports clearing all rows, bulk insert-or-replace, lookup by primary key and lookup by five
 * location and business fields. Like FavoriteLocationDaoUtil, each method checks the session, does
 * its work, calls releaseAll, and returns false, null or an empty list when the session is missing
 * or an exception is caught.
 */
package com.calvatix.dolphin.module_route.database.dao

import android.content.Context
import com.calvatix.dolphin.module_route.database.RouteDatabaseHolder
import com.calvatix.dolphin.module_route.database.entity.RouteEntity
import com.calvatix.dolphin.module_route.database.entity.RouteEntityDao
import com.calvatix.ijj.module_common.log.L

class RouteDaoUtil(context: Context) {

    private val manager: RouteDatabaseHolder? = RouteDatabaseHolder.getInstance()

    init {
        // Throws at construction if the holder singleton is null, because of the !!.
        manager!!.setContext(context)
    }


    //删除所有记录
    fun deleteAll(): Boolean {
        var flag = false
        try {
            if (manager != null && manager.daoSession != null) {
                val daoSession = manager.daoSession
                // Removes every RouteEntity row without any filter; the true flag only means no
                // exception was thrown.
                daoSession!!.deleteAll(RouteEntity::class.java)
                flag = true
                manager.releaseAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }


    //插入多条数据，在同一事务中操作
    fun insertMultiRoute(routeList: List<RouteEntity>): Boolean {
        var flag = false
        try {
            if (manager != null && manager.daoSession != null) {
                val daoSession = manager.daoSession
                // All inserts run in one transaction, so an exception partway through rolls back
                // the earlier ones and is caught below, giving false. An empty list still commits
                // and returns true.
                daoSession!!.runInTx {
                    for (route in routeList) {
                        // insertOrReplace overwrites a row that has the same key, so reloading a
                        // list does not fail on duplicates.
                        manager.daoSession!!.insertOrReplace(route)
                    }
                }
                //代表成功
                flag = true
                manager.releaseAll()
            } else {
                //代表失败
                flag = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }

    //查询 ID
    fun queryRouteById(id: Long): RouteEntity? {
        return try {
            if (manager == null || manager.daoSession == null)
            //代表失败
                return null
            val daoSession = manager!!.daoSession
            // load looks up by primary key and gives null when no row has this id.
            val route = daoSession!!.load(RouteEntity::class.java, id)
            // Logs an empty string when no row was found.
            L.i("queryRouteById: " + if (route == null) "" else route.id)
            manager.releaseAll()
            route
        } catch (e: Exception) {
            e.printStackTrace()
            //代表失败
            null
        }

    }

    //根据 地区和业务类型 查询数据
    fun queryRouteByLocation(
        province: String,
        city: String,
        county: String,
        insuranceType: String,
        operationType: String
    ): List<RouteEntity> {
        return try {
            if (manager == null || manager.daoSession == null)
                return ArrayList()
            val daoSession = manager.daoSession
            val qb = daoSession!!.queryBuilder(RouteEntity::class.java)
            // The five conditions are combined with AND, and each is an exact string match, so a
            // row is returned only if all five fields are equal.
            val list = qb.where(
                RouteEntityDao.Properties.Province.eq(province),
                RouteEntityDao.Properties.City.eq(city),
                RouteEntityDao.Properties.County.eq(county),
                RouteEntityDao.Properties.InsuranceType.eq(insuranceType),
                RouteEntityDao.Properties.OperationType.eq(operationType)
            ).list()
            manager.releaseAll()
            list
        } catch (e: Exception) {
            e.printStackTrace()
            //代表失败
            ArrayList()
        }

    }

}
