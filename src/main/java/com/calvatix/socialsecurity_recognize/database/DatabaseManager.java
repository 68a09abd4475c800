/*
 * Holds one greenDAO DaoMaster2 and one DaoSession2 for "recognize-db", created lazily in static
 * fields that every DAO shares. init must supply a Context before the first getDaoMaster call.
 * Callers close the session after use, so the next getDaoSession builds a fresh one with an empty
 * identity cache. closeHelper closes the database, and the next getDaoMaster reopens it.
 */
package com.calvatix.socialsecurity_recognize.database;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvatix.socialsecurity_recognize.database.entity.DaoMaster2;
import com.calvatix.socialsecurity_recognize.database.entity.DaoSession2;

import org.greenrobot.greendao.query.QueryBuilder;

public class DatabaseManager {
    private static volatile DatabaseManager INSTANCE = new DatabaseManager();
    private static @Nullable
    DaoMaster2.DevUpgradeHelper DEV_OPEN_HELPER;
    private static DaoMaster2 daoMaster;
    private static @Nullable
    DaoSession2 daoSession;

    private Context context;

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Every DAO constructor calls this, so the last Context passed wins; it is used only when
        // the database is next opened.
        this.context = context;
    }

    public DaoMaster2 getDaoMaster() {
        if (daoMaster == null) {
            DaoMaster2.DevUpgradeHelper helper = new DaoMaster2.DevUpgradeHelper(context, "recognize-db", null);
            DEV_OPEN_HELPER = helper;
            // Getting the writable database on first access runs any create or upgrade steps of
            // the helper.
            daoMaster = new DaoMaster2(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    @Nullable
    public DaoSession2 getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public void enableSqlLog() {
        // These flags are static on QueryBuilder, so SQL and value logging turns on for every
        // query in the process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
    }


    public void closeAll() {
        // The helper is closed first, then the session that pointed at the now-closed database is
        // dropped.
        closeHelper();
        closeSession();
    }

    public void closeHelper() {
        if (DEV_OPEN_HELPER != null) {
            DEV_OPEN_HELPER.close();
            DEV_OPEN_HELPER = null;
            // Nulling daoMaster makes the next getDaoMaster reopen the database.
            daoMaster = null;
        }
    }

    public void closeSession() {
        if (daoSession != null) {
            // The session's cached entity instances are cleared before it is dropped, so later
            // loads read from the database again.
            daoSession.clearIdentityScope();
            daoSession = null;
        }
    }
}
