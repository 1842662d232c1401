/*
 * Carries a token and the phase, subject and press codes of a textbook choice;
 * SettingTextbookVersionPresenter.saveTextbook sends this request's getParams() result to the
 * saveSubjectPress endpoint.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.bean;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SettingTextbookRequest extends BaseRequest {
    private String token;
    private String phaseCode;
    private String subjectCode;
    private String pressCode;

    /**
     * The no-argument form leaves every field null until the setters are called.
     */
    public SettingTextbookRequest() {
    }

    /**
     * Stores the four values as given, without any null or format check.
     */
    public SettingTextbookRequest(String token, String phaseCode, String subjectCode, String pressCode) {
        this.token = token;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.pressCode = pressCode;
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

    public String getPressCode() {
        return pressCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }
}
