/*
 * Maps HomeworkListCache to HOMEWORK_LIST_CACHE for greenDAO with the same hooks as the other
 * cache DAOs, but its key is the caller's text ID rather than a generated number. A TEXT primary
 * key is not SQLite's row id, so the row id from an insert is ignored and the entity's own ID
 * stays the key.
 */
package com.iflytek.homework.cache.cachedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class HomeworkListCacheDao extends AbstractDao<HomeworkListCache, String> {

    public static final String TABLENAME = "HOMEWORK_LIST_CACHE";

    public static class Properties {
        /**
         * Ordinal 0 is the key column. Ordinals give cursor positions, and bind indexes are one
         * higher.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
    }

    public HomeworkListCacheDao(DaoConfig config) {
        super(config);
    }

    public HomeworkListCacheDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so inserting a null ID fails, and a plain insert of an
        // ID already present breaks uniqueness.
        db.execSQL("CREATE TABLE " + constraint + "'HOMEWORK_LIST_CACHE' ('ID' TEXT PRIMARY KEY NOT NULL, 'CREATE_TIME' INTEGER, 'CONTENT' TEXT, 'DESCRIPTION' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOMEWORK_LIST_CACHE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomeworkListCache entity) {
        // Cleared first because the statement is reused; a null field then goes in as NULL instead
        // of the prior entity's value.
        stmt.clearBindings();
        String id = entity.getId();
        if (id != null) {
            // A null id is left unbound here, and the NOT NULL column then rejects the row.
            stmt.bindString(1, id);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected HomeworkListCache readEntity(Cursor cursor, int offset) {
        return new HomeworkListCache(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected void readEntity(Cursor cursor, HomeworkListCache entity, int offset) {
        // Refreshes an existing instance in place, all four columns, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected String updateKeyAfterInsert(HomeworkListCache entity, long rowId) {
        // rowId is ignored: the key is the ID string the entity already holds.
        return entity.getId();
    }

    @Override
    protected String getKey(HomeworkListCache entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
