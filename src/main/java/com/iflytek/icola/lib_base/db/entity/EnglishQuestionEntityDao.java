/*
 * Maps EnglishQuestionEntity objects to rows of a SQLite table through greenDAO's AbstractDao,
 * keyed by the text question id. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into an insert or update statement by column position, and readKey and
 * readEntity rebuild keys and entities from a cursor. The Properties ordinals, the column order in
 * createTable, the bind indexes and the cursor offsets all describe the same eleven-column layout,
 * so adding or moving a column means changing all four together.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the ENGLISH_QUESTION_ENTITY table (greenDAO 2 style).
 */
public class EnglishQuestionEntityDao extends AbstractDao<EnglishQuestionEntity, String> {

    public static final String TABLENAME = "ENGLISH_QUESTION_ENTITY";

    /**
     * Each Property's first argument is its column ordinal: ModifyTime has ordinal 8, is created
     * ninth, is bound at index 9 and is read at offset + 8. The boolean marks the primary key, and
     * the last argument is the column name used in query conditions.
     */
    public static class Properties {
        public final static Property QuestionId = new Property(0, String.class, "questionId", true, "QUESTION_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property PhaseCode = new Property(2, String.class, "phaseCode", false, "PHASE_CODE");
        public final static Property SubjectCode = new Property(3, String.class, "subjectCode", false, "SUBJECT_CODE");
        public final static Property TeachingMaterialCode = new Property(4, String.class, "teachingMaterialCode", false, "TEACHING_MATERIAL_CODE");
        public final static Property BookCode = new Property(5, String.class, "bookCode", false, "BOOK_CODE");
        public final static Property SectionCode = new Property(6, String.class, "sectionCode", false, "SECTION_CODE");
        public final static Property SectionName = new Property(7, String.class, "sectionName", false, "SECTION_NAME");
        public final static Property ModifyTime = new Property(8, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property QuestionJson = new Property(10, String.class, "questionJson", false, "QUESTION_JSON");
    }

    public EnglishQuestionEntityDao(DaoConfig config) {
        super(config);
    }

    public EnglishQuestionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing on
     * an existing table; with false it fails if the table is already there. MODIFY_TIME and TYPE
     * are NOT NULL because they back Java primitives.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'ENGLISH_QUESTION_ENTITY' (" + //
                "'QUESTION_ID' TEXT PRIMARY KEY NOT NULL," + //
                "'UID' TEXT," + //
                "'PHASE_CODE' TEXT," + //
                "'SUBJECT_CODE' TEXT," + //
                "'TEACHING_MATERIAL_CODE' TEXT," + //
                "'BOOK_CODE' TEXT," + //
                "'SECTION_CODE' TEXT," + //
                "'SECTION_NAME' TEXT," + //
                "'MODIFY_TIME' INTEGER NOT NULL," + //
                "'TYPE' INTEGER NOT NULL," + //
                "'QUESTION_JSON' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ENGLISH_QUESTION_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EnglishQuestionEntity entity) {
        // Clearing first matters because the statement is reused: a parameter that is not bound
        // below stays NULL instead of keeping the previous entity's value, and that is how null
        // strings get stored.
        stmt.clearBindings();

        // questionId must be set before an insert, since NULL here violates the NOT NULL primary
        // key and the insert fails.
        String questionId = entity.questionId;
        if (questionId != null) {
            stmt.bindString(1, questionId);
        }

        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String phaseCode = entity.phaseCode;
        if (phaseCode != null) {
            stmt.bindString(3, phaseCode);
        }

        String subjectCode = entity.subjectCode;
        if (subjectCode != null) {
            stmt.bindString(4, subjectCode);
        }

        String teachingMaterialCode = entity.teachingMaterialCode;
        if (teachingMaterialCode != null) {
            stmt.bindString(5, teachingMaterialCode);
        }

        String bookCode = entity.bookCode;
        if (bookCode != null) {
            stmt.bindString(6, bookCode);
        }

        String sectionCode = entity.sectionCode;
        if (sectionCode != null) {
            stmt.bindString(7, sectionCode);
        }

        String sectionName = entity.sectionName;
        if (sectionName != null) {
            stmt.bindString(8, sectionName);
        }

        // Primitive fields are always bound, so a default entity stores 0 for modifyTime and type.
        stmt.bindLong(9, entity.modifyTime);

        stmt.bindLong(10, entity.type);

        String questionJson = entity.questionJson;
        if (questionJson != null) {
            stmt.bindString(11, questionJson);
        }

    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column offset + 0, the first column of this entity's block in the cursor;
        // NULL becomes a null String.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public EnglishQuestionEntity readEntity(Cursor cursor, int offset) {
        EnglishQuestionEntity entity = new EnglishQuestionEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EnglishQuestionEntity entity, int offset) {
        // offset is where this entity's columns start in the cursor, 0 for a plain query; each
        // field reads offset plus its Property ordinal, so with offset 0 questionJson comes from
        // column 10.
        entity.questionId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.uid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.phaseCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.subjectCode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.teachingMaterialCode = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.bookCode = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.sectionCode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.sectionName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        // The two primitive columns are read without a NULL check, which relies on their NOT NULL
        // constraint.
        entity.modifyTime = cursor.getLong(offset + 8);
        entity.type = cursor.getInt(offset + 9);
        entity.questionJson = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
    }

    @Override
    protected String updateKeyAfterInsert(EnglishQuestionEntity entity, long rowId) {
        // The key is the text question id the caller supplied, so the SQLite row id passed in is
        // ignored and the entity is left unchanged.
        return entity.questionId;
    }

    @Override
    public String getKey(EnglishQuestionEntity entity) {
        return entity != null ? entity.questionId : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
