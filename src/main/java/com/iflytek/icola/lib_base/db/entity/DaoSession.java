/*
 * Builds and holds one DAO for each of the seven tables, all sharing the SQLiteDatabase passed in
 * by DaoMaster. For each table, the constructor clones the master's DaoConfig, gives the clone its
 * own identity scope of the chosen type, creates the DAO over it, and registers the DAO under its
 * entity class. That registration lets AbstractDaoSession's generic methods find the DAO. Because
 * the configs are cloned, two sessions never share cached entities, and clear() empties only this
 * session's caches.
 */
package com.iflytek.icola.lib_base.db.entity;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds one DAO per table of the icola database (greenDAO 2 style).
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Each config is kept beside its DAO so clear() can reach the identity scope that DAO uses.
     */
    private final DaoConfig uploadEntityDaoConfig;
    private final UploadEntityDao uploadEntityDao;
    private final DaoConfig correctEntityDaoConfig;
    private final CorrectEntityDao correctEntityDao;
    private final DaoConfig homeworkEntityDaoConfig;
    private final HomeworkEntityDao homeworkEntityDao;
    private final DaoConfig correctStudentEntityDaoConfig;
    private final CorrectStudentEntityDao correctStudentEntityDao;
    private final DaoConfig correctQuestionEntityDaoConfig;
    private final CorrectQuestionEntityDao correctQuestionEntityDao;
    private final DaoConfig correctAnswerResDaoConfig;
    private final CorrectAnswerResDao correctAnswerResDao;
    private final DaoConfig englishQuestionEntityDaoConfig;
    private final EnglishQuestionEntityDao englishQuestionEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for a DAO class that DaoMaster did not register, and the clone() call
        // then throws a NullPointerException. A new table therefore needs a registerDaoClass call
        // in DaoMaster as well as a block here.
        uploadEntityDaoConfig = daoConfigMap.get(UploadEntityDao.class).clone();
        // Gives this cloned config its own entity cache of the scope type passed to the session.
        uploadEntityDaoConfig.initIdentityScope(type);
        uploadEntityDao = new UploadEntityDao(uploadEntityDaoConfig, this);
        // Registering by entity class lets the session's generic insert, load and delete calls
        // pick this DAO from an entity's type.
        registerDao(UploadEntity.class, uploadEntityDao);

        correctEntityDaoConfig = daoConfigMap.get(CorrectEntityDao.class).clone();
        correctEntityDaoConfig.initIdentityScope(type);
        correctEntityDao = new CorrectEntityDao(correctEntityDaoConfig, this);
        registerDao(CorrectEntity.class, correctEntityDao);

        homeworkEntityDaoConfig = daoConfigMap.get(HomeworkEntityDao.class).clone();
        homeworkEntityDaoConfig.initIdentityScope(type);
        homeworkEntityDao = new HomeworkEntityDao(homeworkEntityDaoConfig, this);
        registerDao(HomeworkEntity.class, homeworkEntityDao);

        correctStudentEntityDaoConfig = daoConfigMap.get(CorrectStudentEntityDao.class).clone();
        correctStudentEntityDaoConfig.initIdentityScope(type);
        correctStudentEntityDao = new CorrectStudentEntityDao(correctStudentEntityDaoConfig, this);
        registerDao(CorrectStudentEntity.class, correctStudentEntityDao);

        correctQuestionEntityDaoConfig = daoConfigMap.get(CorrectQuestionEntityDao.class).clone();
        correctQuestionEntityDaoConfig.initIdentityScope(type);
        correctQuestionEntityDao = new CorrectQuestionEntityDao(correctQuestionEntityDaoConfig, this);
        registerDao(CorrectQuestionEntity.class, correctQuestionEntityDao);

        correctAnswerResDaoConfig = daoConfigMap.get(CorrectAnswerResDao.class).clone();
        correctAnswerResDaoConfig.initIdentityScope(type);
        correctAnswerResDao = new CorrectAnswerResDao(correctAnswerResDaoConfig, this);
        registerDao(CorrectAnswerRes.class, correctAnswerResDao);

        englishQuestionEntityDaoConfig = daoConfigMap.get(EnglishQuestionEntityDao.class).clone();
        englishQuestionEntityDaoConfig.initIdentityScope(type);
        englishQuestionEntityDao = new EnglishQuestionEntityDao(englishQuestionEntityDaoConfig, this);
        registerDao(EnglishQuestionEntity.class, englishQuestionEntityDao);

    }

    /**
     * Empties every table's cache, so later loads build new objects from the database. Objects
     * already handed out are not changed.
     */
    public void clear() {
        uploadEntityDaoConfig.getIdentityScope().clear();
        correctEntityDaoConfig.getIdentityScope().clear();
        homeworkEntityDaoConfig.getIdentityScope().clear();
        correctStudentEntityDaoConfig.getIdentityScope().clear();
        correctQuestionEntityDaoConfig.getIdentityScope().clear();
        correctAnswerResDaoConfig.getIdentityScope().clear();
        englishQuestionEntityDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same final DAO instance for the whole life of this session.
     */
    public UploadEntityDao getUploadEntityDao() {
        return uploadEntityDao;
    }

    public CorrectEntityDao getCorrectEntityDao() {
        return correctEntityDao;
    }

    public HomeworkEntityDao getHomeworkEntityDao() {
        return homeworkEntityDao;
    }

    public CorrectStudentEntityDao getCorrectStudentEntityDao() {
        return correctStudentEntityDao;
    }

    public CorrectQuestionEntityDao getCorrectQuestionEntityDao() {
        return correctQuestionEntityDao;
    }

    public CorrectAnswerResDao getCorrectAnswerResDao() {
        return correctAnswerResDao;
    }

    public EnglishQuestionEntityDao getEnglishQuestionEntityDao() {
        return englishQuestionEntityDao;
    }
}
