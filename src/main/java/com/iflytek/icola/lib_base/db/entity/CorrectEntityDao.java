/*
 * Maps CorrectEntity to the CORRECT_ENTITY table. Property ordinal n is column n in createTable,
 * bind index n + 1 in bindValues and cursor column offset + n in readEntity; these nine columns
 * must be kept in step. Inserted rows get their generated id copied back to the entity, and reads
 * turn NULL text columns into null fields.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the CORRECT_ENTITY table (greenDAO 2 style).
 */
public class CorrectEntityDao extends AbstractDao<CorrectEntity, Long> {

    public static final String TABLENAME = "CORRECT_ENTITY";

    public static class Properties {
        /**
         * The only primary-key property; the other eight are plain columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property Homework_id = new Property(2, String.class, "homework_id", false, "HOMEWORK_ID");
        public final static Property Stu_homework_id = new Property(3, String.class, "stu_homework_id", false, "STU_HOMEWORK_ID");
        public final static Property Uid = new Property(4, String.class, "uid", false, "UID");
        public final static Property Params = new Property(5, String.class, "params", false, "PARAMS");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Submit_time = new Property(7, long.class, "submit_time", false, "SUBMIT_TIME");
        public final static Property Submit_status = new Property(8, int.class, "submit_status", false, "SUBMIT_STATUS");
    }

    public CorrectEntityDao(DaoConfig config) {
        super(config);
    }

    public CorrectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Text fields allow NULL, while type, submit_time and submit_status are NOT NULL integers.
     * submit_time is kept as a 64-bit INTEGER.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CORRECT_ENTITY' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'TOKEN' TEXT," + //
                "'HOMEWORK_ID' TEXT," + //
                "'STU_HOMEWORK_ID' TEXT," + //
                "'UID' TEXT," + //
                "'PARAMS' TEXT," + //
                "'TYPE' INTEGER NOT NULL," + //
                "'SUBMIT_TIME' INTEGER NOT NULL," + //
                "'SUBMIT_STATUS' INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CORRECT_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CorrectEntity entity) {
        // Resetting the bindings makes every nullable field skipped below go in as NULL, not as a
        // value left over from a previous entity.
        stmt.clearBindings();

        Long id = entity.id;
        // Leaving id unbound lets SQLite choose the next AUTOINCREMENT key; a preset id is stored
        // as is.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String token = entity.token;
        if (token != null) {
            stmt.bindString(2, token);
        }

        String homework_id = entity.homework_id;
        if (homework_id != null) {
            stmt.bindString(3, homework_id);
        }

        String stu_homework_id = entity.stu_homework_id;
        if (stu_homework_id != null) {
            stmt.bindString(4, stu_homework_id);
        }

        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(5, uid);
        }

        String params = entity.params;
        if (params != null) {
            stmt.bindString(6, params);
        }

        // The three primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(7, entity.type);

        stmt.bindLong(8, entity.submit_time);

        stmt.bindLong(9, entity.submit_status);

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column at offset is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CorrectEntity readEntity(Cursor cursor, int offset) {
        CorrectEntity entity = new CorrectEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CorrectEntity entity, int offset) {
        // Columns are read relative to offset: with offset 0, token comes from column 1 and
        // submit_status from column 8.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.token = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.homework_id = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.stu_homework_id = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.uid = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.params = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.type = cursor.getInt(offset + 6);
        // Read with getLong so the 64-bit time is not truncated.
        entity.submit_time = cursor.getLong(offset + 7);
        entity.submit_status = cursor.getInt(offset + 8);
    }

    @Override
    protected Long updateKeyAfterInsert(CorrectEntity entity, long rowId) {
        // Stores the row id SQLite assigned, which getKey then returns for later updates and
        // deletes.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CorrectEntity entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
