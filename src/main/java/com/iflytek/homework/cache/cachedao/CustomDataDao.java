/*
 * Maps CustomData to the CUSTOM_DATA table for greenDAO. HomeDaoMaster calls the static
 * createTable and dropTable. greenDAO calls bindValues to fill statements, readKey and readEntity
 * to turn cursor rows back into objects, and updateKeyAfterInsert to give the new row id to the
 * entity. The key is the Long ID column, declared INTEGER PRIMARY KEY, so it is SQLite's row id
 * and is assigned on insert when left null.
 */
package com.iflytek.homework.cache.cachedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CustomDataDao extends AbstractDao<CustomData, Long> {

    /**
     * DaoConfig reads this constant by reflection, so it has to match the table name in the SQL
     * below.
     */
    public static final String TABLENAME = "CUSTOM_DATA";

    /**
     * The first number is the column position used for cursor reads and, plus one, for bind
     * indexes. The true flag marks Id as the only primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property CustomId = new Property(1, String.class, "customId", false, "CUSTOM_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(4, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Description1 = new Property(5, String.class, "description1", false, "DESCRIPTION1");
        public final static Property Description2 = new Property(6, String.class, "description2", false, "DESCRIPTION2");
        public final static Property Description3 = new Property(7, String.class, "description3", false, "DESCRIPTION3");
    }

    /**
     * Builds a DAO with no session, unlike the session-aware form that HomeDaoSession uses.
     */
    public CustomDataDao(DaoConfig config) {
        super(config);
    }

    public CustomDataDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call run on a database that already has the table; without it, an
        // existing table makes execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CUSTOM_DATA' ('ID' INTEGER PRIMARY KEY, 'CUSTOM_ID' TEXT, 'TYPE' TEXT, 'CONTENT' TEXT, 'CREATE_TIME' INTEGER, 'DESCRIPTION1' TEXT, 'DESCRIPTION2' TEXT, 'DESCRIPTION3' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CUSTOM_DATA'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CustomData entity) {
        // The statement is reused across entities, so clearing it first stops a null field from
        // inheriting the previous entity's bound value and leaves it as SQL NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, hence index = ordinal + 1. An unbound id goes in as
            // NULL, and SQLite then picks the next row id, for example 1 in an empty table.
            stmt.bindLong(1, id);
        }
        String customId = entity.getCustomId();
        if (customId != null) {
            stmt.bindString(2, customId);
        }
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(5, createTime);
        }
        String description1 = entity.getDescription1();
        if (description1 != null) {
            stmt.bindString(6, description1);
        }
        String description2 = entity.getDescription2();
        if (description2 != null) {
            stmt.bindString(7, description2);
        }
        String description3 = entity.getDescription3();
        if (description3 != null) {
            stmt.bindString(8, description3);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and ID sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected CustomData readEntity(Cursor cursor, int offset) {
        return new CustomData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected void readEntity(Cursor cursor, CustomData entity, int offset) {
        // Overwrites every field of an existing instance from the row, nulls included, instead of
        // creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCustomId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDescription1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(CustomData entity, long rowId) {
        // Because ID aliases the row id, the row id returned by the insert is the key. Writing it
        // back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(CustomData entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
