/*
 * Groups a student's ids and name with per-question progress entries and a flag marking the
 * current student.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

import java.util.List;

public class CorrectProgressStudentModel {
    public String mStuId;
    public String mName;
    public String mStuHwId;
    public List<CorrectProgressQuestionModel> mQuestionModels;
    public boolean isCurr;



}
