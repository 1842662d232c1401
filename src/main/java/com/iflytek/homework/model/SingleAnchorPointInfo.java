/*
 * Holds one anchor point's analysis: its id, its advice text, where it sits in the paper, a
 * scoring rate, weaknessNum, four separate student lists and the topics it covers. It is a
 * Serializable holder with plain accessors. The lists start null, and setters keep the caller's
 * list, so getters return that same list.
 */
package com.iflytek.homework.model;

import java.io.Serializable;
import java.util.List;

public class SingleAnchorPointInfo implements Serializable {

    /**
     * anchorTopicId : 1d01d117-96f7-4a73-ba54-de0f51d01bcc
     * anchorTopicComment : 通过率不足50%，所有知识点均较薄弱，建议重新讲解分析，找准易错点。
     * topicPositionType : 0
     * topicPositionName : 位于试卷第0大题第0题
     * scoringRate : 8.5
     * weaknessNum : 0
     * notLearnedStudents : []
     * topicsInfo : [{"score":5,"correctNum":0,"scoringRate":17,"choices":[],"anchorTopicName":"1"},{"score":5,"correctNum":0,"scoringRate":0,"choices":[],"anchorTopicName":"2"},{"score":5,"correctNum":1,"scoringRate":8.5,"choices":[],"anchorTopicName":"3"}]
     */

    private String anchorTopicId;
    private String anchorTopicComment;
    /**
     * This is kept as a String even though the sample shows a number, so compare it as text, for
     * example "0".equals(topicPositionType).
     */
    private String topicPositionType;
    private String topicPositionName;
    /**
     * In the sample, 8.5 equals the mean of the three topic rates, (17 + 0 + 8.5) / 3. Nothing
     * here computes or checks this; the value is stored as given.
     */
    private double scoringRate;
    private int weaknessNum;
    /**
     * The four student lists are independent, and nothing here stops one student from appearing in
     * more than one of them.
     */
    private List<StudentInfo> needImproveStudents;
    private List<StudentInfo> learnedStudents;
    private List<StudentInfo> notMasterStudents;
    private List<StudentInfo> notLearnedStudents;
    /**
     * Java serialization of this object also writes these topics and every StudentInfo entry. Each
     * must be Serializable at runtime, or ObjectOutputStream throws NotSerializableException.
     */
    private List<SingleAnchorTopicInfo> topicsInfo;

    public String getAnchorTopicId() {
        return anchorTopicId;
    }

    public void setAnchorTopicId(String anchorTopicId) {
        this.anchorTopicId = anchorTopicId;
    }

    public String getAnchorTopicComment() {
        return anchorTopicComment;
    }

    public void setAnchorTopicComment(String anchorTopicComment) {
        this.anchorTopicComment = anchorTopicComment;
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

    public double getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(double scoringRate) {
        this.scoringRate = scoringRate;
    }

    public int getWeaknessNum() {
        return weaknessNum;
    }

    public void setWeaknessNum(int weaknessNum) {
        this.weaknessNum = weaknessNum;
    }

    public List<StudentInfo> getLearnedStudents() {
        return learnedStudents;
    }

    public void setLearnedStudents(List<StudentInfo> learnedStudents) {
        this.learnedStudents = learnedStudents;
    }

    public List<StudentInfo> getNeedImproveStudents() {
        return needImproveStudents;
    }

    public void setNeedImproveStudents(List<StudentInfo> needImproveStudents) {
        this.needImproveStudents = needImproveStudents;
    }

    public List<StudentInfo> getNotMasterStudents() {
        return notMasterStudents;
    }

    public void setNotMasterStudents(List<StudentInfo> notMasterStudents) {
        this.notMasterStudents = notMasterStudents;
    }

    public List<StudentInfo> getNotLearnedStudents() {
        return notLearnedStudents;
    }

    public void setNotLearnedStudents(List<StudentInfo> notLearnedStudents) {
        this.notLearnedStudents = notLearnedStudents;
    }

    public List<SingleAnchorTopicInfo> getTopicsInfo() {
        return topicsInfo;
    }

    public void setTopicsInfo(List<SingleAnchorTopicInfo> topicsInfo) {
        this.topicsInfo = topicsInfo;
    }
}
