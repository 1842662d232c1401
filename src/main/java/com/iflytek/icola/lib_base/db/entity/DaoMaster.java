/*
 * Creates, drops and versions the seven tables of the local database, and hands out DaoSession
 * objects over one open SQLiteDatabase. The constructor registers each DAO class so the base class
 * builds a DaoConfig per table into daoConfigMap, which every new session clones. OpenHelper
 * creates all tables on first open. DevOpenHelper handles a version change by dropping and
 * rebuilding every table, which discards all stored rows.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of the icola database: creates its tables and opens sessions (greenDAO 2 style).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper. If the version stored on disk is lower, onUpgrade runs; if it is
     * higher, onDowngrade runs.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UploadEntityDao.createTable(db, ifNotExists);
        CorrectEntityDao.createTable(db, ifNotExists);
        HomeworkEntityDao.createTable(db, ifNotExists);
        CorrectStudentEntityDao.createTable(db, ifNotExists);
        CorrectQuestionEntityDao.createTable(db, ifNotExists);
        CorrectAnswerResDao.createTable(db, ifNotExists);
        EnglishQuestionEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UploadEntityDao.dropTable(db, ifExists);
        CorrectEntityDao.dropTable(db, ifExists);
        HomeworkEntityDao.dropTable(db, ifExists);
        CorrectStudentEntityDao.dropTable(db, ifExists);
        CorrectQuestionEntityDao.dropTable(db, ifExists);
        CorrectAnswerResDao.dropTable(db, ifExists);
        EnglishQuestionEntityDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        /**
         * Left abstract because onUpgrade is not implemented here; each subclass decides how to
         * migrate.
         */
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // false because on first creation no table exists yet, so no IF NOT EXISTS guard is
            // needed.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // IF EXISTS keeps the drop from failing on a table that the older schema lacked.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UploadEntityDao.class);
        registerDaoClass(CorrectEntityDao.class);
        registerDaoClass(HomeworkEntityDao.class);
        registerDaoClass(CorrectStudentEntityDao.class);
        registerDaoClass(CorrectQuestionEntityDao.class);
        registerDaoClass(CorrectAnswerResDao.class);
        registerDaoClass(EnglishQuestionEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
