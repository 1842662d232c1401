/*
 * Request bean for six string fields: a token, phase and subject codes, class ids, homework type
 * codes and a page size. Values are stored without checks, and toString prints every field, the
 * token included, each wrapped in single quotes.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetHomeworkListDefaultTabIndexRequest extends BaseRequest {
    private String token;
    private String phaseCode;
    private String subjectCode;

    /**
     * Held as one string rather than a list; the code here imposes no separator, so whatever
     * joining format the caller uses is what gets stored.
     */
    private String classIds;
    private String homeworkTypeCodes;
    /**
     * Page size is kept as a string, so a number must be turned into text before being passed in;
     * nothing here checks that it parses.
     */
    private String pageSize;

    public GetHomeworkListDefaultTabIndexRequest() {
    }

    public GetHomeworkListDefaultTabIndexRequest(String token, String phaseCode, String subjectCode, String classIds, String homeworkTypeCodes, String pageSize) {
        this.token = token;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.classIds = classIds;
        this.homeworkTypeCodes = homeworkTypeCodes;
        this.pageSize = pageSize;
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

    @Override
    public String toString() {
        // Null fields print as the text null inside the quotes, for example token='null'.
        return "GetHomeworkListDefaultTabIndexRequest{" +
                "token='" + token + '\'' +
                ", phaseCode='" + phaseCode + '\'' +
                ", subjectCode='" + subjectCode + '\'' +
                ", classIds='" + classIds + '\'' +
                ", homeworkTypeCodes='" + homeworkTypeCodes + '\'' +
                ", pageSize='" + pageSize + '\'' +
                '}';
    }
}
