/*
 * Persists UploadEntity rows through greenDAO's AbstractDao with an auto-increment Long key.
 * bindValues writes the eighteen fields by position into greenDAO's insert and update statements,
 * and readEntity rebuilds them from a cursor block starting at offset. updateKeyAfterInsert copies
 * the new row id back into the entity. The Properties ordinals, the CREATE TABLE column order, the
 * bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal) all describe one layout and
 * must change together.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the UPLOAD_ENTITY table (greenDAO 2 style).
 */
public class UploadEntityDao extends AbstractDao<UploadEntity, Long> {

    public static final String TABLENAME = "UPLOAD_ENTITY";

    /**
     * Ordinals run from 0 to 17 in column order; NeedConvert is declared boolean but kept in an
     * integer column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Local_path = new Property(1, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property SortOrder = new Property(2, int.class, "sortOrder", false, "SORT_ORDER");
        public final static Property ResourceType = new Property(3, int.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property Token = new Property(4, String.class, "token", false, "TOKEN");
        public final static Property SchoolId = new Property(5, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
        public final static Property Business_id = new Property(7, String.class, "business_id", false, "BUSINESS_ID");
        public final static Property Question_id = new Property(8, String.class, "question_id", false, "QUESTION_ID");
        public final static Property TotalTime = new Property(9, String.class, "totalTime", false, "TOTAL_TIME");
        public final static Property Create_time = new Property(10, long.class, "create_time", false, "CREATE_TIME");
        public final static Property ServerInfo = new Property(11, String.class, "serverInfo", false, "SERVER_INFO");
        public final static Property ResourceId = new Property(12, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourcePath = new Property(13, String.class, "resourcePath", false, "RESOURCE_PATH");
        public final static Property Upload_status = new Property(14, int.class, "upload_status", false, "UPLOAD_STATUS");
        public final static Property NeedConvert = new Property(15, boolean.class, "needConvert", false, "NEED_CONVERT");
        public final static Property Convert_info = new Property(16, String.class, "convert_info", false, "CONVERT_INFO");
        public final static Property ConvertStatus = new Property(17, String.class, "convertStatus", false, "CONVERT_STATUS");
    }

    public UploadEntityDao(DaoConfig config) {
        super(config);
    }

    public UploadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Six columns backing Java primitives are NOT NULL, the id is an auto-increment primary key,
     * and the text columns allow NULL so that null strings can be stored. With ifNotExists false
     * the call fails if the table already exists.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'UPLOAD_ENTITY' (" + //
                "'ID' INTEGER PRIMARY KEY AUTOINCREMENT," + //
                "'LOCAL_PATH' TEXT," + //
                "'SORT_ORDER' INTEGER NOT NULL," + //
                "'RESOURCE_TYPE' INTEGER NOT NULL," + //
                "'TOKEN' TEXT," + //
                "'SCHOOL_ID' TEXT," + //
                "'USER_ID' TEXT," + //
                "'BUSINESS_ID' TEXT," + //
                "'QUESTION_ID' TEXT," + //
                "'TOTAL_TIME' TEXT," + //
                "'CREATE_TIME' INTEGER NOT NULL," + //
                "'SERVER_INFO' TEXT," + //
                "'RESOURCE_ID' TEXT," + //
                "'RESOURCE_PATH' TEXT," + //
                "'UPLOAD_STATUS' INTEGER NOT NULL," + //
                "'NEED_CONVERT' INTEGER NOT NULL," + //
                "'CONVERT_INFO' TEXT," + //
                "'CONVERT_STATUS' TEXT);");
    }

    /**
     * With ifExists false, dropping a missing table throws an SQLite error.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'UPLOAD_ENTITY'");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UploadEntity entity) {
        // Every parameter is reset to NULL first because the statement is reused across entities;
        // string fields that are null are simply skipped, so they are stored as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns a fresh row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String local_path = entity.local_path;
        if (local_path != null) {
            stmt.bindString(2, local_path);
        }

        // sortOrder, resourceType, create_time and upload_status are always bound, so an unset one
        // is stored as 0.
        stmt.bindLong(3, entity.sortOrder);

        stmt.bindLong(4, entity.resourceType);

        String token = entity.token;
        if (token != null) {
            stmt.bindString(5, token);
        }

        String schoolId = entity.schoolId;
        if (schoolId != null) {
            stmt.bindString(6, schoolId);
        }

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(7, userId);
        }

        String business_id = entity.business_id;
        if (business_id != null) {
            stmt.bindString(8, business_id);
        }

        String question_id = entity.question_id;
        if (question_id != null) {
            stmt.bindString(9, question_id);
        }

        String totalTime = entity.totalTime;
        if (totalTime != null) {
            stmt.bindString(10, totalTime);
        }

        stmt.bindLong(11, entity.create_time);

        String serverInfo = entity.serverInfo;
        if (serverInfo != null) {
            stmt.bindString(12, serverInfo);
        }

        String resourceId = entity.resourceId;
        if (resourceId != null) {
            stmt.bindString(13, resourceId);
        }

        String resourcePath = entity.resourcePath;
        if (resourcePath != null) {
            stmt.bindString(14, resourcePath);
        }

        stmt.bindLong(15, entity.upload_status);

        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        stmt.bindLong(16, entity.needConvert ? 1L : 0L);

        String convert_info = entity.convert_info;
        if (convert_info != null) {
            stmt.bindString(17, convert_info);
        }

        String convertStatus = entity.convertStatus;
        if (convertStatus != null) {
            stmt.bindString(18, convertStatus);
        }

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of the entity's block, turning NULL into a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UploadEntity readEntity(Cursor cursor, int offset) {
        UploadEntity entity = new UploadEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UploadEntity entity, int offset) {
        // Each field comes from offset plus its Property ordinal; with offset 0, resourcePath is
        // read from column 13 and convertStatus from column 17.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.local_path = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Primitive fields skip the isNull check and rely on their NOT NULL constraint.
        entity.sortOrder = cursor.getInt(offset + 2);
        entity.resourceType = cursor.getInt(offset + 3);
        entity.token = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.schoolId = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.userId = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.business_id = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.question_id = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.totalTime = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.create_time = cursor.getLong(offset + 10);
        entity.serverInfo = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.resourceId = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.resourcePath = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.upload_status = cursor.getInt(offset + 14);
        // Any nonzero stored value reads as true, the inverse of the 1 or 0 written in bindValues.
        entity.needConvert = cursor.getShort(offset + 15) != 0;
        entity.convert_info = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.convertStatus = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
    }

    @Override
    protected Long updateKeyAfterInsert(UploadEntity entity, long rowId) {
        // Stores the row id from the insert in the entity, so the same object can later be updated
        // or deleted by its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UploadEntity entity) {
        // Returns null for a null entity or for one that has not yet been inserted.
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // true lets greenDAO write changes to an existing entity back with an update.
        return true;
    }
}
