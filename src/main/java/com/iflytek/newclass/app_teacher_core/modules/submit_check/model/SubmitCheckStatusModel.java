/*
 * Holds the status result as five StuClass lists, named unsubmited, submited, uncorrected,
 * corrected and aiCorrect, each with a plain getter and setter. It arrives as the result of
 * SubmitCheckStatusResponse. SubmitCheckStatusPresenter checks that result only for null before
 * passing it to the view, so the lists inside are never checked.
 */
package com.iflytek.newclass.app_teacher_core.modules.submit_check.model;

import java.util.List;

public class SubmitCheckStatusModel {

    /**
     * A list that is never set stays null, so readers need a null check before iterating any of
     * the five.
     */
    private List<StuClass> unsubmited;
    private List<StuClass> submited;
    private List<StuClass> uncorrected;
    private List<StuClass> corrected;
    private List<StuClass> aiCorrect;

    /**
     * Getters return the stored list itself, so changes made through the returned list show in
     * this model.
     */
    public List<StuClass> getUnsubmited() {
        return unsubmited;
    }

    public void setUnsubmited(List<StuClass> unsubmited) {
        this.unsubmited = unsubmited;
    }

    public List<StuClass> getSubmited() {
        return submited;
    }

    public void setSubmited(List<StuClass> submited) {
        this.submited = submited;
    }

    public List<StuClass> getUncorrected() {
        return uncorrected;
    }

    public void setUncorrected(List<StuClass> uncorrected) {
        this.uncorrected = uncorrected;
    }

    public List<StuClass> getCorrected() {
        return corrected;
    }

    public void setCorrected(List<StuClass> corrected) {
        this.corrected = corrected;
    }

    public List<StuClass> getAiCorrect() {
        return aiCorrect;
    }

    public void setAiCorrect(List<StuClass> aiCorrect) {
        this.aiCorrect = aiCorrect;
    }


    /**
     * One student entry, the same type in all five lists: ids, name, score, submit time and a
     * delay flag.
     */
    public static class StuClass {
        private String stuId;
        private String shwId;
        private String stuName;
        private double studentScore;
        private long submitDate;
        private boolean isDelay;

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getShwId() {
            return shwId;
        }

        public void setShwId(String shwId) {
            this.shwId = shwId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public double getStudentScore() {
            return studentScore;
        }

        public void setStudentScore(double studentScore) {
            this.studentScore = studentScore;
        }

        public long getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(long submitDate) {
            this.submitDate = submitDate;
        }

        public boolean isDelay() {
            return isDelay;
        }

        public void setDelay(boolean delay) {
            isDelay = delay;
        }
    }


}
