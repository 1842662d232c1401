/*
 * Records which classes a teacher picked, plus their grade and an AI choice; setting the grade
 * also decides whether the selection is a default group.
 */
package com.iflytek.newclass.app_teacher_core.modules.publish_work.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@describe 选择班级bean
 */
public class SelectClassesBean implements Serializable {

    private List<String> classes = new ArrayList<>();//班级id
    private boolean isOpenAi = false;
    private boolean isGroup = false;//是否是默认分组，默认分组无年级ID
    private String gradeId;

    public List<String> getClasses() {
        return classes;
    }

    public void setClasses(List<String> classes) {
        this.classes = classes;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public String getGradeId() {
        return gradeId;
    }

    public boolean isOpenAi() {
        // A default group never reports AI as open, whatever was stored: setOpenAi(true) then
        // setGradeId("") makes this return false.
        return isGroup ? false : isOpenAi;
    }

    public void setOpenAi(boolean openAi) {
        isOpenAi = openAi;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
        // isGroup is derived only here, each time gradeId is set: null or "" marks a group.
        this.isGroup = TextUtils.isEmpty(gradeId);
    }
}
