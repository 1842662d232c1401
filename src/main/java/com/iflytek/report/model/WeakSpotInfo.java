/*
 * Holds one knowledge point's weak-spot figures: its id and name plus the personal, class, grade
 * and area rates. Each rate is kept as a String exactly as set, with no parsing or range check. A
 * selection flag starts false and changes only through setSelected.
 */
package com.iflytek.report.model;

import com.iflytek.app.framework.model.BaseBean;

public class WeakSpotInfo extends BaseBean {
    private String personRate;//个人正确率
    private String knowledgeId;
    private String knowledgeName;
    private String gradeRate;
    private String classRate;
    private String areaRate;
    /**
     * Starts false, so a freshly built object reads as unselected. Its accessors are isSelected
     * and setSelected, so the bean property name is selected.
     */
    private boolean isSelected = false;

    public WeakSpotInfo() {
    }

    public String getPersonRate() {
        return personRate;
    }

    public void setPersonRate(String personRate) {
        this.personRate = personRate;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getGradeRate() {
        return gradeRate;
    }

    public void setGradeRate(String gradeRate) {
        this.gradeRate = gradeRate;
    }

    public String getClassRate() {
        return classRate;
    }

    public void setClassRate(String classRate) {
        this.classRate = classRate;
    }

    public String getAreaRate() {
        return areaRate;
    }

    public void setAreaRate(String areaRate) {
        this.areaRate = areaRate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
