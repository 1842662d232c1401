/*
 * Holds seven string codes as one mutable bundle: current points, book codes, class, subject,
 * phase, press and grade. It arrives inside KPMasteryResponse.ResultBean.arrangeParams. Each field
 * has a plain getter and setter, so callers can change values after parsing, and no value is
 * checked.
 */
package com.iflytek.newclass.app_teacher_core.modules.individuation_report.model.vo;

public class KPToIndiArrangeParams {

    private String currentPoints;
    private String bookCodes;
    private String classId;
    private String subjectCode;
    private String phaseCode;
    private String pressCode;
    private String gradeCode;

    /**
     * Takes the seven codes in field order and stores null or empty strings exactly as given.
     */
    public KPToIndiArrangeParams(String currentPoints, String bookCodes, String classId, String subjectCode, String phaseCode, String pressCode, String gradeCode) {
        this.currentPoints = currentPoints;
        this.bookCodes = bookCodes;
        this.classId = classId;
        this.subjectCode = subjectCode;
        this.phaseCode = phaseCode;
        this.pressCode = pressCode;
        this.gradeCode = gradeCode;
    }

    public String getCurrentPoints() {
        return currentPoints;
    }

    /**
     * Setters overwrite in place, so every holder of the same instance sees the change, including
     * the ResultBean it came from.
     */
    public void setCurrentPoints(String currentPoints) {
        this.currentPoints = currentPoints;
    }

    public String getBookCodes() {
        return bookCodes;
    }

    public void setBookCodes(String bookCodes) {
        this.bookCodes = bookCodes;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(String phaseCode) {
        this.phaseCode = phaseCode;
    }

    public String getPressCode() {
        return pressCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }
}
