/*
 * Base record for an English homework item, holding teaching material, book and section codes, a
 * section name and a modification time. It converts itself to and from JSON with Gson. Subclasses
 * override getQuestionId and the JSON methods to supply their own id and their concrete type.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class EnglishBaseModel implements Serializable {
    private String teachingMaterialCode;
    private String bookCode;
    public  String sectionCode;
    public  String sectionName;
    public long modifyTime;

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

    /**
     * Returns an empty string here; subclasses return their own id field instead.
     */
    public String getQuestionId() {
        return "";
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Ignores this instance's state and parses a new object from the given JSON, leaving the
     * receiver unchanged.
     */
    public EnglishBaseModel fromString(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, EnglishBaseModel.class);
    }
}
