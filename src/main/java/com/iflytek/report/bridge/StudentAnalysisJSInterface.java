/*
 * Adds no JavaScript methods of its own and exposes only those inherited from ReportBaseInterface,
 * passing its arguments to the base in handler-first order.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.os.Handler;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.widget.TbsWebView;

@AOPIntercept
public class StudentAnalysisJSInterface extends ReportBaseInterface {

    public StudentAnalysisJSInterface(Context context, TbsWebView tbsWebView, Handler handler) {
        super(context, handler, tbsWebView);
    }
}
