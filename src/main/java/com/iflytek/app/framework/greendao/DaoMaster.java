/*
 * Opens greenDAO sessions on a database whose schema, at version 1, has no tables. createAllTables
 * and dropAllTables do nothing, so OpenHelper's onCreate and DevOpenHelper's onUpgrade leave the
 * database empty.
 */
package com.iflytek.app.framework.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the framework's database "greendao-db" (greenDAO 2). The framework keeps no entity of
 * its own in it.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
    }

    /**
     * Passes SCHEMA_VERSION to SQLiteOpenHelper, which calls onUpgrade when a stored database has
     * an older version. Subclasses must supply onUpgrade.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * Drops all tables and then recreates them, so any data in them would be lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
    }

    /**
     * A default session uses the Session identity scope. newDaoSession makes the same call.
     */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type);
    }

    public DaoSession newDaoSession() {
        return newSession();
    }
}
