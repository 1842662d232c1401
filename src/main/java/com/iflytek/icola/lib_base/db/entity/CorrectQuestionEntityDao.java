/*
 * Maps CorrectQuestionEntity objects to rows of one SQLite table for greenDAO's AbstractDao, which
 * calls these overrides when it inserts, updates, loads and queries. Column order is fixed in
 * three places: the Properties ordinals, the CREATE TABLE column list, and the bind and cursor
 * positions. The bind index is always the ordinal plus one, and the cursor column is offset plus
 * the ordinal. Adding or moving a column therefore means changing all three together, and
 * createTable's IF NOT EXISTS leaves an already existing table as it was. The key is the nullable
 * Long id, filled in from the SQLite row id after an insert.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the CORRECT_QUESTION_ENTITY table (greenDAO 2 style).
 */
public class CorrectQuestionEntityDao extends AbstractDao<CorrectQuestionEntity, Long> {

    public static final String TABLENAME = "CORRECT_QUESTION_ENTITY";

    /**
     * Query handles for each column, used to build where and order clauses. The first number is
     * the column's position, and the boolean marks the primary key, which only Id has.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Q_id = new Property(1, String.class, "q_id", false, "Q_ID");
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property Result_type = new Property(3, int.class, "result_type", false, "RESULT_TYPE");
        public final static Property Score = new Property(4, float.class, "score", false, "SCORE");
        public final static Property Stu_id = new Property(5, String.class, "stu_id", false, "STU_ID");
        public final static Property Stu_score = new Property(6, float.class, "stu_score", false, "STU_SCORE");
        public final static Property Answer_flag = new Property(7, int.class, "answer_flag", false, "ANSWER_FLAG");
        public final static Property Stu_hw_id = new Property(8, String.class, "stu_hw_id", false, "STU_HW_ID");
        public final static Property Sort_num = new Property(9, String.class, "sort_num", false, "SORT_NUM");
        public final static Property Is_adopt = new Property(10, int.class, "is_adopt", false, "IS_ADOPT");
        public final static Property Is_corrected = new Property(11, boolean.class, "is_corrected", false, "IS_CORRECTED");
        public final static Property ReviseStatus = new Property(12, int.class, "reviseStatus", false, "REVISE_STATUS");
        public final static Property Source_uestion_id = new Property(13, String.class, "source_uestion_id", false, "SOURCE_UESTION_ID");
        public final static Property Local_path = new Property(14, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Resource_type = new Property(15, int.class, "resource_type", false, "RESOURCE_TYPE");
        public final static Property Sort_order = new Property(16, String.class, "sort_order", false, "SORT_ORDER");
        public final static Property Stu_parent_q_id = new Property(17, String.class, "stu_parent_q_id", false, "STU_PARENT_Q_ID");
        public final static Property Comment = new Property(18, String.class, "comment", false, "COMMENT");
        public final static Property NeedRevise = new Property(19, boolean.class, "needRevise", false, "NEED_REVISE");
        public final static Property ReviseCount = new Property(20, int.class, "reviseCount", false, "REVISE_COUNT");
    }

    public CorrectQuestionEntityDao(DaoConfig config) {
        super(config);
    }

    public CorrectQuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, an existing table is left as it is; with false, execSQL throws if the
     * table already exists. Every column name is single-quoted, which lets the SQL keyword INDEX
     * serve as a column name. Primitive fields get NOT NULL because a Java int, float or boolean
     * can't hold null, while the String columns and the id stay nullable.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'CORRECT_QUESTION_ENTITY' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'Q_ID' TEXT," + //
                "'INDEX' INTEGER NOT NULL," + //
                "'RESULT_TYPE' INTEGER NOT NULL," + //
                "'SCORE' REAL NOT NULL," + //
                "'STU_ID' TEXT," + //
                "'STU_SCORE' REAL NOT NULL," + //
                "'ANSWER_FLAG' INTEGER NOT NULL," + //
                "'STU_HW_ID' TEXT," + //
                "'SORT_NUM' TEXT," + //
                "'IS_ADOPT' INTEGER NOT NULL," + //
                "'IS_CORRECTED' INTEGER NOT NULL," + //
                "'REVISE_STATUS' INTEGER NOT NULL," + //
                "'SOURCE_UESTION_ID' TEXT," + //
                "'LOCAL_PATH' TEXT," + //
                "'RESOURCE_TYPE' INTEGER NOT NULL," + //
                "'SORT_ORDER' TEXT," + //
                "'STU_PARENT_Q_ID' TEXT," + //
                "'COMMENT' TEXT," + //
                "'NEED_REVISE' INTEGER NOT NULL," + //
                "'REVISE_COUNT' INTEGER NOT NULL);");
    }

    /**
     * Deletes the table with all its rows. With ifExists false, dropping a missing table throws.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CORRECT_QUESTION_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, CorrectQuestionEntity entity) {
        // Bindings left from the previous entity are cleared first. A null string that is then
        // skipped binds as SQL NULL rather than a stale value.
        stmt.clearBindings();

        // A null id stays unbound, so on insert SQLite assigns the next AUTOINCREMENT key.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String q_id = entity.q_id;
        if (q_id != null) {
            stmt.bindString(2, q_id);
        }

        stmt.bindLong(3, entity.index);

        stmt.bindLong(4, entity.result_type);

        // The float is widened to double: 0.1f is stored as 0.10000000149011612, and readEntity's
        // getFloat narrows it back to 0.1f.
        stmt.bindDouble(5, entity.score);

        String stu_id = entity.stu_id;
        if (stu_id != null) {
            stmt.bindString(6, stu_id);
        }

        stmt.bindDouble(7, entity.stu_score);

        stmt.bindLong(8, entity.answer_flag);

        String stu_hw_id = entity.stu_hw_id;
        if (stu_hw_id != null) {
            stmt.bindString(9, stu_hw_id);
        }

        String sort_num = entity.sort_num;
        if (sort_num != null) {
            stmt.bindString(10, sort_num);
        }

        stmt.bindLong(11, entity.is_adopt);

        // Booleans are stored as 1 or 0 in an INTEGER NOT NULL column.
        stmt.bindLong(12, entity.is_corrected ? 1L : 0L);

        stmt.bindLong(13, entity.reviseStatus);

        String source_uestion_id = entity.source_uestion_id;
        if (source_uestion_id != null) {
            stmt.bindString(14, source_uestion_id);
        }

        String local_path = entity.local_path;
        if (local_path != null) {
            stmt.bindString(15, local_path);
        }

        stmt.bindLong(16, entity.resource_type);

        String sort_order = entity.sort_order;
        if (sort_order != null) {
            stmt.bindString(17, sort_order);
        }

        String stu_parent_q_id = entity.stu_parent_q_id;
        if (stu_parent_q_id != null) {
            stmt.bindString(18, stu_parent_q_id);
        }

        String comment = entity.comment;
        if (comment != null) {
            stmt.bindString(19, comment);
        }

        stmt.bindLong(20, entity.needRevise ? 1L : 0L);

        stmt.bindLong(21, entity.reviseCount);

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is ID. A NULL there returns null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CorrectQuestionEntity readEntity(Cursor cursor, int offset) {
        CorrectQuestionEntity entity = new CorrectQuestionEntity();
        // Fills a fresh instance through the three-argument overload, so both forms share one
        // column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CorrectQuestionEntity entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.q_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Primitive columns are NOT NULL, so they are read without an isNull check, unlike the
        // text columns.
        entity.index = cursor.getInt(offset + 2);
        entity.result_type = cursor.getInt(offset + 3);
        entity.score = cursor.getFloat(offset + 4);
        entity.stu_id = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.stu_score = cursor.getFloat(offset + 6);
        entity.answer_flag = cursor.getInt(offset + 7);
        entity.stu_hw_id = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.sort_num = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.is_adopt = cursor.getInt(offset + 10);
        // Any nonzero stored value reads as true.
        entity.is_corrected = cursor.getShort(offset + 11) != 0;
        entity.reviseStatus = cursor.getInt(offset + 12);
        entity.source_uestion_id = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.local_path = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.resource_type = cursor.getInt(offset + 15);
        entity.sort_order = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.stu_parent_q_id = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.comment = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.needRevise = cursor.getShort(offset + 19) != 0;
        entity.reviseCount = cursor.getInt(offset + 20);
    }

    @Override
    protected Long updateKeyAfterInsert(CorrectQuestionEntity entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CorrectQuestionEntity entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
