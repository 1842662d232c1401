/*
 * Lets the web client push the page title and run JavaScript in the page.
 */
package com.iflytek.newclass.app_teacher_core.modules.web.base;

/**
 * 作业H5页面回调接口 [Web页面与外部通讯]
 */
public interface WebCallback {
    void updateTitle(String title);

    void exeJsCode(String jsCode);
}
