/*
 * Pairs a comment code and its text, both read-only, with a selected flag that callers toggle
 * through its setter.
 */
package com.iflytek.homework.model;

import com.iflytek.app.framework.model.BaseBean;

public class ErrorRecoveryInfo extends BaseBean {
    private String commentCode;
    private String commentContent;
    /**
     * Defaults to false and is the only field that can change after construction.
     */
    private boolean selected;

    public String getCommentCode() {
        return commentCode;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
