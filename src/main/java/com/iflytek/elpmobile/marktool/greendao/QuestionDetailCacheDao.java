/*
 * Maps QuestionDetailCache entities to the QUESTION_DETAIL_CACHE SQLite table through greenDAO's
 * AbstractDao, keyed by the text topic id. The static createTable and dropTable manage the schema.
 * bindValues writes entity fields into an insert or update statement, and readKey, both readEntity
 * forms and getKey read them back. Column order in the CREATE statement, the Properties ordinals,
 * the bind indexes and the cursor offsets all follow the same sequence (topicId, createTime,
 * version, detail, description), so adding or reordering a column means changing every one of them
 * together.
 */
package com.iflytek.elpmobile.marktool.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class QuestionDetailCacheDao extends AbstractDao<QuestionDetailCache, String> {

    public static final String TABLENAME = "QUESTION_DETAIL_CACHE";

    /**
     * Properties of entity QuestionDetailCache.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set marks TOPIC_ID as the entity key; each ordinal
         * is also the column's position relative to the cursor offset.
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

    public QuestionDetailCacheDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'QUESTION_DETAIL_CACHE' (" + //
                "'TOPIC_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: topicId
                "'CREATE_TIME' INTEGER," + // 1: createTime
                "'VERSION' TEXT," + // 2: version
                "'DETAIL' TEXT," + // 3: detail
                "'DESCRIPTION' TEXT);"); // 4: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'QUESTION_DETAIL_CACHE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, QuestionDetailCache entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind and
        // so is stored as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        String topicId = entity.getTopicId();
        if (topicId != null) {
            // Bind indexes are 1-based, one more than the property ordinal; for example
            // description, ordinal 4, binds at index 5.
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

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets these columns start anywhere in a wider cursor row; the key is column
        // offset+0, and a NULL column yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuestionDetailCache readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null rather than a default, so createTime stays an unset boxed
        // Long instead of turning into 0.
        QuestionDetailCache entity = new QuestionDetailCache( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // topicId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // version
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // detail
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuestionDetailCache entity, int offset) {
        // Fills an existing instance in place, using the same column-to-field mapping as the
        // constructor-based readEntity.
        entity.setTopicId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setVersion(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(QuestionDetailCache entity, long rowId) {
        // The key is the text topic id, not the SQLite row id, so rowId is ignored and the
        // entity's own id is returned.
        return entity.getTopicId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(QuestionDetailCache entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getTopicId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity.
        return true;
    }
    
}
