/*
 * Answer statistics for a punch-card report: a flag for whether statistics are set, and the
 * questions with their order and mistake rate. Only the nested QuestionListBean is Serializable;
 * AnswerModel itself is not.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model;

import java.io.Serializable;
import java.util.List;

public class AnswerModel {
    /**
     * Accessed through isIsSetStatistics and setIsSetStatistics, names built from the field's own
     * is prefix.
     */
    private boolean isSetStatistics;
    private List<QuestionListBean> questionList;

    public static class QuestionListBean implements Serializable {
        private String questionId;
        private int questionOrder;
        /**
         * Stored as given; no range or unit is fixed here.
         */
        private double mistakeRate;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public int getQuestionOrder() {
            return questionOrder;
        }

        public void setQuestionOrder(int questionOrder) {
            this.questionOrder = questionOrder;
        }

        public double getMistakeRate() {
            return mistakeRate;
        }

        public void setMistakeRate(double mistakeRate) {
            this.mistakeRate = mistakeRate;
        }
    }

    public boolean isIsSetStatistics() {
        return isSetStatistics;
    }

    public void setIsSetStatistics(boolean isSetStatistics) {
        this.isSetStatistics = isSetStatistics;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }
}
