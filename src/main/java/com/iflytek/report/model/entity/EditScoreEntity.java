/*
 * Holds one question row for score editing: an id, a number and a title as text, the score as a
 * String, and a twoMode flag. Because score is text, callers parse and validate it; nothing here
 * checks that it is numeric.
 */
package com.iflytek.report.model.entity;

/**
 * 修改分值列表项
 */
public class EditScoreEntity {
    private String questionId;
    private String questionNum;
    private String title;
    private String score;
    private boolean twoMode;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isTwoMode() {
        return twoMode;
    }

    public void setTwoMode(boolean twoMode) {
        this.twoMode = twoMode;
    }
}
