/*
 * Creates and drops the three cache tables through static helpers. It supplies SQLiteOpenHelper
 * subclasses that build the tables when the database is created, and wraps an open database to
 * hand out HomeDaoSession objects. Callers open the database through a helper, wrap it in a
 * HomeDaoMaster, then create sessions.
 */
package com.iflytek.homework.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.homework.cache.cachedao.CustomDataDao;
import com.iflytek.homework.cache.cachedao.HomeworkListCacheDao;
import com.iflytek.homework.cache.cachedao.QuestionDetailCacheDao;

/**
 * Opens the homework plugin's own database and creates sessions on it.
 */
public class HomeDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes onUpgrade run on existing databases, which in
     * DevOpenHelper empties every cache table.
     */
    public static final int SCHEMA_VERSION = 1;

    private final SQLiteDatabase db;

    /**
     * With ifNotExists false, as onCreate passes, a table that already exists makes execSQL throw.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        QuestionDetailCacheDao.createTable(db, ifNotExists);
        HomeworkListCacheDao.createTable(db, ifNotExists);
        CustomDataDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        QuestionDetailCacheDao.dropTable(db, ifExists);
        HomeworkListCacheDao.dropTable(db, ifExists);
        CustomDataDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only for a new database file, so no table exists yet and a plain
            // CREATE TABLE cannot clash.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade: the tables only hold caches. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping with IF EXISTS tolerates a missing table, and recreating right after
            // restores the schema with no rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public HomeDaoMaster(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Every session built here shares this one database, which the master neither opens nor
     * closes.
     */
    public HomeDaoSession createSession() {
        return new HomeDaoSession(db);
    }
}
