/*
 * Plain BaseBean subclass holding one custom report's settings: completion time, editability,
 * remark state, rule ID and name, status, exam ID and a school-report flag. It only stores values,
 * which keep Java defaults (0, false or null) until set.
 */
package com.iflytek.report.model;

import com.iflytek.app.framework.model.BaseBean;

public class CustomReport extends BaseBean {
    private long completeTime;
    private boolean editable;
    private String remarkState;
    /**
     * Primitive int, so an unset rule reads as 0 rather than null, unlike the String fields.
     */
    private int ruleId;
    private String ruleName;
    private String status;
    private String examId;
    /**
     * The accessors are isSchoolReport and setSchoolReport, so JavaBeans introspection sees a
     * property named schoolReport.
     */
    private boolean isSchoolReport;

    public boolean isSchoolReport() {
        return isSchoolReport;
    }

    public void setSchoolReport(boolean schoolReport) {
        isSchoolReport = schoolReport;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getRemarkState() {
        return remarkState;
    }

    public void setRemarkState(String remarkState) {
        this.remarkState = remarkState;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
