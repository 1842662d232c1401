package com.iflytek.app.framework.httphelper.bean;

/**
 * The parsed reply of an HttpHelperEx request; null until set.
 */
public class ResultStringInfo {
    private String result = null;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
