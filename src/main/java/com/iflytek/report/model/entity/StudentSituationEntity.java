/*
 * Plain holder for one student-situation category: a type key, a display name and the list of
 * StudentSituationModel entries in that category, set and read through getters and setters with no
 * checks.
 */
package com.iflytek.report.model.entity;

import com.iflytek.report.model.StudentSituationModel;

import java.util.ArrayList;

/**
 * 学情分类：类型、名称和该类学生
 */
public class StudentSituationEntity {
    private String tabType;
    private String tabName;
    /**
     * Stays null until setModels is called.
     */
    private ArrayList<StudentSituationModel> models;

    public String getTabType() {
        return tabType;
    }

    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public ArrayList<StudentSituationModel> getModels() {
        return models;
    }

    public void setModels(ArrayList<StudentSituationModel> models) {
        this.models = models;
    }
}
