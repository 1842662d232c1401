/*
 * Declares nothing beyond the inherited ReportBaseInterface bridge methods; its constructor only
 * reorders arguments so the handler precedes the web view.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.os.Handler;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.widget.TbsWebView;

@AOPIntercept
public class StudentSummaryJSInterface extends ReportBaseInterface {

    public StudentSummaryJSInterface(Context context, TbsWebView tbsWebView, Handler handler) {
        super(context, handler, tbsWebView);
    }
}
