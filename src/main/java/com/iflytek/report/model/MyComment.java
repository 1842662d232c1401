/*
 * Serializable record of one comment keyed by topic set id, topic number and user id, so it can be
 * passed whole through a Bundle or Intent extra.
 */
package com.iflytek.report.model;

import java.io.Serializable;

/**
 * 老师对一个学生作答的点评
 */
public class MyComment implements Serializable {
    private String topicSetId;
    private String topicNumber;
    private String userId;
    /**
     * The comment text; like the three keys it is null until set.
     */
    private String comment;

    public String getTopicSetId() {
        return topicSetId;
    }

    public void setTopicSetId(String topicSetId) {
        this.topicSetId = topicSetId;
    }

    public String getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(String topicNumber) {
        this.topicNumber = topicNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
