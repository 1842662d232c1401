/*
 * One student's punch-card report: start and end times, whether marking is open, the answer
 * resources submitted, and per-question mistake details each with their own resources. Unlike
 * WorkReportModel, neither class is Serializable. AnswerResListBean and AnswerResListBeanX both
 * hold a single resourcePath but are separate types, so a list of one cannot be assigned to a list
 * of the other.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_stu_report.model;

import java.util.List;

public class StuReportModel {
    private long startTime;
    private long endTime;
    /**
     * Accessed through isIsOpenMark and setIsOpenMark, built from the field's is prefix.
     */
    private boolean isOpenMark;
    /**
     * Resources for the whole answer, separate from those held inside each mistake entry.
     */
    private List<AnswerResListBean> answerResList;
    private List<MistakeDetailsListBean> mistakeDetailsList;

    public static class AnswerResListBean {
        private String resourcePath;

        public String getResourcePath() {
            return resourcePath;
        }

        public void setResourcePath(String resourcePath) {
            this.resourcePath = resourcePath;
        }
    }

    public static class MistakeDetailsListBean {
        /**
         * An int order stored as given; nothing here checks it against any question list.
         */
        private int questionOrder;
        private List<AnswerResListBeanX> answerResList;

        public static class AnswerResListBeanX {
            private String resourcePath;

            public String getResourcePath() {
                return resourcePath;
            }

            public void setResourcePath(String resourcePath) {
                this.resourcePath = resourcePath;
            }
        }

        public int getQuestionOrder() {
            return questionOrder;
        }

        public void setQuestionOrder(int questionOrder) {
            this.questionOrder = questionOrder;
        }

        public List<AnswerResListBeanX> getAnswerResList() {
            return answerResList;
        }

        public void setAnswerResList(List<AnswerResListBeanX> answerResList) {
            this.answerResList = answerResList;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isIsOpenMark() {
        return isOpenMark;
    }

    public void setIsOpenMark(boolean isOpenMark) {
        this.isOpenMark = isOpenMark;
    }

    public List<AnswerResListBean> getAnswerResList() {
        return answerResList;
    }

    public void setAnswerResList(List<AnswerResListBean> answerResList) {
        this.answerResList = answerResList;
    }

    public List<MistakeDetailsListBean> getMistakeDetailsList() {
        return mistakeDetailsList;
    }

    public void setMistakeDetailsList(List<MistakeDetailsListBean> mistakeDetailsList) {
        this.mistakeDetailsList = mistakeDetailsList;
    }
}
