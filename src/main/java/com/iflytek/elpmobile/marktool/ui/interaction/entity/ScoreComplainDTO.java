/*
 * Serializable record of one score appeal on a single question. It carries the question's identity
 * within a paper set and version, the appellant's answer text and answer images, and the stated
 * reason. It also holds three scores: the appellant's current score, the score they ask for and
 * the score set by the marking standard. Each field is only stored and returned through a plain
 * getter and setter, with no checks or derived values.
 */
package com.iflytek.elpmobile.marktool.ui.interaction.entity;

import java.io.Serializable;

public class ScoreComplainDTO  implements Serializable{
    private String answer; //答案
    private String dispalyTopicNum; //显示的题号
    private float expectScore;   //申诉者希望的分数
    private  String reason; //申诉的描述
    private float standardScore; //评分标准上的分数
    private  String topicId; //题目id
    /**
     * The numeric position is kept apart from dispalyTopicNum, which holds the question number as
     * text for display, so the two need not match.
     */
    private int topicNum;   //题目位置序号
    private  String topicSetId; //组卷id
    private  String topicVersion; //组卷版本
    private float userScore; //申诉者的分数
    private  String[] imageAnswer; //申诉者的答卷图片

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getDispalyTopicNum() {
        return dispalyTopicNum;
    }

    public void setDispalyTopicNum(String dispalyTopicNum) {
        this.dispalyTopicNum = dispalyTopicNum;
    }

    public float getExpectScore() {
        return expectScore;
    }

    public void setExpectScore(float expectScore) {
        this.expectScore = expectScore;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public float getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTopicVersion() {
        return topicVersion;
    }

    public void setTopicVersion(String topicVersion) {
        this.topicVersion = topicVersion;
    }

    public float getUserScore() {
        return userScore;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    /**
     * Returns the stored array itself rather than a copy, so a caller that changes its elements
     * changes this object too.
     */
    public String[] getImageAnswer() {
        return imageAnswer;
    }

    public void setImageAnswer(String[] imageAnswer) {
        this.imageAnswer = imageAnswer;
    }
}
