/*
 * Holds a homework's marking standard: a total score, the lower and upper bounds for essay word
 * count, and the class's average, highest and lowest scores. Accessors set and read each field,
 * and toJsonString turns the object into JSON text. Nothing checks that a minimum stays at or
 * below its maximum, or that the scores stay within totalScore.
 */
package com.iflytek.homework.model;

import com.google.gson.Gson;
import com.iflytek.app.framework.model.BaseBean;

/**
 * @ClassName HomeworkStandardInfo
 * @Desc 作业标准
 */
public class HomeworkStandardInfo extends BaseBean {
    /** 总分 */
    private int totalScore;

    /** 最大作文字数 */
    private int maxWordCount;
    /** 最小作文字数 */
    private int minWordCount;

    /** 平均分 */
    private double averageScore;
    /** 最高分 */
    private double maxScore;
    /** 最低分 */
    private double minScore;

    /**
     * Gson writes every non-transient field, including any inherited from BaseBean. All six fields
     * here are primitives, so they always appear. An instance with only totalScore set to 100
     * gives totalScore 100 and zeros for the other five.
     */
    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setMaxWordCount(int maxWordCount) {
        this.maxWordCount = maxWordCount;
    }

    public int getMaxWordCount() {
        return maxWordCount;
    }

    public void setMinWordCount(int minWordCount) {
        this.minWordCount = minWordCount;
    }

    public int getMinWordCount() {
        return minWordCount;
    }

    public void setAverageScore(double averageScore) {
        this.averageScore = averageScore;
    }

    public double getAverageScore() {
        return averageScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public double getMinScore() {
        return minScore;
    }
}
