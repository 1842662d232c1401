/*
 * Holds scoring figures for one question or topic through plain getters and setters: score rate,
 * average and total score, correct count, two ordering values and a correct flag.
 */
package com.iflytek.newclass.app_teacher_core.modules.punchcard_report.model;

public class ScoreModel {
    private String topicId;
    private double scoreRate;
    private int smallOrder;
    private String questionId;
    private int correctCount;
    private double avgScore;
    private int totalScore;
    private int sortOrder;
    private boolean correct;

    /**
     * Cannot be called from other classes; the public constructor sets only topicId and scoreRate
     * and leaves the rest at 0, false or null.
     */
    private ScoreModel(){

    }

    /**
     * The int rate widens to the double field, so 85 is stored as 85.0.
     */
    public ScoreModel(String topicId, int scoreRate ){
        this.topicId = topicId;
        this.scoreRate = scoreRate;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }


    public double getScoreRate() {
        return scoreRate;
    }

    /**
     * The cast truncates toward zero: a rate of 87.9 gives 87, and -0.5 gives 0.
     */
    public int getValue(){
        return (int)scoreRate;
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
