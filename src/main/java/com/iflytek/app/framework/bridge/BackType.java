/*
 * Three back-handling modes, each carrying one settable callback name shared wherever that
 * constant is used.
 */
package com.iflytek.app.framework.bridge;

public enum BackType {
    NOR, WEBVIEW, JS;

    private String callBackName;

    public void setCallBackName(String callBackName) {
        this.callBackName = callBackName;
    }

    public String getCallBackName() {
        return callBackName;
    }
}
