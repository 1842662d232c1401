/*
 * Holds one student's correction state for one question: ids, result type, scores, display index,
 * and type name with its sort order.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public class CorrectProgressQuestionModel {
    public String mStuId;
    public String mQId;
    public boolean isCorrect;
    public boolean isCurr;
    public int mResultType;
    public float mStuScore;
    public float mTotalScore;
    public String mIndex;
    public String mTypeName;
    public int mTypeSort;

}
