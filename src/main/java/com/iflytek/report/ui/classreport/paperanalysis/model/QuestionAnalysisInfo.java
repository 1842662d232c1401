/*
 * Holds the per-question analysis of a paper as PaperAnalysisHttpHelper deserialises it with a
 * default Gson. The outer object wraps a list of questions. Each question carries its type,
 * difficulty, discrimination, average score, score ratio and standard score, plus per-class
 * results and the knowledge points it tests. Gson matches JSON keys to field names, so names such
 * as diffculty and isSubjective must stay as they are. Keys missing from the response leave
 * numbers at 0.0, the boolean at false, and strings and lists at null.
 */
package com.iflytek.report.ui.classreport.paperanalysis.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested bean is Serializable too, so the whole tree can go through Java serialization.
 */
public class QuestionAnalysisInfo implements Serializable {


    /**
     * 题目列表
     */

    private List<TopicAnalysisInfoBean> topicAnalysisInfo;

    /**
     * Null when the response has no topicAnalysisInfo key.
     */
    public List<TopicAnalysisInfoBean> getTopicAnalysisInfo() {
        return topicAnalysisInfo;
    }

    public void setTopicAnalysisInfo(List<TopicAnalysisInfoBean> topicAnalysisInfo) {
        this.topicAnalysisInfo = topicAnalysisInfo;
    }

    /**
     * One question of the paper, with both a numeric topicNum and a text dispTitle.
     */
    public static class TopicAnalysisInfoBean implements Serializable {
        /**
         * 题型
         */
        private String category;
        /**
         * 难易度
         */
        private double diffculty;
        /**
         * 区分度
         */
        private double discrimination;
        /**
         * 题号
         */
        private String dispTitle;
        /**
         * 是否主观题
         */
        private boolean isSubjective;
        /**
         * 题目平均得分
         */
        private double topicAvgScore;
        /**
         * 题目类别名称
         */
        private String topicCategoryName;
        /**
         * 题目ID
         */
        private String topicId;
        /**
         * 题号
         */
        private double topicNum;
        /**
         * 题目得分率
         */
        private double topicScoreRatio;
        /**
         * 题目标准分
         */
        private double topicStandScore;
        /**
         * 班级列表
         */

        private List<ClassTopicListBean> classTopicList;
        /**
         * 知识点列表
         */
        private List<TopicKnowledgesBean> topicKnowledges;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * The getter and setter keep the field's spelling, diffculty.
         */
        public double getDiffculty() {
            return diffculty;
        }

        public void setDiffculty(double diffculty) {
            this.diffculty = diffculty;
        }

        public double getDiscrimination() {
            return discrimination;
        }

        public void setDiscrimination(double discrimination) {
            this.discrimination = discrimination;
        }

        public String getDispTitle() {
            return dispTitle;
        }

        public void setDispTitle(String dispTitle) {
            this.dispTitle = dispTitle;
        }

        /**
         * The getter is named isIsSubjective after the field. Gson ignores accessors and reads the
         * isSubjective key straight into the field.
         */
        public boolean isIsSubjective() {
            return isSubjective;
        }

        public void setIsSubjective(boolean isSubjective) {
            this.isSubjective = isSubjective;
        }

        public double getTopicAvgScore() {
            return topicAvgScore;
        }

        public void setTopicAvgScore(double topicAvgScore) {
            this.topicAvgScore = topicAvgScore;
        }

        public String getTopicCategoryName() {
            return topicCategoryName;
        }

        public void setTopicCategoryName(String topicCategoryName) {
            this.topicCategoryName = topicCategoryName;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        /**
         * topicNum is a double, so a question number such as 5 is held as 5.0.
         */
        public double getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(double topicNum) {
            this.topicNum = topicNum;
        }

        public double getTopicScoreRatio() {
            return topicScoreRatio;
        }

        public void setTopicScoreRatio(double topicScoreRatio) {
            this.topicScoreRatio = topicScoreRatio;
        }

        public double getTopicStandScore() {
            return topicStandScore;
        }

        public void setTopicStandScore(double topicStandScore) {
            this.topicStandScore = topicStandScore;
        }

        /**
         * Null when the question has no per-class data in the response.
         */
        public List<ClassTopicListBean> getClassTopicList() {
            return classTopicList;
        }

        public void setClassTopicList(List<ClassTopicListBean> classTopicList) {
            this.classTopicList = classTopicList;
        }

        /**
         * Null when the response gives no knowledge points for this question.
         */
        public List<TopicKnowledgesBean> getTopicKnowledges() {
            return topicKnowledges;
        }

        public void setTopicKnowledges(List<TopicKnowledgesBean> topicKnowledges) {
            this.topicKnowledges = topicKnowledges;
        }

        /**
         * One class's result on the parent question.
         */
        public static class ClassTopicListBean implements Serializable {
            private String classId;
            private String className;
            /**
             * Average score and score rate are held as Strings, unlike the double fields
             * elsewhere, so any arithmetic or comparison needs parsing first.
             */
            private String classavgScore;
            private String classscoreRate;

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getClassName() {
                return className;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public String getClassavgScore() {
                return classavgScore;
            }

            public void setClassavgScore(String classavgScore) {
                this.classavgScore = classavgScore;
            }

            public String getClassscoreRate() {
                return classscoreRate;
            }

            public void setClassscoreRate(String classscoreRate) {
                this.classscoreRate = classscoreRate;
            }
        }

        /**
         * One knowledge point tested by the parent question, given as a short name and a full
         * name.
         */
        public static class TopicKnowledgesBean implements Serializable {
            /**
             * 知识点全称
             */
            private String topicKnowledgeFullName;
            /**
             * 知识点名称
             */
            private String topicKnowledgeName;

            public String getTopicKnowledgeFullName() {
                return topicKnowledgeFullName;
            }

            public void setTopicKnowledgeFullName(String topicKnowledgeFullName) {
                this.topicKnowledgeFullName = topicKnowledgeFullName;
            }

            public String getTopicKnowledgeName() {
                return topicKnowledgeName;
            }

            public void setTopicKnowledgeName(String topicKnowledgeName) {
                this.topicKnowledgeName = topicKnowledgeName;
            }
        }
    }
}
