/*
 * Plain data holder for a single question's mistake report: title, mistake rate, counts and a list
 * of per-student mistake details, each carrying a student name and its answer resources.
 * StuErrorResponse exposes an instance as result, and StuErrorAdapter reads only the student name
 * and each resource path from the nested beans. No getter or setter validates or copies its value,
 * so lists come back as stored and may be null.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_error_info.model;

import java.util.List;

public class StuErrorModel {

    private String questionTitle;
    private double mistakeRate;
    private int submitedCount;
    private int mistakeStampCount;
    private List<MistakeDetailsListBean> mistakeDetailsList;

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public double getMistakeRate() {
        return mistakeRate;
    }

    public void setMistakeRate(double mistakeRate) {
        this.mistakeRate = mistakeRate;
    }

    public int getSubmitedCount() {
        return submitedCount;
    }

    public void setSubmitedCount(int submitedCount) {
        this.submitedCount = submitedCount;
    }

    public int getMistakeStampCount() {
        return mistakeStampCount;
    }

    public void setMistakeStampCount(int mistakeStampCount) {
        this.mistakeStampCount = mistakeStampCount;
    }

    public List<MistakeDetailsListBean> getMistakeDetailsList() {
        return mistakeDetailsList;
    }

    public void setMistakeDetailsList(List<MistakeDetailsListBean> mistakeDetailsList) {
        this.mistakeDetailsList = mistakeDetailsList;
    }

    /**
     * One student's row; a null or empty answerResList makes the adapter show the title flag
     * instead of images.
     */
    public static class MistakeDetailsListBean {

        private String stuName;
        private List<AnswerResListBean> answerResList;

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public List<AnswerResListBean> getAnswerResList() {
            return answerResList;
        }

        public void setAnswerResList(List<AnswerResListBean> answerResList) {
            this.answerResList = answerResList;
        }

        /**
         * One answer image; the adapter shows these in list order, not by sortOrder, and uses at
         * most the first three.
         */
        public static class AnswerResListBean {

            private String resourceId;
            private String resourcePath;
            private int sortOrder;

            public int getSortOrder() {
                return sortOrder;
            }

            public void setSortOrder(int sortOrder) {
                this.sortOrder = sortOrder;
            }

            public String getResourceId() {
                return resourceId;
            }

            public void setResourceId(String resourceId) {
                this.resourceId = resourceId;
            }

            public String getResourcePath() {
                return resourcePath;
            }

            public void setResourcePath(String resourcePath) {
                this.resourcePath = resourcePath;
            }
        }
    }
}
