/*
 * A greenDAO session over one database, holding one DAO for each cache entity. The constructor
 * builds each DAO from its own DaoConfig and registers it under its entity class. This lets the
 * base session's generic calls, such as insert or delete, find the DAO by the entity's class.
 */
package com.iflytek.homework.cache;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.homework.cache.cachedao.CustomData;
import com.iflytek.homework.cache.cachedao.CustomDataDao;
import com.iflytek.homework.cache.cachedao.HomeworkListCache;
import com.iflytek.homework.cache.cachedao.HomeworkListCacheDao;
import com.iflytek.homework.cache.cachedao.QuestionDetailCache;
import com.iflytek.homework.cache.cachedao.QuestionDetailCacheDao;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

public class HomeDaoSession extends AbstractDaoSession {

    private final QuestionDetailCacheDao questionDetailCacheDao;
    private final HomeworkListCacheDao homeworkListCacheDao;
    private final CustomDataDao customDataDao;

    public HomeDaoSession(SQLiteDatabase db) {
        super(db);
        // DaoConfig reads TABLENAME and the Properties class of the given DAO class by reflection,
        // so those members must keep their names.
        questionDetailCacheDao = new QuestionDetailCacheDao(new DaoConfig(db, QuestionDetailCacheDao.class), this);
        homeworkListCacheDao = new HomeworkListCacheDao(new DaoConfig(db, HomeworkListCacheDao.class), this);
        customDataDao = new CustomDataDao(new DaoConfig(db, CustomDataDao.class), this);
        registerDao(QuestionDetailCache.class, questionDetailCacheDao);
        registerDao(HomeworkListCache.class, homeworkListCacheDao);
        registerDao(CustomData.class, customDataDao);
    }

    /**
     * Each getter returns the DAO created in the constructor, the same instance for the session's
     * whole life.
     */
    public QuestionDetailCacheDao getQuestionDetailCacheDao() {
        return questionDetailCacheDao;
    }

    public HomeworkListCacheDao getHomeworkListCacheDao() {
        return homeworkListCacheDao;
    }

    public CustomDataDao getCustomDataDao() {
        return customDataDao;
    }
}
