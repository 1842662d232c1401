/*
 * Serializable data holder for one score appeal on a single question. It holds the answer text and
 * image list, the display and numeric question numbers, the ids and version, the expected,
 * standard and user scores, and the reason. Every accessor reads or writes its field directly with
 * no validation, so no range between the three scores is enforced here.
 */
package com.iflytek.elpmobile.marktool.ui.news.appeal.bean;

import java.io.Serializable;

/**
 * 申诉信息
 *
 */
public class ScoreComplainDTO implements Serializable {
    private String answer;
    private String dispalyTopicNum;
    private float expectScore;
    private String reason;
    private float standardScore;
    private String topicId;
    /**
     * Numeric question number, kept beside the string form in dispalyTopicNum.
     */
    private int topicNum;
    private String topicSetId;
    private String topicVersion;
    private float userScore;

    public String[] getImageAnswer() {
        return imageAnswer;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to its elements show through
     * getImageAnswer.
     */
    public void setImageAnswer(String[] imageAnswer) {
        this.imageAnswer = imageAnswer;
    }

    private String[] imageAnswer;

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
}
