/*
 * Holds one question record made of string codes, a modifyTime, a type number and a JSON string.
 * It exposes these as public fields with plain getters and setters, and unlike the correction
 * entities it does not implement Parcelable.
 */
package com.iflytek.icola.lib_base.db.entity;

/**
 * An English question kept locally (type 1 basket, 2/3 chosen), with its JSON.
 */
public class EnglishQuestionEntity {

    public String questionId;
    public String uid;
    public String phaseCode;
    public String subjectCode;
    public String teachingMaterialCode;
    public String bookCode;
    public String sectionCode;
    public String sectionName;
    public long modifyTime;
    public int type;
    /**
     * The question body kept as raw text. Nothing here parses or checks it, so any string,
     * including null, is stored as given.
     */
    public String questionJson;

    /**
     * Leaves every string null and modifyTime and type at 0.
     */
    public EnglishQuestionEntity() {
    }

    /**
     * Takes uid first and questionId ninth, between modifyTime and type, unlike the field order.
     * The first seven parameters are all Strings, so swapping two of them still compiles and
     * silently stores values in the wrong fields.
     */
    public EnglishQuestionEntity(String uid, String phaseCode, String subjectCode, String teachingMaterialCode, String bookCode, String sectionCode, String sectionName, long modifyTime, String questionId, int type, String questionJson) {
        this.uid = uid;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.teachingMaterialCode = teachingMaterialCode;
        this.bookCode = bookCode;
        this.sectionCode = sectionCode;
        this.sectionName = sectionName;
        this.modifyTime = modifyTime;
        this.questionId = questionId;
        this.type = type;
        this.questionJson = questionJson;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getTeachingMaterialCode() {
        return teachingMaterialCode;
    }

    public void setTeachingMaterialCode(String teachingMaterialCode) {
        this.teachingMaterialCode = teachingMaterialCode;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQuestionJson() {
        return questionJson;
    }

    public void setQuestionJson(String questionJson) {
        this.questionJson = questionJson;
    }


}
