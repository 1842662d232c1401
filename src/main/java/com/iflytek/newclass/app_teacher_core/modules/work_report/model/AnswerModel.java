/*
 * Bean grouping a list of ScoreModel entries under a sort order and a sort title.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.model;

import java.util.List;

public class AnswerModel {
    /**
     * Held as a String, so comparing it as text puts "10" before "2".
     */
    private String sortOrder;
    private String sortTitle;
    /**
     * Null until set; callers iterating it should check first.
     */
    private List<ScoreModel> smallQuestionList;

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSortTitle() {
        return sortTitle;
    }

    public void setSortTitle(String sortTitle) {
        this.sortTitle = sortTitle;
    }

    public List<ScoreModel> getSmallQuestionList() {
        return smallQuestionList;
    }

    public void setSmallQuestionList(List<ScoreModel> smallQuestionList) {
        this.smallQuestionList = smallQuestionList;
    }
}
