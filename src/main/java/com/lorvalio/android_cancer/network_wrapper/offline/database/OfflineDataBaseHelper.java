/*
 * Opens the SQLite file that caches network responses and creates the single table that
 * OfflineDatabaseDao writes to. One shared instance is handed out through a synchronized getter.
 */
package com.lorvalio.android_cancer.network_wrapper.offline.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OfflineDataBaseHelper extends SQLiteOpenHelper {

    private static OfflineDataBaseHelper ourInstance = null;
    /**
     * Each row holds a request's hash, url, header text and body, the response text and a
     * millisecond timestamp. The id grows with each insert, and the newest-row lookup sorts on it.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS tbl_dynamic_form (\n" +
            "  `id` INTEGER PRIMARY KEY AUTOINCREMENT,\n" +
            "  `api_hash` TEXT NOT NULL,\n" +
            "  `api_url` TEXT NOT NULL,\n" +
            "  `api_head` TEXT NOT NULL,\n" +
            "  `api_body` TEXT NOT NULL,\n" +
            "  `form_content` TEXT NOT NULL,\n" +
            "  `update_time` INTEGER NOT NULL\n" +
            ");";
    private static final String DB_NAME = "offline.db";
    private static final int VERSION = 1;
    public static final String TBL_DYNAMIC_FORM = "tbl_dynamic_form";

    /**
     * Synchronized so threads racing on first use still get one helper. The context passed on
     * later calls is ignored.
     */
    public static synchronized OfflineDataBaseHelper getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new OfflineDataBaseHelper(context);
        }
        return ourInstance;
    }

    private OfflineDataBaseHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created. IF NOT EXISTS keeps a repeated run harmless.
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
