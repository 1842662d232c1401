/*
 * Wraps SQLite access behind table-level calls: executing SQL with optional bound arguments, raw
 * and structured queries that return Cursors, counting, inserting, replacing, updating and
 * deleting rows, and checking for or creating tables. Most methods take the table name as a plain
 * string and a where clause, and the Args variants add matching selection arguments. getDatabase
 * gives direct access to the underlying SQLiteDatabase for work outside this set.
 */
package com.iflytek.app.framework.core.base.interfaces;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * Descriptions: DatabaseOperations
 */
public interface DatabaseOperations {
    int getVersion();

    void dropTable(String tableName);

    void execSql(String sql);

    void execSqlWithArg(String sql, String arg);

    void execSqlWithArgs(String sql, String[] args);

    /**
     * Cursors returned here and by the other query methods belong to the caller, who must close
     * them.
     */
    Cursor queryRawArgs(final String sql, final String[] args);

    Cursor queryRaw(final String sql, final String arg);

    SQLiteDatabase getDatabase();

    Cursor queryColumns(String tableName, String[] columns, String where, String[] args, String orderBy);

    int countRows(String tableName);

    int countRowsWhere(String tableName, String where);

    Cursor queryDistinct(boolean distinct, String table, String where, String groupBy, String having, String orderBy, String limit);

    int updateWhere(String tableName, ContentValues values, String where);

    int updateWithArgs(String tableName, ContentValues values, String where, String[] args);

    int insert(String tableName, ContentValues values);

    void replace(String tableName, ContentValues values);

    Cursor queryAll(String tableName);

    Cursor queryByKey(String tableName, String key);

    Cursor query(String table, String where, String orderBy);

    boolean hasTable(String tableName);

    void createTable(String tableSql);

    int countRowsWithArgs(String tableName, String where, String[] args);

    int deleteRowsWithArgs(String tableName, String where, String[] args);

    boolean tableExists(SQLiteDatabase database, String tableName);

}
