/*
 * Carries one student's mastery result for a single anchor knowledge point. It holds the point's
 * id, name and position, the student's and the class's mastery degree, and two practice counts. It
 * also holds per-topic details and four lists of related knowledge points, split into direct or
 * indirect and prerequisite or follow-up. The outer class and its nested KnowledgesGraspBean both
 * implement Serializable, so the whole tree can be serialized together. Every accessor is a plain
 * get or set with no checks, so callers own every rule about ranges and nulls.
 */
package com.iflytek.homework.model;

import java.io.Serializable;
import java.util.List;

public class StuSingleAnchorPointInfo implements Serializable {
    /** 基准知识点id */
    private String anchorTopicId;
    /** 基准知识点名称 */
    private String anchorTopicName;
    /** 基准知识点定位描述 */
    private String topicPositionName;
    /** 基准知识点定位分类 */
    private String topicPositionType;
    /** 学生对固知识点掌握度 */
    private double stuMastryDegree;
    /** 班级对固知识点掌握度 */
    private double classMastryDegree;
    /** 学生对固知识点做题总量 */
    private int stuDoneCount4Topic;
    /** 学生对固知识做题组数 */
    private int stuDoneTopicCount;
    /** 学生对固知识点掌握情况详情 */
    private List<SingleAnchorTopicInfo> topicDetails;
    /** 直接前置知识 */
    private List<KnowledgesGraspBean> directPreKnowledges;
    /** 直接后置知识 */
    private List<KnowledgesGraspBean> directPostKnowledge;
    /** 间接前置知识 */
    private List<KnowledgesGraspBean> indirectPreKnowledge;
    /** 间接后置知识 */
    private List<KnowledgesGraspBean> indirectPostKnowledge;

    public String getAnchorTopicId() {
        return anchorTopicId;
    }

    public void setAnchorTopicId(String anchorTopicId) {
        this.anchorTopicId = anchorTopicId;
    }

    public String getAnchorTopicName() {
        return anchorTopicName;
    }

    public void setAnchorTopicName(String anchorTopicName) {
        this.anchorTopicName = anchorTopicName;
    }

    public String getTopicPositionType() {
        return topicPositionType;
    }

    public void setTopicPositionType(String topicPositionType) {
        this.topicPositionType = topicPositionType;
    }

    public String getTopicPositionName() {
        return topicPositionName;
    }

    public void setTopicPositionName(String topicPositionName) {
        this.topicPositionName = topicPositionName;
    }

    public double getStuMastryDegree() {
        return stuMastryDegree;
    }

    /**
     * Stored exactly as given; nothing bounds the value to a range or ties it to the class degree
     * set through setClassMastryDegree.
     */
    public void setStuMastryDegree(double stuMastryDegree) {
        this.stuMastryDegree = stuMastryDegree;
    }

    public double getClassMastryDegree() {
        return classMastryDegree;
    }

    public void setClassMastryDegree(double classMastryDegree) {
        this.classMastryDegree = classMastryDegree;
    }

    public int getStuDoneTopicCount() {
        return stuDoneTopicCount;
    }

    /**
     * Counts groups done, while setStuDoneCount4Topic counts the total number of questions.
     * Neither is checked against the other, so one group of five questions would be stored as 1
     * here and 5 there.
     */
    public void setStuDoneTopicCount(int stuDoneTopicCount) {
        this.stuDoneTopicCount = stuDoneTopicCount;
    }

    public int getStuDoneCount4Topic() {
        return stuDoneCount4Topic;
    }

    public void setStuDoneCount4Topic(int stuDoneCount4Topic) {
        this.stuDoneCount4Topic = stuDoneCount4Topic;
    }

    public List<SingleAnchorTopicInfo> getTopicDetails() {
        return topicDetails;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getTopicDetails; a null argument is stored as null.
     */
    public void setTopicDetails(List<SingleAnchorTopicInfo> topicDetails) {
        this.topicDetails = topicDetails;
    }

    public List<KnowledgesGraspBean> getDirectPreKnowledges() {
        return directPreKnowledges;
    }

    /**
     * The four relation lists are set independently, so nothing stops one knowledge point from
     * appearing in both a direct and an indirect list.
     */
    public void setDirectPreKnowledges(List<KnowledgesGraspBean> directPreKnowledges) {
        this.directPreKnowledges = directPreKnowledges;
    }

    public List<KnowledgesGraspBean> getDirectPostKnowledge() {
        return directPostKnowledge;
    }

    public void setDirectPostKnowledge(List<KnowledgesGraspBean> directPostKnowledge) {
        this.directPostKnowledge = directPostKnowledge;
    }

    public List<KnowledgesGraspBean> getIndirectPreKnowledge() {
        return indirectPreKnowledge;
    }

    public void setIndirectPreKnowledge(List<KnowledgesGraspBean> indirectPreKnowledge) {
        this.indirectPreKnowledge = indirectPreKnowledge;
    }

    public List<KnowledgesGraspBean> getIndirectPostKnowledge() {
        return indirectPostKnowledge;
    }

    public void setIndirectPostKnowledge(List<KnowledgesGraspBean> indirectPostKnowledge) {
        this.indirectPostKnowledge = indirectPostKnowledge;
    }

    /**
     * Static nested, so it can be built without an outer instance. It must be Serializable because
     * the outer object's lists hold it, and serializing the outer object writes every element.
     */
    public static class KnowledgesGraspBean implements Serializable{

        /**
         * The explicit no-argument constructor lets code create an empty bean and then fill it
         * through the setters.
         */
        public KnowledgesGraspBean() {}

        /** 知识点id */
        private String anchorKnowledgeId;

        /** 知识点名称 */
        private String anchorKnowledgeName;

        /** 学生做该知识点题目的总量 */
        private int doneCount;

        /** 掌握度 */
        private double mastryDegree;

        public String getAnchorKnowledgeId() {
            return anchorKnowledgeId;
        }

        public void setAnchorKnowledgeId(String anchorKnowledgeId) {
            this.anchorKnowledgeId = anchorKnowledgeId;
        }

        public String getAnchorKnowledgeName() {
            return anchorKnowledgeName;
        }

        public void setAnchorKnowledgeName(String anchorKnowledgeName) {
            this.anchorKnowledgeName = anchorKnowledgeName;
        }

        public int getDoneCount() {
            return doneCount;
        }

        /**
         * Per-point question total, default 0; it has no link to setMastryDegree, so a degree may
         * be set while the count stays 0.
         */
        public void setDoneCount(int doneCount) {
            this.doneCount = doneCount;
        }

        public double getMastryDegree() {
            return mastryDegree;
        }

        public void setMastryDegree(double mastryDegree) {
            this.mastryDegree = mastryDegree;
        }
    }
}
