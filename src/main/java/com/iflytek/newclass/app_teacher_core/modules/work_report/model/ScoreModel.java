/*
 * Serializable record of score statistics for one topic or question. It holds the score rate,
 * average score, total score, correct count, correctness flag and two ordering numbers, each
 * reached through a plain getter and setter.
 */
package com.iflytek.newclass.app_teacher_core.modules.work_report.model;

import java.io.Serializable;

public class ScoreModel implements Serializable {

    private String topicId;
    private double scoreRate;
	private int smallOrder;
    private String questionId;
	private int totalScore;
	private double avgScore;
	private int correctCount;
	private int sortOrder;
	private boolean correct;

    /**
     * This constructor is private, so outside code has to use the topicId/value constructor.
     */
    private ScoreModel() {

    }
    /**
     * The int is widened into the double scoreRate, so 75 becomes 75.0.
     */
    public ScoreModel(String topicId, int value) {
        this.topicId = topicId;
        this.scoreRate = value;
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
     * The cast truncates toward zero rather than rounding: a scoreRate of 87.9 returns 87, and
     * -0.5 returns 0.
     */
    public int getValue() {
        return (int) scoreRate;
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
