/*
 * Persists HomeworkEntity rows through greenDAO's AbstractDao with an auto-increment Long key.
 * bindValues writes the seven fields by position into greenDAO's insert and update statements, and
 * readEntity fills an entity from a cursor block starting at offset. updateKeyAfterInsert copies
 * the new row id back into the entity. Properties, the CREATE TABLE column list, the bind indexes
 * and the cursor offsets must all keep the same order.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the HOMEWORK_ENTITY table (greenDAO 2 style).
 */
public class HomeworkEntityDao extends AbstractDao<HomeworkEntity, Long> {

    public static final String TABLENAME = "HOMEWORK_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property HomeworkId = new Property(1, String.class, "homeworkId", false, "HOMEWORK_ID");
        public final static Property Uid = new Property(2, String.class, "uid", false, "UID");
        public final static Property Params = new Property(3, String.class, "params", false, "PARAMS");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property Submit_time = new Property(5, long.class, "submit_time", false, "SUBMIT_TIME");
        public final static Property Submit_status = new Property(6, int.class, "submit_status", false, "SUBMIT_STATUS");
    }

    public HomeworkEntityDao(DaoConfig config) {
        super(config);
    }

    public HomeworkEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite hands out increasing ids and never
        // reuses the ids of deleted rows; the three primitive fields are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "'HOMEWORK_ENTITY' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'HOMEWORK_ID' TEXT," + //
                "'UID' TEXT," + //
                "'PARAMS' TEXT," + //
                "'TYPE' INTEGER NOT NULL," + //
                "'SUBMIT_TIME' INTEGER NOT NULL," + //
                "'SUBMIT_STATUS' INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'HOMEWORK_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, HomeworkEntity entity) {
        // Resets every parameter to NULL so that fields skipped below, such as a null homeworkId,
        // do not carry over from the previous bind.
        stmt.clearBindings();

        // A null id stays unbound, so an insert writes NULL into the primary key and SQLite
        // assigns the next row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String homeworkId = entity.homeworkId;
        if (homeworkId != null) {
            stmt.bindString(2, homeworkId);
        }

        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(3, uid);
        }

        String params = entity.params;
        if (params != null) {
            stmt.bindString(4, params);
        }

        stmt.bindLong(5, entity.type);

        stmt.bindLong(6, entity.submit_time);

        stmt.bindLong(7, entity.submit_status);

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block; NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HomeworkEntity readEntity(Cursor cursor, int offset) {
        HomeworkEntity entity = new HomeworkEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HomeworkEntity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.homeworkId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.uid = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.params = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        // Primitive columns are read directly; their NOT NULL constraint is what makes skipping
        // the isNull check possible.
        entity.type = cursor.getInt(offset + 4);
        entity.submit_time = cursor.getLong(offset + 5);
        entity.submit_status = cursor.getInt(offset + 6);
    }

    @Override
    protected Long updateKeyAfterInsert(HomeworkEntity entity, long rowId) {
        // Writes the new row id into the entity so that a later update or delete of the same
        // object finds its row; for example, an insert into a table whose highest id ever used was
        // 7 gives id 8.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(HomeworkEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
