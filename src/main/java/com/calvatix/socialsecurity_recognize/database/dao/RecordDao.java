/*
 * Inserts, loads and deletes single RecordEntity rows through the shared DatabaseManager, closing
 * the session after each call. load2 instead closes both the helper and the session, so the next
 * access reopens the database.
 */
package com.calvatix.socialsecurity_recognize.database.dao;

import android.content.Context;

import com.calvatix.socialsecurity_recognize.database.DatabaseManager;
import com.calvatix.socialsecurity_recognize.database.entity.RecordEntity;

public class RecordDao {
    private DatabaseManager databaseManager = DatabaseManager.getInstance();

    public RecordDao(Context context) {
        databaseManager.init(context);
        databaseManager.enableSqlLog();
    }

    public Long insert3(RecordEntity record) {
        if (databaseManager != null && databaseManager.getDaoSession() != null) {
            // Insert errors are not caught and reach the caller; -1 comes back only when no
            // session exists.
            Long id = databaseManager.getDaoSession().insert(record);
            databaseManager.closeSession();
            return id;
        } else {
            return -1L;
        }
    }

    public RecordEntity load2(Long id) {
        RecordEntity record = null;
        try {
            if (databaseManager != null && databaseManager.getDaoSession() != null) {
                record = databaseManager.getDaoSession().load(RecordEntity.class, id);
                // closeAll also closes the database, so the next DAO call has to reopen it.
                databaseManager.closeAll();
            } else {
                record = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Null when there is no session, when loading throws, or when no row has this id.
        return record;
    }

    public Long delete2(RecordEntity entity) {
        try {
            if (databaseManager != null && databaseManager.getDaoSession() != null) {
                databaseManager.getDaoSession().delete(entity);
                databaseManager.closeSession();
                return 1L;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -1L;
    }
}
