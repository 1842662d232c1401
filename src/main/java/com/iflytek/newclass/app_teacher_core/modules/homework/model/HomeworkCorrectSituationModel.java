/*
 * Data holder for correction status: four int head counts, an int correction type, a long end
 * time, an answer-published flag and a ClassModel. No method relates the counts to each other, so
 * a sum such as corrected plus uncorrected is only as consistent as the values supplied.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

public class HomeworkCorrectSituationModel {
    /**
     * 已交人数
     */
    private int submitedCount;
    /**
     * 已改人数
     */
    private int correctedCount;
    /**
     * Ai批改中
     */
    private int aiCorrectingCount;
    /**
     * 未改人数
     */
    private int unCorrectCount;
    /**
     * 批改方式
     */
    private int correctType;
    /**
     * 批改截止时间
     */
    private long correctEndTime;
    /**
     * 是否公布答案
     */
    private boolean pubAnswer;
    /**
     * 班级信息
     */
    private ClassModel classModel;

    /**
     * Leaves the counts, type and time at 0, the flag false and the class null.
     */
    public HomeworkCorrectSituationModel() {
    }

    /**
     * Takes eight positional values, four of them adjacent ints; swapping submitedCount and
     * correctedCount compiles and silently mixes up the counts.
     */
    public HomeworkCorrectSituationModel(int submitedCount, int correctedCount, int aiCorrectingCount, int unCorrectCount, int correctType, long correctEndTime, boolean pubAnswer, ClassModel classModel) {
        this.submitedCount = submitedCount;
        this.correctedCount = correctedCount;
        this.aiCorrectingCount = aiCorrectingCount;
        this.unCorrectCount = unCorrectCount;
        this.correctType = correctType;
        this.correctEndTime = correctEndTime;
        this.pubAnswer = pubAnswer;
        this.classModel = classModel;
    }

    public int getSubmitedCount() {
        return submitedCount;
    }

    /**
     * No range check, so negative counts are stored as given.
     */
    public void setSubmitedCount(int submitedCount) {
        this.submitedCount = submitedCount;
    }

    public int getCorrectedCount() {
        return correctedCount;
    }

    public void setCorrectedCount(int correctedCount) {
        this.correctedCount = correctedCount;
    }

    public int getAiCorrectingCount() {
        return aiCorrectingCount;
    }

    public void setAiCorrectingCount(int aiCorrectingCount) {
        this.aiCorrectingCount = aiCorrectingCount;
    }

    public int getUnCorrectCount() {
        return unCorrectCount;
    }

    public void setUnCorrectCount(int unCorrectCount) {
        this.unCorrectCount = unCorrectCount;
    }

    public int getCorrectType() {
        return correctType;
    }

    public void setCorrectType(int correctType) {
        this.correctType = correctType;
    }

    public long getCorrectEndTime() {
        return correctEndTime;
    }

    /**
     * Stored as given; the unit of the long is not fixed here.
     */
    public void setCorrectEndTime(long correctEndTime) {
        this.correctEndTime = correctEndTime;
    }

    public boolean isPubAnswer() {
        return pubAnswer;
    }

    public void setPubAnswer(boolean pubAnswer) {
        this.pubAnswer = pubAnswer;
    }

    public ClassModel getClassModel() {
        return classModel;
    }

    /**
     * Stores the reference, so later edits to the ClassModel show through here.
     */
    public void setClassModel(ClassModel classModel) {
        this.classModel = classModel;
    }
}
