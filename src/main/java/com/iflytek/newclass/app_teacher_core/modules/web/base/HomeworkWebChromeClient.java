/*
 * Returns false from onJsAlert, leaving JavaScript alerts to the browser's default handling.
 */
package com.iflytek.newclass.app_teacher_core.modules.web.base;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class HomeworkWebChromeClient extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return false;
    }
}
