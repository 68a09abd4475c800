/*
 * Reads and writes cached request and response rows in the offline table. Methods without a
 * database parameter open it through DatabaseManager and close it again before returning.
 * deleteFormDataBase and updateToDatabase use a database the caller has opened. Inserts are
 * capped: once more than 10,000 rows exist, the table is emptied before the new row goes in.
 * Lookups by hash return only the newest row.
 */
package com.lorvalio.android_cancer.network_wrapper.offline.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;

import java.util.ArrayList;
import java.util.List;

public class OfflineDatabaseDao {

    public static boolean insertIntoDataBase(RequestBean requestBean) {
        // The count and the clear each open and close the database themselves, so they run before
        // this method's own open. With 10,001 rows the table is wiped and the insert leaves 1 row;
        // at exactly 10,000 nothing is deleted.
        if (queryCountOfData() > 10_000) {
            deleteAllData();
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        ContentValues values = new ContentValues();
        values.put("api_hash", requestBean.getApiHash());
        values.put("api_url", requestBean.getApiUrl());
        values.put("api_head", requestBean.getApiHead());
        values.put("api_body", requestBean.getApiBody());
        values.put("form_content", requestBean.getFormContent());
        values.put("update_time", requestBean.getUpdateTime());
        // insert returns the new row id, or -1 on failure, which is the only case reported as
        // false.
        long result = db.insert(OfflineDataBaseHelper.TBL_DYNAMIC_FORM, null, values);
        DatabaseManager.getInstance().closeDatabase();
        LogUtility.d("database inserted and result is :" + result + "/apiHash = " + requestBean.getApiHash());
        return !(result == -1);
    }

    /**
     * Removes only the row whose id and hash both match. The caller owns the database and its
     * closing.
     */
    public static boolean deleteFormDataBase(SQLiteDatabase db, int id, String apiHash) {
        long delete = db.delete(OfflineDataBaseHelper.TBL_DYNAMIC_FORM,
                "id=? and api_hash=?", new String[]{String.valueOf(id), apiHash});
        return !(delete == -1);
    }


    /**
     * A null where clause targets every row in the table.
     */
    public static boolean deleteAllData() {
        SQLiteDatabase database = DatabaseManager.getInstance().openDatabase();
        long delete = database.delete(OfflineDataBaseHelper.TBL_DYNAMIC_FORM,
                null, null);
        DatabaseManager.getInstance().closeDatabase();
        return !(delete == -1);
    }

    public static int queryCountOfData() {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // count(1) yields one row with the total under the alias zs, so the loop reads that single
        // value. An empty table gives 0.
        String rawQuerySql = "select count(1) as zs from " + OfflineDataBaseHelper.TBL_DYNAMIC_FORM;
        Cursor cursor = db.rawQuery(rawQuerySql, null);
        int count = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                count = cursor.getInt(cursor.getColumnIndex("zs"));
            } while (cursor.moveToNext());
            cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        LogUtility.d("database query complete and count is :" + count);
        return count;
    }

    /**
     * Rewrites every column except id and api_hash, which serve as the match keys taken from the
     * bean. The bean's id therefore has to come from an earlier query.
     */
    public static boolean updateToDatabase(SQLiteDatabase db, RequestBean requestBean) {
        ContentValues values = new ContentValues();
        values.put("api_url", requestBean.getApiUrl());
        values.put("api_head", requestBean.getApiHead());
        values.put("api_body", requestBean.getApiBody());
        values.put("form_content", requestBean.getFormContent());
        values.put("update_time", requestBean.getUpdateTime());
        long result = db.update(OfflineDataBaseHelper.TBL_DYNAMIC_FORM,
                values, "id=? and api_hash=?", new String[]{String.valueOf(requestBean.getId()), requestBean.getApiHash()});
        return !(result == -1);
    }

    public static List<RequestBean> queryFromDataBase(String hash) {
        LogUtility.d("api_hash : " + hash);
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        // Highest id first with limit 1, so the list holds at most the latest insert for this
        // hash, or nothing when none exists.
        String rawQuerySql = "select * from " + OfflineDataBaseHelper.TBL_DYNAMIC_FORM
                + " where api_hash= ?" + " order by id desc limit 1";
        Cursor cursor = db.rawQuery(rawQuerySql, new String[]{hash});
        List<RequestBean> requestBeans = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                RequestBean requestBean = new RequestBean();
                // Columns are looked up by name, so their order in the select * result does not
                // matter.
                requestBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
                requestBean.setApiHash(cursor.getString(cursor.getColumnIndex("api_hash")));
                requestBean.setApiUrl(cursor.getString(cursor.getColumnIndex("api_url")));
                requestBean.setApiHead(cursor.getString(cursor.getColumnIndex("api_head")));
                requestBean.setApiBody(cursor.getString(cursor.getColumnIndex("api_body")));
                requestBean.setFormContent(cursor.getString(cursor.getColumnIndex("form_content")));
                requestBean.setUpdateTime(cursor.getLong(cursor.getColumnIndex("update_time")));
                requestBeans.add(requestBean);
            } while (cursor.moveToNext());
        }
        // Closed outside the loop so that a cursor with no rows is released too.
        if (cursor != null) {
            cursor.close();
        }
        DatabaseManager.getInstance().closeDatabase();
        LogUtility.d("database query complete and result is :" + requestBeans.size());
        return requestBeans;
    }
}
