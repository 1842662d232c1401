/*
 * Request bean like the default-tab one, with two more string fields: a homework status and the id
 * of the last homework already held. Every field is a string stored as given, and toString lists
 * all eight, the token included.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetHomeworkListRequest extends BaseRequest {
    private String token;
    /**
     * Status is a free-form string; no set of allowed values is enforced here.
     */
    private String homeworkStatus;
    private String phaseCode;
    private String subjectCode;

    private String classIds;
    private String homeworkTypeCodes;
    /**
     * Kept as text, as in the other list request, so the caller converts numbers.
     */
    private String pageSize;
    /**
     * Stored unchecked; a null value stays null and prints as 'null' in toString.
     */
    private String lastHomeworkId;

    public GetHomeworkListRequest() {
    }

    /**
     * Argument order matters because all eight parameters are strings: swapping two, such as
     * pageSize and lastHomeworkId, compiles without error and silently stores each in the wrong
     * field.
     */
    public GetHomeworkListRequest(String token, String homeworkStatus, String phaseCode, String subjectCode, String classIds, String homeworkTypeCodes, String pageSize, String lastHomeworkId) {
        this.token = token;
        this.homeworkStatus = homeworkStatus;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.classIds = classIds;
        this.homeworkTypeCodes = homeworkTypeCodes;
        this.pageSize = pageSize;
        this.lastHomeworkId = lastHomeworkId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHomeworkStatus() {
        return homeworkStatus;
    }

    public void setHomeworkStatus(String homeworkStatus) {
        this.homeworkStatus = homeworkStatus;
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

    public String getClassIds() {
        return classIds;
    }

    public void setClassIds(String classIds) {
        this.classIds = classIds;
    }

    public String getHomeworkTypeCodes() {
        return homeworkTypeCodes;
    }

    public void setHomeworkTypeCodes(String homeworkTypeCodes) {
        this.homeworkTypeCodes = homeworkTypeCodes;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getLastHomeworkId() {
        return lastHomeworkId;
    }

    public void setLastHomeworkId(String lastHomeworkId) {
        this.lastHomeworkId = lastHomeworkId;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order; with only token set to t and the rest null, the
        // output starts GetHomeworkListRequest{token='t', homeworkStatus='null'.
        return "GetHomeworkListRequest{" +
                "token='" + token + '\'' +
                ", homeworkStatus='" + homeworkStatus + '\'' +
                ", phaseCode='" + phaseCode + '\'' +
                ", subjectCode='" + subjectCode + '\'' +
                ", classIds='" + classIds + '\'' +
                ", homeworkTypeCodes='" + homeworkTypeCodes + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", lastHomeworkId='" + lastHomeworkId + '\'' +
                '}';
    }
}
