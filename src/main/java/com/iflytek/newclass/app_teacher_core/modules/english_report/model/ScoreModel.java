/*
 * Holds scoring figures for one question as plain fields with getters and setters: score rate,
 * order numbers, correctness, total and average score, and correct count. Only getValue computes
 * anything.
 */
package com.iflytek.newclass.app_teacher_core.modules.english_report.model;

/**
 * 成绩记分状态
 */

public class ScoreModel {

    /**
     * Kept private, so other classes must supply a topic id and a rate through the public
     * constructor.
     */
    private ScoreModel(){}
    /**
     * The int rate is widened into the double field.
     */
    public ScoreModel(String topicId, int scoreRate){
        this.topicId = topicId;
        this.scoreRate = scoreRate;
    }

    private String topicId;
    /**
     * 得分率
     */
    private double scoreRate;

    private int smallOrder;

    private int sortOrder;

    private String questionId;

    private boolean correct;

    private int totalScore;

    private double avgScore;

    private int correctCount;


    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Keeps the fraction that getValue drops.
     */
    public double getScoreRate() {
        return scoreRate;
    }

    /**
     * Casts the rate toward zero and drops the fraction: 87.9 gives 87 and 0.99 gives 0.
     */
    public int getValue(){
        return (int)this.scoreRate;
    }

    public void setScoreRate(double scoreRate) {
        this.scoreRate = scoreRate;
    }

    public int getSmallOrder() {
        return smallOrder;
    }

    public void setSmallOrder(int smallOrder) {
        this.smallOrder = smallOrder;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
