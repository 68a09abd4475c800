/*
 * Stores and reads a user's favorite locations through the shared RouteDatabaseHolder's DAO
 * session. Each method checks the holder and its daoSession, runs one query or write, and then
 * calls releaseAll. Exceptions are caught, the stack trace is printed, and the method falls back
 * to an empty list, a blank FavoriteLocation, null or false. insertFavoriteLocation builds on
 * queryByUserId and deleteLocation: before inserting, it trims the user's rows to the stored limit
 * and removes rows for the same county. Constructing the class passes the context to the holder,
 * so that step comes before any query.
 */
package com.calvatix.dolphin.module_route.database.dao

import android.content.Context
import com.calvatix.dolphin.module_route.database.RouteDatabaseHolder
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocationDao
import com.calvatix.ijj.module_common.log.L

/**
 * FavoriteLocation表的增删改查工具类
 */
class FavoriteLocationDaoUtil(context: Context) {

    /**
     * init dereferences this with !!, so construction throws if getInstance returns null.
     */
    private val manager: RouteDatabaseHolder? = RouteDatabaseHolder.getInstance()

    init {
        manager!!.setContext(context)
    }

    fun queryByUserId(userId: Long?): List<FavoriteLocation> {
        return try {
            if (manager == null || manager.daoSession == null)
                return ArrayList()
            val daoSession = manager.daoSession
            val qb = daoSession!!.queryBuilder(FavoriteLocation::class.java)
            qb.where(FavoriteLocationDao.Properties.UserId.eq(userId))
            // The largest Id comes first, so the last element of the result is the row with the
            // smallest Id.
            qb.orderDesc(FavoriteLocationDao.Properties.Id)
            //代表降序 Id 降序排列
            val list = qb.list()
            manager.releaseAll()
            list
        } catch (e: Exception) {
            e.printStackTrace()
            //代表失败
            ArrayList()
        }
    }

    /**
     * 规定 最多只能存储3个 常用路线
     */
    fun insertFavoriteLocation(favoriteLocation: FavoriteLocation, userId: Long?): Boolean {
        var flag = false
        try {
            L.i(userId.toString())
            // With a null userId, the limit check and the county check are both skipped and the
            // insert still proceeds.
            if (userId != null) {
                // This snapshot is read once; rows deleted below still appear in it during the
                // loop.
                val favoriteLocationList = queryByUserId(userId)
                L.i(favoriteLocationList.size.toString())
                // Example: stored Ids 9, 7 and 4 come back in that order, so Id 4 is deleted. If
                // Id 9 has the same county as the new row, the loop also deletes it, leaving 2
                // rows after the insert.
                if (favoriteLocationList.size >= 3) {
                    deleteLocation(favoriteLocationList[favoriteLocationList.size - 1])
                }
                /**
                 * 清空用户选择的路线（区县）去重
                 */
                for (location in favoriteLocationList) {
                    // Comparing toString results means two null counties count as equal, since
                    // both become "null".
                    if (location.county.toString() == favoriteLocation.county.toString()) {
                        deleteLocation(location)
                    }
                }
            }

            if (favoriteLocation.id != null) {
                // Clearing the key makes the insert create a new row with a fresh primary key
                // instead of using the caller's Id.
                favoriteLocation.id = null
            }
            if (manager != null && manager.daoSession != null) {
                val daoSession = manager.daoSession
                val result = daoSession!!.insert(favoriteLocation)
                //代表成功
                flag = result != -1L
                L.i("insertFavoriteLocation: " + flag + "-->" + favoriteLocation.toString())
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

    fun queryByRouteId(routeId: Long?): FavoriteLocation? {
        return try {
            // Filters the UserId column by the given value, newest CreateTime first. On null
            // input, a missing session, no rows or an exception, it returns a new blank
            // FavoriteLocation rather than null.
            if (routeId == null || manager == null || manager.daoSession == null)
                return FavoriteLocation()
            val daoSession = manager!!.daoSession
            val qb = daoSession!!.queryBuilder(FavoriteLocation::class.java)
            val list = qb.where(FavoriteLocationDao.Properties.UserId.eq(routeId))
                .orderDesc(FavoriteLocationDao.Properties.CreateTime).list() //代表降序 Id 降序排列
            manager.releaseAll()
            // Ordered by CreateTime descending, so the first element is the latest choice.
            if (list.isEmpty()) FavoriteLocation() else list[0]
        } catch (e: Exception) {
            e.printStackTrace()
            //代表失败
            FavoriteLocation()
        }

    }

    /**
     * Runs the same newest-CreateTime-first query as queryByRouteId, but returns null when userId
     * is null, the session is missing, no rows match or an exception occurs.
     */
    fun queryLastOne(userId: Long?): FavoriteLocation? {
        try {
            if (userId != null) {
                if (manager != null && manager.daoSession != null) {
                    val daoSession = manager.daoSession
                    val qb = daoSession!!.queryBuilder(FavoriteLocation::class.java)
                    val list = qb.where(FavoriteLocationDao.Properties.UserId.eq(userId))
                        .orderDesc(FavoriteLocationDao.Properties.CreateTime).list()
                    manager.releaseAll()
                    if (!list.isEmpty()) {

                        // Newest first, so the first row is the user's last choice.
                        val result: FavoriteLocation? = list[0]
                        L.i("queryLastOne: " + list.size)
                        return result
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()

        }

        return null

    }

    //通过主键 删除一条记录
    fun deleteLocation(favoriteLocation: FavoriteLocation): Boolean {
        var flag = false
        try {
            // A null id throws here; the exception is caught and false is returned without
            // deleting anything.
            L.i("deleteLocation: " + favoriteLocation.id!!)
            if (manager != null && manager.daoSession != null) {
                val daoSession = manager.daoSession
                daoSession!!.delete(favoriteLocation)
                //代表成功
                flag = true
                manager.releaseAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }

    //更新一条记录
    fun updateLocation(favoriteLocation: FavoriteLocation): Boolean {
        var flag = false
        try {
            if (manager != null && manager.daoSession != null) {
                val daoSession = manager.daoSession
                daoSession!!.update(favoriteLocation)
                //代表成功
                flag = true
                manager.releaseAll()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }
}
