/*
 * Maps QuestionDetailCache to QUESTION_DETAIL_CACHE for greenDAO. HomeDaoMaster creates and drops
 * the table through the static helpers. greenDAO binds the five fields to statements in bindValues
 * and rebuilds objects from cursors in readEntity. The key is the TOPIC_ID text column, so keys
 * come from callers, the row id SQLite returns is unused, and one topic holds at most one row.
 */
package com.iflytek.homework.cache.cachedao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class QuestionDetailCacheDao extends AbstractDao<QuestionDetailCache, String> {

    /**
     * Read by DaoConfig through reflection; it must equal the name used in the CREATE and DROP
     * statements.
     */
    public static final String TABLENAME = "QUESTION_DETAIL_CACHE";

    public static class Properties {
        /**
         * TopicId has ordinal 0 and the primary-key flag. Each ordinal is the cursor position, and
         * the bind index is one higher.
         */
        public final static Property TopicId = new Property(0, String.class, "topicId", true, "TOPIC_ID");
        public final static Property CreateTime = new Property(1, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property Version = new Property(2, String.class, "version", false, "VERSION");
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
    }

    public QuestionDetailCacheDao(DaoConfig config) {
        super(config);
    }

    public QuestionDetailCacheDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TOPIC_ID TEXT PRIMARY KEY NOT NULL rejects a null topic id and a second plain insert for
        // the same topic. greenDAO's insertOrReplace overwrites the old row instead.
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_DETAIL_CACHE' ('TOPIC_ID' TEXT PRIMARY KEY NOT NULL, 'CREATE_TIME' INTEGER, 'VERSION' TEXT, 'DETAIL' TEXT, 'DESCRIPTION' TEXT);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_DETAIL_CACHE'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionDetailCache entity) {
        // Clearing before binding keeps a null field from carrying over the previous entity's
        // value on this reused statement.
        stmt.clearBindings();
        String topicId = entity.getTopicId();
        if (topicId != null) {
            // Index 1 is TOPIC_ID. A null topic id stays unbound, and the NOT NULL constraint then
            // fails the statement.
            stmt.bindString(1, topicId);
        }
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(2, createTime);
        }
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(3, version);
        }
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(4, detail);
        }
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
    }

    @Override
    protected String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, which begins at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected QuestionDetailCache readEntity(Cursor cursor, int offset) {
        // Builds a new entity from cursor columns offset+0 to offset+4 in constructor order; SQL
        // NULL becomes a Java null.
        return new QuestionDetailCache(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected void readEntity(Cursor cursor, QuestionDetailCache entity, int offset) {
        entity.setTopicId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected String updateKeyAfterInsert(QuestionDetailCache entity, long rowId) {
        // Returns the topic id instead of rowId, because the key is the text column the entity
        // already carries.
        return entity.getTopicId();
    }

    @Override
    protected String getKey(QuestionDetailCache entity) {
        return entity != null ? entity.getTopicId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
