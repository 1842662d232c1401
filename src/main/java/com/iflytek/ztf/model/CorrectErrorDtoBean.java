package com.iflytek.ztf.model;

import java.util.List;

/**
 * A group of error reasons ("where the error is") a reviewer can mark on a topic.
 */
public class CorrectErrorDtoBean {
    private String errorPosition;
    private List<ErrorInfo> errorType;

    public String getErrorPosition() {
        return errorPosition;
    }

    public void setErrorPosition(String errorPosition) {
        this.errorPosition = errorPosition;
    }

    public List<ErrorInfo> getErrorType() {
        return errorType;
    }

    public void setErrorType(List<ErrorInfo> errorType) {
        this.errorType = errorType;
    }

    /**
     * One reason: its code, its text and whether it is marked.
     */
    public static class ErrorInfo {
        private Integer key;
        private String value;
        private boolean checked;

        public Integer getKey() {
            return key;
        }

        public void setKey(Integer key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
