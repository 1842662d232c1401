/*
 * Maps CorrectStudentEntity objects to a six-column SQLite table for greenDAO's AbstractDao, keyed
 * by the student id string rather than a generated number. The Properties ordinals, the CREATE
 * TABLE column order, the bind positions (ordinal plus one) and the cursor positions (offset plus
 * ordinal) all follow one order and must change together. Because the key comes from the entity
 * itself, inserting two entities with the same stu_id violates the primary key.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the CORRECT_STUDENT_ENTITY table (greenDAO 2 style).
 */
public class CorrectStudentEntityDao extends AbstractDao<CorrectStudentEntity, String> {

    public static final String TABLENAME = "CORRECT_STUDENT_ENTITY";

    public static class Properties {
        public final static Property Stu_id = new Property(0, String.class, "stu_id", true, "STU_ID");
        public final static Property Stu_hw_id = new Property(1, String.class, "stu_hw_id", false, "STU_HW_ID");
        public final static Property Stu_name = new Property(2, String.class, "stu_name", false, "STU_NAME");
        public final static Property Stu_score = new Property(3, double.class, "stu_score", false, "STU_SCORE");
        public final static Property Is_commit = new Property(4, int.class, "is_commit", false, "IS_COMMIT");
        public final static Property Correct_status = new Property(5, int.class, "correct_status", false, "CORRECT_STATUS");
    }

    public CorrectStudentEntityDao(DaoConfig config) {
        super(config);
    }

    public CorrectStudentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // STU_ID is a TEXT primary key and NOT NULL, so every row needs a student id. The numeric
        // columns are NOT NULL because their Java fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "'CORRECT_STUDENT_ENTITY' (" + //
                "'STU_ID' TEXT PRIMARY KEY NOT NULL," + //
                "'STU_HW_ID' TEXT," + //
                "'STU_NAME' TEXT," + //
                "'STU_SCORE' REAL NOT NULL," + //
                "'IS_COMMIT' INTEGER NOT NULL," + //
                "'CORRECT_STATUS' INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CORRECT_STUDENT_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CorrectStudentEntity entity) {
        stmt.clearBindings();

        String stu_id = entity.stu_id;
        // A null stu_id leaves parameter 1 unbound, which is NULL after clearBindings, and the NOT
        // NULL primary key rejects that on insert.
        if (stu_id != null) {
            stmt.bindString(1, stu_id);
        }

        String stu_hw_id = entity.stu_hw_id;
        if (stu_hw_id != null) {
            stmt.bindString(2, stu_hw_id);
        }

        String stu_name = entity.stu_name;
        if (stu_name != null) {
            stmt.bindString(3, stu_name);
        }

        stmt.bindDouble(4, entity.stu_score);

        stmt.bindLong(5, entity.is_commit);

        stmt.bindLong(6, entity.correct_status);

    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns; NULL comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public CorrectStudentEntity readEntity(Cursor cursor, int offset) {
        CorrectStudentEntity entity = new CorrectStudentEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CorrectStudentEntity entity, int offset) {
        // Each column is read at offset plus its ordinal. The three text columns keep NULL as
        // null, and the numeric ones are NOT NULL and read directly.
        entity.stu_id = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.stu_hw_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.stu_name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.stu_score = cursor.getDouble(offset + 3);
        entity.is_commit = cursor.getInt(offset + 4);
        entity.correct_status = cursor.getInt(offset + 5);
    }

    @Override
    protected String updateKeyAfterInsert(CorrectStudentEntity entity, long rowId) {
        // The key is the caller's own stu_id, so the SQLite row id is ignored and the entity is
        // left unchanged.
        return entity.stu_id;
    }

    @Override
    public String getKey(CorrectStudentEntity entity) {
        return entity != null ? entity.stu_id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
