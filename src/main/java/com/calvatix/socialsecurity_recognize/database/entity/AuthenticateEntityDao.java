/*
 * Maps AuthenticateEntity objects to rows of AUTHENTICATE_ENTITY for greenDAO's AbstractDao, which
 * calls these hooks when it inserts, updates, loads and keys entities. Properties fixes each
 * field's ordinal and column, and createTable lays out the columns in the same order. bindValues
 * binds field k at parameter k+1 and readEntity reads it from column offset+k, so all four must
 * change together. The database assigns _id on insert, and updateKeyAfterInsert copies it back
 * into the entity.
 */
package com.calvatix.socialsecurity_recognize.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of AuthenticateEntity, table AUTHENTICATE_ENTITY (greenDAO's DAO form, written by hand).
 */
public class AuthenticateEntityDao extends AbstractDao<AuthenticateEntity, Long> {

    public static final String TABLENAME = "AUTHENTICATE_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark id as the primary key; its column is named _id rather
         * than ID.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property score = new Property(2, Float.class, "score", false, "SCORE");
        public final static Property isUpload = new Property(3, Integer.class, "isUpload", false, "IS_UPLOAD");
        public final static Property createTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property recognizeAlgorithm = new Property(5, String.class, "recognizeAlgorithm", false, "RECOGNIZE_ALGORITHM");
        public final static Property recognizeVersion = new Property(6, String.class, "recognizeVersion", false, "RECOGNIZE_VERSION");
    }

    public AuthenticateEntityDao(DaoConfig config) {
        super(config);
    }

    public AuthenticateEntityDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true this runs CREATE TABLE IF NOT EXISTS and does nothing when the table
     * exists; false makes SQLite fail in that case. AUTOINCREMENT keeps SQLite from reusing the
     * rowid of a deleted row.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTHENTICATE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" INTEGER," +
                "\"SCORE\" REAL," +
                "\"IS_UPLOAD\" INTEGER," +
                "\"CREATE_TIME\" INTEGER," +
                "\"RECOGNIZE_ALGORITHM\" TEXT," +
                "\"RECOGNIZE_VERSION\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTHENTICATE_ENTITY\"");
    }

    /**
     * clearBindings resets every parameter to NULL first, so a field skipped below for being null
     * is stored as NULL rather than keeping a value bound earlier on this statement. The score
     * goes in as a double (87.5f binds 87.5), and createTime goes in as its getTime milliseconds.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AuthenticateEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(3, score);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
        String recognizeAlgorithm = entity.getRecognizeAlgorithm();
        if (recognizeAlgorithm != null) {
            stmt.bindString(6, recognizeAlgorithm);
        }
        String recognizeVersion = entity.getRecognizeVersion();
        if (recognizeVersion != null) {
            stmt.bindString(7, recognizeVersion);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android SQLiteStatement; both
     * bodies must stay alike, or rows written through one path differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AuthenticateEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(3, score);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime.getTime());
        }
        String recognizeAlgorithm = entity.getRecognizeAlgorithm();
        if (recognizeAlgorithm != null) {
            stmt.bindString(6, recognizeAlgorithm);
        }
        String recognizeVersion = entity.getRecognizeVersion();
        if (recognizeVersion != null) {
            stmt.bindString(7, recognizeVersion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AuthenticateEntity readEntity(Cursor cursor, int offset) {
        AuthenticateEntity entity = new AuthenticateEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Field k comes from column offset + k. With offset 3, id is read from column 3 and
     * recognizeVersion from column 9. Each isNull check turns SQL NULL into a null field instead
     * of 0.
     */
    @Override
    public void readEntity(Cursor cursor, AuthenticateEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setScore(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setRecognizeAlgorithm(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecognizeVersion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * Writes the row id that the database assigned into the entity, so getId returns the new _id
     * and later updates hit that row.
     */
    @Override
    protected final Long updateKeyAfterInsert(AuthenticateEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuthenticateEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuthenticateEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets AbstractDao update and refresh rows of this table in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
