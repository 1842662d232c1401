/*
 * Plain data holder pairing a long timestamp with an int type code and its display name. Nothing
 * ties the code to the name, so callers must keep the two consistent.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.model;

public class AnnounceAnswerModel {
    /**
     * 公布答案时间
     */
    private long answerAnnounceTime;
    /**
     * 公布答案方式代码
     */
    private int announceAnswerTypeCode;
    /**
     * 公布答案方式名称
     */
    private String announceAnswerTypeName;

    /**
     * Leaves the time and code at 0 and the name null.
     */
    public AnnounceAnswerModel() {
    }

    /**
     * Arguments are stored as given; the unit of the time is not fixed by this class.
     */
    public AnnounceAnswerModel(long answerAnnounceTime, int announceAnswerTypeCode, String announceAnswerTypeName) {
        this.answerAnnounceTime = answerAnnounceTime;
        this.announceAnswerTypeCode = announceAnswerTypeCode;
        this.announceAnswerTypeName = announceAnswerTypeName;
    }

    public long getAnswerAnnounceTime() {
        return answerAnnounceTime;
    }

    public void setAnswerAnnounceTime(long answerAnnounceTime) {
        this.answerAnnounceTime = answerAnnounceTime;
    }

    public int getAnnounceAnswerTypeCode() {
        return announceAnswerTypeCode;
    }

    public void setAnnounceAnswerTypeCode(int announceAnswerTypeCode) {
        this.announceAnswerTypeCode = announceAnswerTypeCode;
    }

    public String getAnnounceAnswerTypeName() {
        return announceAnswerTypeName;
    }

    public void setAnnounceAnswerTypeName(String announceAnswerTypeName) {
        this.announceAnswerTypeName = announceAnswerTypeName;
    }

}
