/*
 * Sets up the greenDAO schema for three entity tables at schema version 8 and hands out sessions
 * over it. The static create and drop helpers call the authenticate, collect and resource DAOs in
 * that order. OpenHelper builds the tables the first time a database is opened, and
 * DevUpgradeHelper drops and rebuilds them on a version change, so stored rows are lost on
 * upgrade. Each DaoMaster2 registers the same three DAO classes, and every newSession call builds
 * a DaoSession2 from the shared config map.
 */
package com.calvatix.socialsecurity_recognize.database.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster2 extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes the platform call
     * onUpgrade on existing databases.
     */
    public static final int SCHEMA_VERSION = 8;

    /**
     * ifNotExists is handed unchanged to each DAO's createTable; onCreate passes false because it
     * runs only on a fresh database.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AuthenticateEntityDao.createTable(db, ifNotExists);
        CollectEntityDao.createTable(db, ifNotExists);
        ResourceEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AuthenticateEntityDao.dropTable(db, ifExists);
        CollectEntityDao.dropTable(db, ifExists);
        ResourceEntityDao.dropTable(db, ifExists);
    }

    /**
     * Abstract so that subclasses supply onUpgrade; the platform helper compares SCHEMA_VERSION
     * with the stored version to choose onCreate or onUpgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevUpgradeHelper extends OpenHelper {
        public DevUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // Rebuilds right after the drop so the database is not left without tables.
            onCreate(db);
        }
    }

    public DaoMaster2(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registering each DAO class fills daoConfigMap, which newSession reads; a DAO class not
     * registered here has no entry in that map.
     */
    public DaoMaster2(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AuthenticateEntityDao.class);
        registerDaoClass(CollectEntityDao.class);
        registerDaoClass(ResourceEntityDao.class);
    }
    
    /**
     * Session scope caches loaded entities per session, so repeated loads of one key within a
     * session return the same object.
     */
    public DaoSession2 newSession() {
        return new DaoSession2(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession2 newSession(IdentityScopeType type) {
        return new DaoSession2(db, type, daoConfigMap);
    }

}
