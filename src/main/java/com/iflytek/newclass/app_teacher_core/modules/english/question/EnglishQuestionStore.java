/*
 * Persists an English teaching module's word, text and textbook-drama items for a user, phase and
 * subject as rows of a local greenDAO table. Each row holds the item serialized to JSON, a numeric
 * type and its location codes (teaching material, book, section). Save methods classify each model
 * into a type, stamp a modify time and insert-or-replace the row. Load methods filter by the same
 * keys and type, then rebuild models from the stored JSON with Gson; countCompleted reads the same
 * JSON to total completion flags, and the delete methods remove rows by scope, section or question
 * id. Every method is static and reaches the table through the shared DBUtil session.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.question;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.icola.lib_base.db.entity.EnglishQuestionEntity;
import com.iflytek.icola.lib_base.db.entity.EnglishQuestionEntityDao;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishBaseModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishChapterModel;
import com.iflytek.newclass.app_teacher_core.modules.english.model.EnglishWordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 专用于英语学科
 */
public class EnglishQuestionStore {
    // 0 无效 1 单词 2 课文 3 课本剧
    public static <T extends EnglishBaseModel> void saveQuestion(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String sectionName, T data) {
        // Type stays 0 when data is neither a word nor a chapter model flagged as text or drama.
        // isChapter is tested before isDrama, so a chapter model for which both return true is
        // stored as type 2. Type 0 rows are still saved, but no type-filtered query here returns
        // or counts them; only the deletes without a type condition reach them.
        int type = 0;
        // 单词
        if (data instanceof EnglishWordModel) {
            type = 1;
        } else if (data instanceof EnglishChapterModel && ((EnglishChapterModel) data).isChapter()) {
            // 课文
            type = 2;
        } else if (data instanceof EnglishChapterModel && ((EnglishChapterModel) data).isDrama()) {
            // 课本剧
            type = 3;
        }
        // The whole model, completion flags included, goes into the JSON column, and later reads
        // rebuild the model only from this text, so fields Gson does not serialize, such as
        // transient ones, are not restored.
        String json = new Gson().toJson(data);
        // A modify time of 0 counts as unset and is replaced by the current clock in milliseconds,
        // while a nonzero time is kept as given; loadWords and loadChapters sort newest first on
        // this column, so a new item saved with 0 comes back at the top.
        EnglishQuestionEntity questionEntity =
                new EnglishQuestionEntity(uid, phaseCode, subjectCode, teachingMaterialCode, bookCode, sectionCode, sectionName, data.getModifyTime() == 0 ? System.currentTimeMillis() : data.getModifyTime(), data.getQuestionId(), type, json);
        // insertOrReplace overwrites a row with the same key instead of failing, so saving an item
        // again after its flags change updates it in place.
        DBUtil.getDaoSession().getEnglishQuestionEntityDao().insertOrReplace(questionEntity);
    }

    /**
     * Batch form of saveQuestion: builds one entity per model with the same classification and
     * timestamp rule, then writes them all in a single call.
     */
    public static <T extends EnglishBaseModel> void saveQuestions(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String sectionName, List<T> dataList) {
        List<EnglishQuestionEntity> questionList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            T data = dataList.get(i);
            // Same order as saveQuestion: a word model is 1, a chapter model is 2 if isChapter,
            // else 3 if isDrama, and anything else is 0.
            int type = 0;
            // 单词
            if (data instanceof EnglishWordModel) {
                type = 1;
            } else if (data instanceof EnglishChapterModel && ((EnglishChapterModel) data).isChapter()) {
                // 课文
                type = 2;
            } else if (data instanceof EnglishChapterModel && ((EnglishChapterModel) data).isDrama()) {
                // 课本剧
                type = 3;
            }
            // Serialization matches saveQuestion, so rows written by either path decode the same
            // way in the load methods.
            String json = new Gson().toJson(data);
            EnglishQuestionEntity questionEntity =
                    new EnglishQuestionEntity(uid, phaseCode, subjectCode, teachingMaterialCode, bookCode, sectionCode, sectionName, data.getModifyTime() == 0 ? System.currentTimeMillis() : data.getModifyTime(), data.getQuestionId(), type, json);
            questionList.add(questionEntity);
        }
        // insertOrReplaceInTx writes the whole list inside one database transaction, and any row
        // sharing a key with an existing one replaces it.
        DBUtil.getDaoSession().getEnglishQuestionEntityDao().insertOrReplaceInTx(questionList);
    }

    /**
     * 获得已完成的内容数
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @return
     */
    public static int countCompleted(String uid, String phaseCode, String subjectCode) {
        // sum counts finished activities, not items: each word adds one per true flag among five
        // (0 to 5), and each text or drama row adds one per true flag among two (0 to 2). Example:
        // one word that is read and written plus one drama with only dramaSelected set gives 2 + 1
        // = 3.
        int sum = 0;
        // Only type 1 rows of this user, phase and subject; the location codes are not filtered,
        // so words from every book and section are counted.
        List<EnglishQuestionEntity> wordList = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.Type.eq(1))
                .list();

        for (EnglishQuestionEntity entity : wordList) {
            // The JSON is decoded only to read its flags; nothing is written back to the row.
            EnglishWordModel word = new Gson().fromJson(entity.getQuestionJson(), EnglishWordModel.class);
            sum += word.isHasRead() ? 1 : 0;// 是否已点读
            sum += word.isHasSelect() ? 1 : 0;// 是否已选择
            sum += word.isHasE2C() ? 1 : 0;// 是否已英译汉
            sum += word.isHasC2E() ? 1 : 0;// 是否已汉译英
            sum += word.isHasWrite() ? 1 : 0;// 是否已书写
        }
        // Type.in(2, 3) takes texts and dramas together; each row is decoded as an
        // EnglishChapterModel and both of its flags are added, whichever of the two types the row
        // has.
        List<EnglishQuestionEntity> dramaList = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.Type.in(2, 3))
                .list();
        for (EnglishQuestionEntity entity : dramaList) {
            EnglishChapterModel drama = new Gson().fromJson(entity.getQuestionJson(), EnglishChapterModel.class);
            sum += drama.isChapterSelected() ? 1 : 0;// 是否已选课文朗读
            sum += drama.isDramaSelected() ? 1 : 0;// 是否已课本剧
        }

        return sum;
    }

    /**
     * 获得某学段下的所有单词
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @return
     */
    public static List<EnglishWordModel> loadWords(String uid, String phaseCode, String subjectCode) {
        List<EnglishWordModel> wordList = new ArrayList<>();
        // Results are ordered by modify time descending, so the most recently saved or updated
        // word comes first.
        List<EnglishQuestionEntity> entityList = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.Type.eq(1))
                .orderDesc(EnglishQuestionEntityDao.Properties.ModifyTime)
                .list();
        for (EnglishQuestionEntity entity : entityList) {
            EnglishWordModel word = new Gson().fromJson(entity.getQuestionJson(), EnglishWordModel.class);
            // A row whose JSON decodes to null is skipped, so the returned list can be shorter
            // than the number of matching rows.
            if (word != null) {
                // The location codes are taken from the row's columns rather than from the JSON,
                // so each returned word carries the teaching material, book and section it was
                // filed under.
                word.setTeachingMaterialCode(entity.getTeachingMaterialCode());
                word.setBookCode(entity.getBookCode());
                word.setSectionCode(entity.getSectionCode());
                word.setSectionName(entity.getSectionName());
                wordList.add(word);
            }
        }
        return wordList;
    }

    /**
     * 获得某学段下的所有课文和课本剧
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @return
     */
    public static List<EnglishChapterModel> loadChapters(String uid, String phaseCode, String subjectCode) {
        List<EnglishChapterModel> chapterList = new ArrayList<>();

        // Same scope and newest-first ordering as loadWords but for types 2 and 3, so texts and
        // dramas come back interleaved by modify time.
        List<EnglishQuestionEntity> entityList = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.Type.in(2, 3))
                .orderDesc(EnglishQuestionEntityDao.Properties.ModifyTime)
                .list();
        for (EnglishQuestionEntity entity : entityList) {
            EnglishChapterModel drama = new Gson().fromJson(entity.getQuestionJson(), EnglishChapterModel.class);
            if (drama != null) {
                // As in loadWords, the row's location columns overwrite whatever the JSON held.
                drama.setTeachingMaterialCode(entity.getTeachingMaterialCode());
                drama.setBookCode(entity.getBookCode());
                drama.setSectionCode(entity.getSectionCode());
                drama.setSectionName(entity.getSectionName());
                chapterList.add(drama);
            }
        }
        return chapterList;
    }

    /**
     * 查询某个节点下的词语
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @param sectionCode
     * @return
     */
    public static List<EnglishWordModel> loadWordsBySection(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode) {
        List<EnglishWordModel> wordList = new ArrayList<>();
        // Narrowed to one section by also matching teaching material, book and section codes; no
        // ordering is requested, so rows come in whatever order the query returns.
        List<EnglishQuestionEntity> entityList = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.TeachingMaterialCode.eq(teachingMaterialCode),
                        EnglishQuestionEntityDao.Properties.BookCode.eq(bookCode),
                        EnglishQuestionEntityDao.Properties.SectionCode.eq(sectionCode),
                        EnglishQuestionEntityDao.Properties.Type.eq(1))
                .list();

        for (EnglishQuestionEntity entity : entityList) {
            EnglishWordModel word = new Gson().fromJson(entity.getQuestionJson(), EnglishWordModel.class);
            // Unlike loadWords, the location fields are not copied from the row here, so the
            // returned words carry only what their JSON stored.
            if (word != null) {
                wordList.add(word);
            }
        }
        return wordList;
    }

    /**
     * 查询某个节点下的课本剧和课文
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @param teachingMaterialCode
     * @param bookCode
     * @param sectionCode
     * @return
     */
    public static List<EnglishChapterModel> loadChaptersBySection(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode) {
        List<EnglishChapterModel> chapterList = new ArrayList<>();
        List<EnglishQuestionEntity> entityList = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.TeachingMaterialCode.eq(teachingMaterialCode),
                        EnglishQuestionEntityDao.Properties.BookCode.eq(bookCode),
                        EnglishQuestionEntityDao.Properties.SectionCode.eq(sectionCode),
                        EnglishQuestionEntityDao.Properties.Type.in(2, 3))
                .list();

        for (EnglishQuestionEntity entity : entityList) {
            // Same as loadWordsBySection but for types 2 and 3; the location fields again stay as
            // stored in the JSON and null decodes are dropped.
            EnglishChapterModel chapter = new Gson().fromJson(entity.getQuestionJson(), EnglishChapterModel.class);
            if (chapter != null) {
                chapterList.add(chapter);
            }
        }
        return chapterList;
    }

    /**
     * 根据id查询词语
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @param teachingMaterialCode
     * @param bookCode
     * @param sectionCode
     * @param questionId
     * @return
     */
    public static EnglishWordModel loadWord(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String questionId) {
        // All eight conditions must match, including type 1, so a text or drama with the same id
        // is not found here; unique() yields null when nothing matches.
        EnglishQuestionEntity entity = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.TeachingMaterialCode.eq(teachingMaterialCode),
                        EnglishQuestionEntityDao.Properties.BookCode.eq(bookCode),
                        EnglishQuestionEntityDao.Properties.SectionCode.eq(sectionCode),
                        EnglishQuestionEntityDao.Properties.Type.eq(1),
                        EnglishQuestionEntityDao.Properties.QuestionId.eq(questionId))
                .unique();
        // The model is decoded straight from the JSON, without copying the location columns as
        // loadWords does.
        return entity == null ? null : new Gson().fromJson(entity.getQuestionJson(), EnglishWordModel.class);
    }

    /**
     * 根据id查询课文或课本剧
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @param teachingMaterialCode
     * @param bookCode
     * @param sectionCode
     * @param questionId
     * @return
     */
    public static EnglishChapterModel loadChapter(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String questionId) {
        // Type.in(2, 3) lets the id find either a text or a drama, so the caller need not know
        // which one it is.
        EnglishQuestionEntity entity = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.TeachingMaterialCode.eq(teachingMaterialCode),
                        EnglishQuestionEntityDao.Properties.BookCode.eq(bookCode),
                        EnglishQuestionEntityDao.Properties.SectionCode.eq(sectionCode),
                        EnglishQuestionEntityDao.Properties.Type.in(2, 3),
                        EnglishQuestionEntityDao.Properties.QuestionId.eq(questionId))
                .unique();
        return entity == null ? null : new Gson().fromJson(entity.getQuestionJson(), EnglishChapterModel.class);
    }

    /**
     * 查询某个小节下词语的数量
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @param teachingMaterialCode
     * @param bookCode
     * @param sectionCode
     * @return
     */
    public static int countWordsBySection(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode) {
        // The matching rows are loaded and counted in memory; the count includes rows that
        // loadWordsBySection would drop for decoding to null.
        List<EnglishQuestionEntity> entityList = DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.TeachingMaterialCode.eq(teachingMaterialCode),
                        EnglishQuestionEntityDao.Properties.BookCode.eq(bookCode),
                        EnglishQuestionEntityDao.Properties.SectionCode.eq(sectionCode),
                        EnglishQuestionEntityDao.Properties.Type.eq(1))
                .list();
        return entityList.size();
    }

    /**
     * 清空某学段下的所有数据
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     */
    public static void deleteAll(String uid, String phaseCode, String subjectCode) {
        // No type condition, so every row of this user, phase and subject goes, type 0 rows
        // included; executeDeleteWithoutDetachingEntities runs a SQL delete without removing
        // matching entities already cached in the session.
        DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 根据 id 删除词语和课本剧
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @param teachingMaterialCode
     * @param bookCode
     * @param sectionCode
     * @param questionId
     */
    public static void deleteQuestion(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String questionId) {
        // No type condition, so a word, text or drama with this id in the given section is deleted
        // alike.
        DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.TeachingMaterialCode.eq(teachingMaterialCode),
                        EnglishQuestionEntityDao.Properties.BookCode.eq(bookCode),
                        EnglishQuestionEntityDao.Properties.SectionCode.eq(sectionCode),
                        EnglishQuestionEntityDao.Properties.QuestionId.eq(questionId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes by the ids of the given models within the user, phase and subject only; location and
     * type are not checked, so a row with a matching id in any section or of any type is removed.
     */
    public static <T extends EnglishBaseModel> void deleteQuestions(String uid, String phaseCode, String subjectCode, List<T> list) {
        // Only getQuestionId of each model is used; the ids go into an IN clause, so a repeated id
        // matches the same rows once.
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            idList.add(list.get(i).getQuestionId());
        }
        DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.QuestionId.in(idList))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除某个小节下的词语
     *
     * @param uid
     * @param phaseCode
     * @param subjectCode
     * @param teachingMaterialCode
     * @param bookCode
     * @param sectionCode
     */
    public static void deleteWords(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode) {
        // Limited to type 1, so texts and dramas in the same section remain.
        DBUtil.getDaoSession().getEnglishQuestionEntityDao()
                .queryBuilder().where(EnglishQuestionEntityDao.Properties.Uid.eq(uid),
                        EnglishQuestionEntityDao.Properties.PhaseCode.eq(phaseCode),
                        EnglishQuestionEntityDao.Properties.SubjectCode.eq(subjectCode),
                        EnglishQuestionEntityDao.Properties.TeachingMaterialCode.eq(teachingMaterialCode),
                        EnglishQuestionEntityDao.Properties.BookCode.eq(bookCode),
                        EnglishQuestionEntityDao.Properties.SectionCode.eq(sectionCode),
                        EnglishQuestionEntityDao.Properties.Type.eq(1))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
