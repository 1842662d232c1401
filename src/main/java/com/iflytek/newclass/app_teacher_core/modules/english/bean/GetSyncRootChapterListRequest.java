/*
 * Holds the six string parameters of a BaseRequest for root chapter data: token, phase, subject,
 * teaching material, booklet and homework type code. Callers either pass all six to the full
 * constructor, or start from the empty one and fill the fields through setters. Nothing is
 * validated or defaulted, so an unset field stays null.
 */
package com.iflytek.newclass.app_teacher_core.modules.english.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetSyncRootChapterListRequest extends BaseRequest {

    private String token;
    private String phaseCode;
    private String subjectCode;
    private String teachingMaterialCode;
    private String bookletCode;
    /**
     * 作业类型
     */
    private String homeworkTypeCode;

    /**
     * Leaves every field null until a setter assigns it.
     */
    public GetSyncRootChapterListRequest() {
    }

    /**
     * Takes the arguments by position in field order, and all of them are strings, so swapping two
     * codes still compiles. Check the order at each call site.
     */
    public GetSyncRootChapterListRequest(String token, String phaseCode, String subjectCode, String teachingMaterialCode, String bookletCode, String homeworkTypeCode) {
        this.token = token;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.teachingMaterialCode = teachingMaterialCode;
        this.bookletCode = bookletCode;
        this.homeworkTypeCode = homeworkTypeCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getBookletCode() {
        return bookletCode;
    }

    public void setBookletCode(String bookletCode) {
        this.bookletCode = bookletCode;
    }

    public String getHomeworkTypeCode() {
        return homeworkTypeCode;
    }

    public void setHomeworkTypeCode(String homeworkTypeCode) {
        this.homeworkTypeCode = homeworkTypeCode;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, each in single quotes, so a null field prints
        // as 'null'.
        return "GetSyncRootChapterListRequest{" +
                "token='" + token + '\'' +
                ", phaseCode='" + phaseCode + '\'' +
                ", subjectCode='" + subjectCode + '\'' +
                ", teachingMaterialCode='" + teachingMaterialCode + '\'' +
                ", bookletCode='" + bookletCode + '\'' +
                ", homeworkTypeCode='" + homeworkTypeCode + '\'' +
                '}';
    }
}
