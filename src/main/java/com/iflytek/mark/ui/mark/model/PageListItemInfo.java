/*
 * Serializable row holding an id, a topic number, a total score as a float and a score as text.
 */
package com.iflytek.mark.ui.mark.model;

import java.io.Serializable;

public class PageListItemInfo implements Serializable {
    private String id;
    private int topicNumber;
    /**
     * totalScore and score are separate fields; neither is converted into or checked against the
     * other.
     */
    private float totalScore;
    private String score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
