/*
 * Maps RecordEntity objects to rows of RESOURCE_ENTITY, nine columns holding a person's name, ID
 * number, mobile, address, sequence, code, creation time and score. greenDAO's AbstractDao drives
 * it, binding fields to an insert or update statement and building entities from query cursors.
 * The column order in Properties, createTable, bindValues and readEntity is the one contract they
 * share. The database generates _id, which updateKeyAfterInsert writes back. CollectEntity rows
 * point here through their resourceId, but nothing in this table records that link.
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
 * DAO of the photo records (RecordEntity), table RESOURCE_ENTITY (greenDAO's DAO form, written by hand).
 */
public class ResourceEntityDao extends AbstractDao<RecordEntity, Long> {

    public static final String TABLENAME = "RESOURCE_ENTITY";

    /**
     * Ordinal n is read from cursor column offset + n and bound at parameter n + 1, so inserting a
     * column in the middle means renumbering every later property, bind index and read offset.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property idNumber = new Property(2, String.class, "idNumber", false, "ID_NUMBER");
        public final static Property mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property sequence = new Property(5, Long.class, "sequence", false, "SEQUENCE");
        public final static Property code = new Property(6, String.class, "code", false, "CODE");
        public final static Property createTime = new Property(7, java.util.Date.class, "createTime", false, "CREATE_TIME");
        /**
         * Score is a Float in the entity but a REAL column, so it is widened to double on write
         * and narrowed back with getFloat on read.
         */
        public final static Property score = new Property(8, Float.class, "score", false, "SCORE");
    }

    public ResourceEntityDao(DaoConfig config) {
        super(config);
    }

    public ResourceEntityDao(DaoConfig config, DaoSession2 daoSession) {
        super(config, daoSession);
    }

    /**
     * ID_NUMBER and MOBILE carry no UNIQUE constraint, so the same person can be stored in several
     * rows. With ifNotExists false, the CREATE fails if the table already exists.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESOURCE_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"NAME\" TEXT," +
                "\"ID_NUMBER\" TEXT," +
                "\"MOBILE\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"SEQUENCE\" INTEGER," +
                "\"CODE\" TEXT," +
                "\"CREATE_TIME\" INTEGER," +
                "\"SCORE\" REAL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESOURCE_ENTITY\"");
    }

    /**
     * clearBindings turns every parameter to NULL first, so any field left null below is written
     * as NULL, not as a value from a previous bind. createTime is bound as getTime milliseconds,
     * and score as a double.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(3, idNumber);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        Long sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(6, sequence);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(9, score);
        }
    }

    /**
     * Same nine bindings for a raw Android SQLiteStatement; both overloads must bind the same
     * fields at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String idNumber = entity.getIdNumber();
        if (idNumber != null) {
            stmt.bindString(3, idNumber);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
        Long sequence = entity.getSequence();
        if (sequence != null) {
            stmt.bindLong(6, sequence);
        }
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }
        Float score = entity.getScore();
        if (score != null) {
            stmt.bindDouble(9, score);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        RecordEntity entity = new RecordEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Reads column offset + k into field k. With offset 2, name comes from column 3, createTime's
     * milliseconds from column 9 (rebuilt into a Date) and score from column 10. A NULL column
     * leaves the field null rather than 0 or an empty string.
     */
    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIdNumber(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSequence(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setScore(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
    }

    /**
     * Copies the generated row id into the entity, which is what a CollectEntity's resourceId can
     * then refer to.
     */
    @Override
    protected final Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(RecordEntity entity) {
        return entity.getId() != null;
    }

    /**
     * True lets AbstractDao update and refresh these rows in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
