/*
 * Request bean carrying a token plus phase and subject code strings, all three settable at
 * construction or afterwards through setters.
 */
package com.iflytek.newclass.app_teacher_core.modules.homework.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class GetAssignHomeworkTypesRequest extends BaseRequest {

    private String token;

    private String phaseCode;

    private String subjectCode;

    /**
     * Leaves every field null until the setters run.
     */
    public GetAssignHomeworkTypesRequest() {
    }

    /**
     * Stores the three arguments as given, with no null or format checks.
     */
    public GetAssignHomeworkTypesRequest(String token, String phaseCode, String subjectCode) {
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
}
