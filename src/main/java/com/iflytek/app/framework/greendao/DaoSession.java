/*
 * Session on the database DaoMaster opens. It registers no DAOs and only hands the database to
 * greenDAO's base session.
 */
package com.iflytek.app.framework.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Session on the framework's database (see DaoMaster).
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(SQLiteDatabase db, IdentityScopeType type) {
        super(db);
    }
}
