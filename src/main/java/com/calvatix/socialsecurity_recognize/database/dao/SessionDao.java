/*
 * Persists an AuthenticateEntity with insertOrReplace, so saving an entity whose key already
 * exists overwrites that row. The session is then closed so the next use starts fresh.
 */
package com.calvatix.socialsecurity_recognize.database.dao;

import android.content.Context;

import com.calvatix.socialsecurity_recognize.database.DatabaseManager;
import com.calvatix.socialsecurity_recognize.database.entity.AuthenticateEntity;

public class SessionDao {
    private DatabaseManager databaseManager = DatabaseManager.getInstance();

    public SessionDao(Context context) {
        databaseManager.init(context);
        databaseManager.enableSqlLog();
    }

    public void save(AuthenticateEntity session) {
        // If there is no session, the save is skipped without any signal.
        if (databaseManager.getDaoSession() != null) {
            databaseManager.getDaoSession().insertOrReplace(session);
            databaseManager.closeSession();
        }
    }
}
