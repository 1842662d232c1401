/*
 * Holds one selectable textbook press for display.
 * SettingTextbookVersionPresenter.loadTextbookList creates one for each press entry of the
 * junior-high math listing. It copies the press code, name and selected flag from that entry and
 * the phase and subject codes from the enclosing beans, then hands the whole list to the view's
 * showTextbooks.
 */
package com.iflytek.newclass.app_teacher_core.modules.my.model;

public class TextbookModel {
    /**
     * Copied from the press entry's isSelected() at load time; nothing here keeps it in step with
     * the server afterwards.
     */
    private boolean isSelected;
    private String phaseCode;
    private String subjectCode;
    private String pressCode;
    private String pressName;

    public TextbookModel() {
    }

    public TextbookModel(boolean isSelected, String phaseCode, String subjectCode, String pressCode, String pressName) {
        this.isSelected = isSelected;
        this.phaseCode = phaseCode;
        this.subjectCode = subjectCode;
        this.pressCode = pressCode;
        this.pressName = pressName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPressCode() {
        return pressCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public String getPressName() {
        return pressName;
    }

    public void setPressName(String pressName) {
        this.pressName = pressName;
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
