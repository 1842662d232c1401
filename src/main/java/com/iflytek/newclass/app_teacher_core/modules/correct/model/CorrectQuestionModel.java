/*
 * Holds a question index, a sub-status code and a current-selection flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public class CorrectQuestionModel {
    public boolean isCurr;
    public int mSubStatus;
    public String mQIndex;
}
