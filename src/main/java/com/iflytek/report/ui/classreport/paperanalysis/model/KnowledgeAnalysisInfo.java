/*
 * Holds the knowledge-point analysis of a paper as PaperAnalysisHttpHelper deserialises it from
 * the report service response with a default Gson. The outer object wraps a list of knowledge
 * points. Each point carries its scores, rates, question counts and question numbers, plus a list
 * of per-class results. Field names serve as the JSON keys, so renaming a field, classKnoledgeList
 * included, leaves that value unset after parsing. Absent keys leave doubles at 0.0 and strings
 * and lists at null.
 */
package com.iflytek.report.ui.classreport.paperanalysis.model;

import java.io.Serializable;
import java.util.List;

/**
 * Both nested bean types are Serializable as well, so the whole object tree can go through Java
 * serialization.
 */
public class KnowledgeAnalysisInfo implements Serializable {


    /**
     * 知识点列表
     */

    private List<KnowledgeArchiveListBean> knowledgeArchiveList;

    /**
     * Null when the response has no knowledgeArchiveList key, so callers must check before
     * iterating.
     */
    public List<KnowledgeArchiveListBean> getKnowledgeArchiveList() {
        return knowledgeArchiveList;
    }

    public void setKnowledgeArchiveList(List<KnowledgeArchiveListBean> knowledgeArchiveList) {
        this.knowledgeArchiveList = knowledgeArchiveList;
    }

    /**
     * One knowledge point of the paper. Besides its own id it carries two id and name pairs:
     * knowledgeId with knowledgeName, and topicSetId with topicSetName.
     */
    public static class KnowledgeArchiveListBean implements Serializable{
        /**
         * 内容加权
         */
        private double contentWeight;
        /**
         * 知识点ID
         */
        private String id;
        /**
         * 课标知识点ID
         */
        private String knowledgeId;
        /**
         * 课标知识点名称
         */
        private String knowledgeName;
        /**
         * 得分率
         */
        private double rate;
        /**
         * 学校ID
         */
        private String schoolId;
        /**
         * 得分
         */
        private double score;
        /**
         * 知识点ID
         */
        private String topicSetId;
        /**
         * 知识点名称
         */
        private String topicSetName;
        /**
         * 涉及题数
         */
        private double topicsCount;
        /**
         * 涉及分数
         */
        private double totalScore;
        /**
         * 涉及题数
         */
        private double totalTopicsCount;
        /**
         * 涉及题号
         */

        private List<String> topicNums;
        /**
         * 班级知识点列表
         */

        private List<ClassKnowledgeListBean> classKnoledgeList;
        /**
         * 涉及题号（前端显示）
         */

        private List<String> dispTitle;

        public double getContentWeight() {
            return contentWeight;
        }

        public void setContentWeight(double contentWeight) {
            this.contentWeight = contentWeight;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        /**
         * rate and score are separate values from the response; neither is computed from the other
         * here.
         */
        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getTopicSetId() {
            return topicSetId;
        }

        public void setTopicSetId(String topicSetId) {
            this.topicSetId = topicSetId;
        }

        public String getTopicSetName() {
            return topicSetName;
        }

        public void setTopicSetName(String topicSetName) {
            this.topicSetName = topicSetName;
        }

        /**
         * Question counts are declared as double, so a caller showing them as whole numbers must
         * convert, for example 3.0 to 3.
         */
        public double getTopicsCount() {
            return topicsCount;
        }

        public void setTopicsCount(double topicsCount) {
            this.topicsCount = topicsCount;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }

        public double getTotalTopicsCount() {
            return totalTopicsCount;
        }

        public void setTotalTopicsCount(double totalTopicsCount) {
            this.totalTopicsCount = totalTopicsCount;
        }

        /**
         * Per-class breakdown of this knowledge point, or null if the response omits it.
         */
        public List<ClassKnowledgeListBean> getClassKnoledgeList() {
            return classKnoledgeList;
        }

        public void setClassKnoledgeList(List<ClassKnowledgeListBean> classKnoledgeList) {
            this.classKnoledgeList = classKnoledgeList;
        }

        /**
         * dispTitle and topicNums are separate lists from the response, and the field comment
         * marks dispTitle as the one for display.
         */
        public List<String> getDispTitle() {
            return dispTitle;
        }

        public void setDispTitle(List<String> dispTitle) {
            this.dispTitle = dispTitle;
        }

        public List<String> getTopicNums() {
            return topicNums;
        }

        public void setTopicNums(List<String> topicNums) {
            this.topicNums = topicNums;
        }

        /**
         * One class's result on the parent knowledge point, with its own score and score rate.
         */
        public static class ClassKnowledgeListBean implements Serializable{
            /**
             * 班级ID
             */
            private String classId;
            /**
             * 班级名称
             */
            private String className;
            /**
             * 得分数
             */
            private double score;
            /**
             * 得分率
             */
            private double scoreRate;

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

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

            /**
             * Stays 0.0 when the key is missing, which cannot be told apart from a real zero rate.
             */
            public double getScoreRate() {
                return scoreRate;
            }

            public void setScoreRate(double scoreRate) {
                this.scoreRate = scoreRate;
            }
        }
    }
}
