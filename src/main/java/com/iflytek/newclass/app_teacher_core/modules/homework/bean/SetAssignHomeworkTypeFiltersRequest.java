/*
 * Request bean with token, phase code and subject code strings, filled by constructor or setters
 * and printed in full, token included, by toString.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SetAssignHomeworkTypeFiltersRequest extends BaseRequest {

    private String token;

    private String phaseCode;

    private String subjectCode;

    /**
     * All three fields stay null until set.
     */
    public SetAssignHomeworkTypeFiltersRequest() {
    }

    public SetAssignHomeworkTypeFiltersRequest(String token, String phaseCode, String subjectCode) {
        this.token = token;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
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

    @Override
    public String toString() {
        // Fields appear in declaration order; a null subject code prints as subjectCode='null'.
        return "SetAssignHomeworkTypeFiltersRequest{" +
                "token='" + token + '\'' +
                ", phaseCode='" + phaseCode + '\'' +
                ", subjectCode='" + subjectCode + '\'' +
                '}';
    }
}
