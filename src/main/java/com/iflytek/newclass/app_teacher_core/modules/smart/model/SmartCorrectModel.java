/*
 * Bean for one error entry: an integer code, a description and a selection flag used only in
 * memory.
 */
package com.iflytek.newclass.app_teacher_core.modules.smart.model;

public class SmartCorrectModel {
    private int errorCode;
    private String errorDesc;
    /**
     * transient, so Java serialization and Gson's default mapping both skip it. Parsed instances
     * therefore start unselected, and the flag is never sent back.
     */
    private transient boolean selected;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
