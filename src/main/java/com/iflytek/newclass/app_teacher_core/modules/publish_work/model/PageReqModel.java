/*
 * Holds the grade, phase, subject and homework-type codes that filter a class-list query, and is
 * Serializable so it can go through Java serialization. Each getter maps a null or empty code to
 * "", so a request map built from these getters never holds a null value.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model;

import android.text.TextUtils;

import java.io.Serializable;

public class PageReqModel implements Serializable {

    private String gradeCode;
    private String phaseCode;
    private String subjectCode;
    private String homeWorkTypeCode;

    public String getHomeWorkTypeCode() {
        // TextUtils.isEmpty treats null and "" alike, so an unset field and an explicitly empty
        // one read back the same.
        return TextUtils.isEmpty(homeWorkTypeCode) ? "" : homeWorkTypeCode;
    }

    public void setHomeWorkTypeCode(String homeworkTypeCode) {
        this.homeWorkTypeCode = homeworkTypeCode;
    }

    public String getSubjectCode() {
        return TextUtils.isEmpty(subjectCode) ? "" : subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getPhaseCode() {
        return TextUtils.isEmpty(phaseCode) ? "" : phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getGradeCode() {
        return TextUtils.isEmpty(gradeCode) ? "" : gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }

}
