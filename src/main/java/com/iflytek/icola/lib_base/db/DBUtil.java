/*
 * Opens the writable SQLite database through the DaoMaster open helper and builds one session over
 * it. setupDatabase must run before getDaoSession, which returns null until then; calling
 * setupDatabase again replaces both static fields.
 */
package com.iflytek.icola.lib_base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.icola.lib_base.db.entity.DaoMaster;
import com.iflytek.icola.lib_base.db.entity.DaoSession;

/**
 * Opens the icola database once at start and hands out its session.
 */
public class DBUtil {

    private static final String DB_NAME = "icola-db";

    public static SQLiteDatabase db;
    private static DaoSession sDaoSession;

    public static void setupDatabase(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        db = helper.getWritableDatabase();
        sDaoSession = new DaoMaster(db).newSession();
    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
