/*
 * Owns one SQLite database whose tables are DbUpgradeCallback objects that take part in its
 * create, upgrade and open events. A subclass registers its tables in registerTables, which runs
 * inside this constructor, and supplies the file name and version. The SQLiteOpenHelper is built
 * on the first query, insert, update or execSQL, and each lifecycle event is handed to every
 * registered table in registration order.
 */
package com.iflytek.zkk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.app.framework.core.context.ActivityStackType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A database with named tables: each table (a DbUpgradeCallback) creates and upgrades itself, and
 * uses the query/insert/update/execSQL helpers here. The file is opened on first use.
 */
public abstract class BaseDBManager implements ActivityStackType {
    private final Context context;
    /**
     * LinkedHashMap keeps registration order, which sets the order of creation, upgrade and open;
     * re-adding a name replaces that table but keeps its place.
     */
    private final Map<String, DbUpgradeCallback> tables = new LinkedHashMap<>();
    private SQLiteOpenHelper helper;

    public BaseDBManager(Context context) {
        this.context = context;
        // Runs before a subclass's own field initializers, so registerTables must not depend on
        // them.
        registerTables();
    }

    protected abstract void registerTables();

    protected abstract String getDatabaseName();

    protected abstract int getDatabaseVersion();

    @Override
    public byte getStackType() {
        return KIND_5;
    }

    protected void addTable(String name, DbUpgradeCallback table) {
        tables.put(name, table);
    }

    public DbUpgradeCallback getTable(String name) {
        return tables.get(name);
    }

    /**
     * synchronized, so two threads making their first call build only one helper.
     */
    private synchronized SQLiteOpenHelper getHelper() {
        if (helper == null) {
            // Name and version are read once, when the helper is built.
            helper = new SQLiteOpenHelper(context, getDatabaseName(), null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // SQLiteOpenHelper calls this only when the database file does not exist yet.
                    for (DbUpgradeCallback table : tables.values()) {
                        table.onCreate(db);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Every table gets the same old and new versions and must handle each version
                    // step it cares about itself.
                    for (DbUpgradeCallback table : tables.values()) {
                        table.onUpgrade(db, oldVersion, newVersion);
                    }
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    // The base step runs first, then each table in registration order.
                    super.onOpen(db);
                    for (DbUpgradeCallback table : tables.values()) {
                        table.onOpen(db);
                    }
                }
            };
        }
        return helper;
    }

    public Cursor query(String sql, String[] args) {
        // The caller must close the returned cursor.
        return getHelper().getReadableDatabase().rawQuery(sql, args);
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 on failure, as SQLiteDatabase.insert does.
        return getHelper().getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed.
        return getHelper().getWritableDatabase().update(table, values, whereClause, whereArgs);
    }

    public void execSQL(String sql, Object[] args) {
        // For statements that return no rows.
        getHelper().getWritableDatabase().execSQL(sql, args);
    }
}
