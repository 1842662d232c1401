/*
 * Holds a student's name and id with a current-selection flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.correct.model;

public class CorrectStudentModel {
    public boolean isCurr;
    public String mStuName;
    public String mStuId;
}
