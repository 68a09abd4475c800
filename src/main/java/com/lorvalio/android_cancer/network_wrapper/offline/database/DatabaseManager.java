package com.lorvalio.android_cancer.network_wrapper.offline.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one connection to offline.db between the DAO's calls, which may run on several threads:
 * each openDatabase is paired with a closeDatabase, and the database closes when the last user
 * closes it.
 */
public class DatabaseManager {
    private static DatabaseManager instance;
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager(helper);
        }
    }

    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        if (openCount++ == 0) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (--openCount == 0) {
            database.close();
        }
    }
}
