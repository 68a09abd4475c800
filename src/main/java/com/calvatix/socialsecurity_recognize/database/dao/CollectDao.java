/*
 * Queries, inserts and deletes CollectEntity rows through the shared DatabaseManager session.
 * insert2 and the queries by user id close the session after use; queryByOwner leaves it open. The
 * delete methods load the matching rows first, delete them one by one, and return 1, or -1 when no
 * session exists or an exception is caught.
 */
package com.calvatix.socialsecurity_recognize.database.dao;

import android.content.Context;

import com.calvatix.ijj.module_common.log.L;
import com.calvatix.socialsecurity_recognize.database.DatabaseManager;
import com.calvatix.socialsecurity_recognize.database.entity.CollectEntity;
import com.calvatix.socialsecurity_recognize.database.entity.CollectEntityDao;

import java.util.ArrayList;
import java.util.List;

public class CollectDao {
    private DatabaseManager databaseManager;

    public CollectDao(Context context) {
        // Binds the shared manager to this Context and turns on SQL logging for the whole process.
        databaseManager = DatabaseManager.getInstance();
        databaseManager.init(context);
        databaseManager.enableSqlLog();
    }


    public Long insert2(CollectEntity entity) {
        // Stays -1 if there is no session or the insert throws; otherwise it holds the new row id.
        Long id = -1L;
        try {
            if (databaseManager != null && databaseManager.getDaoSession() != null) {
                id = databaseManager.getDaoSession().insert(entity);
                databaseManager.closeSession();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;
    }

    public List<CollectEntity> queryByUserId(long uid) {
        List<CollectEntity> list = new ArrayList<>();
        // Without a try/catch, query errors reach the caller. An empty list means either no
        // matching rows or no session.
        if (databaseManager != null && databaseManager.getDaoSession() != null) {
            list = databaseManager.getDaoSession().queryBuilder(CollectEntity.class)
                    .where(CollectEntityDao.Properties.userId.eq(uid)).list();
            databaseManager.closeSession();
        }
        return list;
    }

    public List<CollectEntity> queryUnsent(long uid) {
        List<CollectEntity> list = new ArrayList<>();
        if (databaseManager != null && databaseManager.getDaoSession() != null) {
            list = databaseManager.getDaoSession().queryBuilder(CollectEntity.class)
                    .where(CollectEntityDao.Properties.userId.eq(uid),
                            CollectEntityDao.Properties.isUpload.eq(0))
                    .list();
            databaseManager.closeSession();
        }
        return list;
    }

    public Long deleteByOwner(long owner) {
        try {
            if (databaseManager != null && databaseManager.getDaoSession() != null) {
                // queryByOwner matches resourceId, not userId, and leaves the session open for the
                // deletes below.
                List<CollectEntity> list = queryByOwner(owner);
                for (CollectEntity entity : list) {
                    L.d("delete collect " + entity.getId());
                    databaseManager.getDaoSession().delete(entity);
                }
                // Returns 1 even when no rows matched, so the deleted count cannot be read from
                // it.
                return 1L;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -1L;
    }

    public List<CollectEntity> queryByOwner(long owner) {
        List<CollectEntity> list = new ArrayList<>();
        try {
            if (databaseManager != null && databaseManager.getDaoSession() != null) {
                list = databaseManager.getDaoSession().queryBuilder(CollectEntity.class)
                        .where(CollectEntityDao.Properties.resourceId.eq(owner))
                        .list();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return list;
    }

    /**
     * 根据userId删除所有采集记录
     */
    public Long deleteByUserId(Long userId) {
        try {
            if (databaseManager != null && databaseManager.getDaoSession() != null) {
                // queryByUserId closes the session, so the first delete below makes getDaoSession
                // build a new one, which the later deletes reuse. A null userId fails when unboxed
                // here; the exception is caught below and -1 is returned.
                List<CollectEntity> list = queryByUserId(userId);
                for (CollectEntity entity : list) {
                    L.d("delete collect id:" + entity.getId() + ",userId :" + userId);
                    databaseManager.getDaoSession().delete(entity);
                }
                return 1L;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -1L;
    }
}
