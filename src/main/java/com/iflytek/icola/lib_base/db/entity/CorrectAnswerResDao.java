/*
 * Maps CorrectAnswerRes to a SQLite table. Four places describe the same 17 columns and must
 * change together: the Properties ordinals, the column order in createTable, the statement bind
 * indexes (ordinal + 1) and the cursor positions (offset + ordinal). On insert, bindValues fills
 * the statement and updateKeyAfterInsert copies the row id back; queries rebuild entities column
 * by column through readEntity.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the CORRECT_ANSWER_RES table (greenDAO 2 style).
 */
public class CorrectAnswerResDao extends AbstractDao<CorrectAnswerRes, Long> {

    public static final String TABLENAME = "CORRECT_ANSWER_RES";

    public static class Properties {
        /**
         * Id is the only property flagged as primary key. Its column, ID, is the one createTable
         * declares INTEGER PRIMARY KEY AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Q_id = new Property(1, String.class, "q_id", false, "Q_ID");
        public final static Property Stu_id = new Property(2, String.class, "stu_id", false, "STU_ID");
        public final static Property Stu_hw_id = new Property(3, String.class, "stu_hw_id", false, "STU_HW_ID");
        public final static Property Sort_order = new Property(4, String.class, "sort_order", false, "SORT_ORDER");
        public final static Property Resource_type = new Property(5, int.class, "resource_type", false, "RESOURCE_TYPE");
        public final static Property Resource_path = new Property(6, String.class, "resource_path", false, "RESOURCE_PATH");
        public final static Property Resource_id = new Property(7, String.class, "resource_id", false, "RESOURCE_ID");
        public final static Property Resource_name = new Property(8, String.class, "resource_name", false, "RESOURCE_NAME");
        public final static Property Local_path = new Property(9, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Time = new Property(10, int.class, "time", false, "TIME");
        public final static Property Is_modify = new Property(11, boolean.class, "is_modify", false, "IS_MODIFY");
        public final static Property Is_upload = new Property(12, boolean.class, "is_upload", false, "IS_UPLOAD");
        public final static Property Answer_flag = new Property(13, int.class, "answer_flag", false, "ANSWER_FLAG");
        public final static Property Is_corrected = new Property(14, boolean.class, "is_corrected", false, "IS_CORRECTED");
        public final static Property Result_type = new Property(15, int.class, "result_type", false, "RESULT_TYPE");
        public final static Property Stu_score = new Property(16, float.class, "stu_score", false, "STU_SCORE");
    }

    public CorrectAnswerResDao(DaoConfig config) {
        super(config);
    }

    public CorrectAnswerResDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the call does nothing on an existing table; with false, it raises an
     * SQL error there. Object fields map to nullable TEXT columns, while every primitive field
     * maps to a NOT NULL column: booleans as INTEGER 0/1 and the float score as REAL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CORRECT_ANSWER_RES' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'Q_ID' TEXT," + //
                "'STU_ID' TEXT," + //
                "'STU_HW_ID' TEXT," + //
                "'SORT_ORDER' TEXT," + //
                "'RESOURCE_TYPE' INTEGER NOT NULL," + //
                "'RESOURCE_PATH' TEXT," + //
                "'RESOURCE_ID' TEXT," + //
                "'RESOURCE_NAME' TEXT," + //
                "'LOCAL_PATH' TEXT," + //
                "'TIME' INTEGER NOT NULL," + //
                "'IS_MODIFY' INTEGER NOT NULL," + //
                "'IS_UPLOAD' INTEGER NOT NULL," + //
                "'ANSWER_FLAG' INTEGER NOT NULL," + //
                "'IS_CORRECTED' INTEGER NOT NULL," + //
                "'RESULT_TYPE' INTEGER NOT NULL," + //
                "'STU_SCORE' REAL NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CORRECT_ANSWER_RES'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CorrectAnswerRes entity) {
        // Clears earlier bindings first so that, on a reused statement, any nullable field left
        // unbound below goes in as SQL NULL rather than a previous entity's value.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id stays unbound, so SQLite assigns the next key for the AUTOINCREMENT column; a
        // set id is inserted as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String q_id = entity.q_id;
        if (q_id != null) {
            stmt.bindString(2, q_id);
        }

        String stu_id = entity.stu_id;
        if (stu_id != null) {
            stmt.bindString(3, stu_id);
        }

        String stu_hw_id = entity.stu_hw_id;
        if (stu_hw_id != null) {
            stmt.bindString(4, stu_hw_id);
        }

        String sort_order = entity.sort_order;
        if (sort_order != null) {
            stmt.bindString(5, sort_order);
        }

        // Primitive fields are always bound because their columns are NOT NULL.
        stmt.bindLong(6, entity.resource_type);

        String resource_path = entity.resource_path;
        if (resource_path != null) {
            stmt.bindString(7, resource_path);
        }

        String resource_id = entity.resource_id;
        if (resource_id != null) {
            stmt.bindString(8, resource_id);
        }

        String resource_name = entity.resource_name;
        if (resource_name != null) {
            stmt.bindString(9, resource_name);
        }

        String local_path = entity.local_path;
        if (local_path != null) {
            stmt.bindString(10, local_path);
        }

        stmt.bindLong(11, entity.time);

        // Booleans become 1 or 0, and readEntity turns them back by testing the column against
        // zero.
        stmt.bindLong(12, entity.is_modify ? 1L : 0L);

        stmt.bindLong(13, entity.is_upload ? 1L : 0L);

        stmt.bindLong(14, entity.answer_flag);

        stmt.bindLong(15, entity.is_corrected ? 1L : 0L);

        stmt.bindLong(16, entity.result_type);

        // The float score is widened to double for binding and narrowed again by getFloat when
        // read.
        stmt.bindDouble(17, entity.stu_score);

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's part of the row; a NULL there yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CorrectAnswerRes readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity and fills it through the three-argument overload, so the column
        // reading lives in one place.
        CorrectAnswerRes entity = new CorrectAnswerRes();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CorrectAnswerRes entity, int offset) {
        // offset is where this entity's columns begin in the cursor row, which lets them follow
        // other columns in a joined query. With offset 3, id is read from column 3 and stu_score
        // from column 19. Nullable columns are checked with isNull first; NOT NULL ones are read
        // directly.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.q_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.stu_id = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.stu_hw_id = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.sort_order = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.resource_type = cursor.getInt(offset + 5);
        entity.resource_path = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.resource_id = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.resource_name = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.local_path = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.time = cursor.getInt(offset + 10);
        entity.is_modify = cursor.getShort(offset + 11) != 0;
        entity.is_upload = cursor.getShort(offset + 12) != 0;
        entity.answer_flag = cursor.getInt(offset + 13);
        entity.is_corrected = cursor.getShort(offset + 14) != 0;
        entity.result_type = cursor.getInt(offset + 15);
        entity.stu_score = cursor.getFloat(offset + 16);
    }

    @Override
    protected Long updateKeyAfterInsert(CorrectAnswerRes entity, long rowId) {
        // Copies the generated row id into the entity, so getKey returns it for later updates or
        // deletes of the same object.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CorrectAnswerRes entity) {
        // A null entity, or one never inserted and given no id, yields a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
