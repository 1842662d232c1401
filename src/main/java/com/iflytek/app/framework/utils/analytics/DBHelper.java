/*
 * Buffers analytics LogEntity records in a local SQLite table, storing each one as a JSON string
 * in its own row. A single DBHelper is created lazily with the Application from AppEngine2, and
 * every operation goes through OpenHelper's writable database. insertEntity adds rows.
 * getAllEntities reads at most 20 of them and copies each row's _id onto its entity.
 * deleteEntities uses those ids to delete exactly that batch and may then reset the autoincrement
 * counter. Errors are printed and reported as -1, an empty list or no change, rather than thrown.
 */
package com.iflytek.app.framework.utils.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app.framework.core.context.AppEngine2;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：数据库工具类
 */
public class DBHelper {

    /**
     * Batch size baked into selectSql, so getAllEntities never returns more than 20 entities.
     */
    private final static int QUERY_LIMIT = 20;
    private static final String dbName = "ActionLog.db";
    private static final String tableName = "ActionRecord";
    private final static String columnEntity = "entity";
    /**
     * Built once in the static block as "SELECT * FROM ActionRecord LIMIT 20 OFFSET 0 ".
     */
    private static final String selectSql;
    /**
     * Raising this number makes onUpgrade drop the table, and every buffered record with it.
     */
    private static final int dbVersion = 2;

    private OpenHelper openHelper;

    static {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ").append(tableName).append(" LIMIT ").append(QUERY_LIMIT).append(" OFFSET 0");
        builder.append(" ");
        selectSql = builder.toString();
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // AUTOINCREMENT makes SQLite record the highest id in sqlite_sequence under this
                // table's name; resetSequenceIfNeeded rewrites that entry.
                db.execSQL("create table " + tableName + "(_id integer primary key autoincrement, "
                        + columnEntity + " TEXT not null, des VARCHAR(50))");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Drops the table instead of migrating it, so rows stored under the old version
                // are lost.
                db.execSQL("DROP TABLE IF EXISTS " + tableName);
                onCreate(db);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private DBHelper() {
        // Uses the Application as the context, so the helper is not tied to any single screen.
        openHelper = new OpenHelper(AppEngine2.getInstance().getApplication(), dbName, null, dbVersion);
    }

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DBHelper instance = null;

    public static DBHelper getInstance() {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null) {
                    instance = new DBHelper();
                }
            }
        }
        return instance;
    }

    public int countRecords() {
        // -1 means the query failed or returned no row, which keeps it distinct from an empty
        // table's 0.
        int count = -1;
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder("select count(1) from ");
            builder.append(tableName);
            cursor = openHelper.getWritableDatabase().rawQuery(builder.toString(), null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public long insertEntity(LogEntity entity) {
        long id = -1;
        try {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            // Gson leaves out the transient _id, so the JSON holds only the event data. db.insert
            // returns the new row id, or -1 on failure.
            cv.put(columnEntity, new Gson().toJson(entity));
            id = db.insert(tableName, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    public void clearAll() {
        try {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            String sql = "DELETE FROM " + tableName;
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void deleteById(int id) {
        try {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            String sql = "DELETE FROM " + tableName + " WHERE _id=" + id;
            db.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存的实体（最多20条）
     *
     * @return 缓存的实体列表
     */
    public List<LogEntity> getAllEntities() {
        Cursor cursor = null;
        List<LogEntity> list = new ArrayList<>();

        try {
            SQLiteDatabase db = openHelper.getWritableDatabase();
            cursor = db.rawQuery(selectSql, null);
            while (cursor.moveToNext()) {
                // The per-row try means a row with a missing column or bad JSON is skipped while
                // later rows are still read. That row is not in the list, so deleteEntities leaves
                // it in the table.
                try {
                    String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow(columnEntity));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    LogEntity entity = new Gson().fromJson(jsonStr, LogEntity.class);
                    // The row id is not in the JSON, so it is copied from the _id column here so
                    // that deleteEntities can target this row.
                    entity._id = id;
                    list.add(entity);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除数据库中的实体
     */
    public void deleteEntities(List<LogEntity> logs) {
        // A null or empty list does nothing. For ids 3, 4 and 5 the builder produces "3,4,5",
        // giving "DELETE FROM ActionRecord WHERE _id in (3,4,5)".
        if (logs != null && !logs.isEmpty()) {
            try {
                StringBuilder builder = new StringBuilder();
                int listSize = logs.size();
                for (int i = 0; i < listSize; i++) {
                    builder.append(logs.get(i)._id);
                    if (i < listSize - 1) {
                        builder.append(",");
                    }
                }

                SQLiteDatabase db = openHelper.getWritableDatabase();
                db.execSQL("DELETE FROM " + tableName + " WHERE _id in ("
                        + builder.toString() + ")");
                // Only the last entity's id is checked against the reset threshold.
                int endId = logs.get(logs.size() - 1)._id;
                resetSequenceIfNeeded(endId);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private void resetSequenceIfNeeded(int endId) {
        // 2147482647 is Integer.MAX_VALUE minus 1000. Ids are held as int and read with getInt, so
        // once an id gets this close to the limit the sequence is set to 0 and new ids start low
        // again.
        if (endId >= 2147482647) {
            try {
                String sql = String.format(
                        "UPDATE sqlite_sequence SET seq = 0 WHERE name='%s'",
                        tableName);
                SQLiteDatabase db = openHelper.getWritableDatabase();
                db.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
