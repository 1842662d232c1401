/*
 * Wraps a CorrectQuestionEntity with an extra bigSort number. The constructor sets only the
 * entity, so bigSort stays 0 until assigned.
 */
package com.iflytek.module_mark_homework.modules.checkhome.model;

import com.iflytek.icola.lib_base.db.entity.CorrectQuestionEntity;

public class CorrectQuestionModel1 {
    public int bigSort;
    public CorrectQuestionEntity mCorrectQuestionEntity;

    public CorrectQuestionModel1(CorrectQuestionEntity correctQuestionEntity) {
        mCorrectQuestionEntity = correctQuestionEntity;
    }
}
