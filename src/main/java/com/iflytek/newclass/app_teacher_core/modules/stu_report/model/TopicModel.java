/*
 * Holds display data for one topic row: whether it is objective, its sort number, its name and its
 * list of answer cells, each with a result type, index label, correction flag, comment audio and
 * score strings. StuReportAdapter reads the topic fields for the row title, and TopicAdapter reads
 * each AnswerModel to draw a cell.
 */
package com.iflytek.newclass.app_teacher_core.modules.stu_report.model;

import java.util.ArrayList;
import java.util.List;

public class TopicModel {

    private boolean isObject;//是否是客观题

    private String type;

    public boolean isObject() {
        return isObject;
    }

    public void setObject(boolean object) {
        isObject = object;
    }

    /**
     * Starts with an empty list so getAnswerModelList is non-null until the setter replaces it;
     * StuReportAdapter's offset loop calls size() on it without a null check.
     */
    public TopicModel() {
        answerModelList = new ArrayList<>();
    }

    public int getQuestionSort() {
        return questionSort;
    }

    public void setQuestionSort(int questionSort) {
        this.questionSort = questionSort;
    }

    private int questionSort;

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    private String questionName;

    private List<AnswerModel> answerModelList;

    public List<AnswerModel> getAnswerModelList() {
        return answerModelList;
    }

    public void setAnswerModelList(List<AnswerModel> answerModelList) {
        this.answerModelList = answerModelList;
    }

    public static class AnswerModel {

        private int resultType;//完成状态   1做的好  2	做错了 3未答  4做对了

        /**
         * Shown as the cell's label and sent as topicId in the tap log.
         */
        private String index;

        // 已更正
        private int flagType;

        // 批语音频
        private String commentAudio;

        /**
         * Score strings shown as curStore/fullStore in subjective cells; curStore must be set,
         * since its length is read when that text is built.
         */
        private String fullStore;

        private String curStore;

        public int getFlagType() {
            return flagType;
        }

        public void setFlagType(int flagType) {
            this.flagType = flagType;
        }

        public String getCommentAudio() {
            return commentAudio;
        }

        public void setCommentAudio(String commentAudio) {
            this.commentAudio = commentAudio;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public int getResultType() {
            return resultType;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public String getFullStore() {
            return fullStore;
        }

        public void setFullStore(String fullStore) {
            this.fullStore = fullStore;
        }

        public String getCurStore() {
            return curStore;
        }

        public void setCurStore(String curStore) {
            this.curStore = curStore;
        }
    }
}
