/*
 * Maps CollectEntity objects to rows of COLLECT_ENTITY for greenDAO's AbstractDao, using four
 * columns whose order is shared by Properties, createTable, bindValues and readEntity. The
 * database assigns _id on insert, and updateKeyAfterInsert copies it back, so an entity gains its
 * key only once it is stored.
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
 * DAO of CollectEntity, table COLLECT_ENTITY (greenDAO's DAO form, written by hand).
 */
public class CollectEntityDao extends AbstractDao<CollectEntity, Long> {

    public static final String TABLENAME = "COLLECT_ENTITY";

    public static class Properties {
        /**
         * Each ordinal is both the field's position in readEntity (column offset + ordinal) and,
         * plus one, its bind parameter.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property resourceId = new Property(2, Long.class, "resourceId", false, "RESOURCE_ID");
        public final static Property isUpload = new Property(3, Integer.class, "isUpload", false, "IS_UPLOAD");
    }

    public CollectEntityDao(DaoConfig config) {
        super(config);
    }

    public CollectEntityDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * RESOURCE_ID is a plain INTEGER with no REFERENCES clause, so SQLite does not check that it
     * names an existing RESOURCE_ENTITY row. IS_UPLOAD has no default, so it stays NULL unless the
     * entity sets it.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"USER_ID\" INTEGER," +
                "\"RESOURCE_ID\" INTEGER," +
                "\"IS_UPLOAD\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECT_ENTITY\"");
    }

    /**
     * After clearBindings every parameter is NULL, so a null userId, resourceId or isUpload is
     * stored as NULL. For example, an entity with only resourceId 42 binds 42 at parameter 3 and
     * leaves the other three NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(3, resourceId);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
    }

    /**
     * Identical binding for a raw Android SQLiteStatement; keep it in step with the
     * DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
        Long resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindLong(3, resourceId);
        }
        Integer isUpload = entity.getIsUpload();
        if (isUpload != null) {
            stmt.bindLong(4, isUpload);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CollectEntity readEntity(Cursor cursor, int offset) {
        CollectEntity entity = new CollectEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * With offset 0, columns 0 to 3 fill id, userId, resourceId and isUpload; a larger offset
     * shifts all four by the same amount.
     */
    @Override
    public void readEntity(Cursor cursor, CollectEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsUpload(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    /**
     * Sets the row id that SQLite assigned on the entity, so it can later be updated or deleted by
     * key.
     */
    @Override
    protected final Long updateKeyAfterInsert(CollectEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CollectEntity entity) {
        return entity.getId() != null;
    }

    /**
     * True permits in-place updates of this table's rows.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
