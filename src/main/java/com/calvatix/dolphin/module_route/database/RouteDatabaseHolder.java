package com.calvatix.dolphin.module_route.database;

import android.content.Context;
import android.support.annotation.Nullable;

import com.calvatix.dolphin.module_route.database.entity.DaoMaster;
import com.calvatix.dolphin.module_route.database.entity.DaoSession;

/**
 * Singleton holding module_route's greenDAO database ("route-db"). The DAO utils set the context,
 * use the session for one operation and then call releaseAll, which closes the database again.
 */
public class RouteDatabaseHolder {
    private static final String DB_NAME = "route-db";
    private static final RouteDatabaseHolder INSTANCE = new RouteDatabaseHolder();

    private Context context;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private RouteDatabaseHolder() {
    }

    public static RouteDatabaseHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Nullable
    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (context == null) {
                return null;
            }
            if (daoMaster == null) {
                helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * Drops the session's cached entities and closes the database; the next getDaoSession opens it again.
     */
    public void releaseAll() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
        daoMaster = null;
    }
}
