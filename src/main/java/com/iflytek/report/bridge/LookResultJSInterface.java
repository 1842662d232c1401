/*
 * Gives the result report page the same JavaScript bridge shape as the exam page: title, head and
 * back-page calls, with refresh routed through AppEngine2. Here the head call carries only the
 * title and previous/next flags, and there is no sheet-URL call.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.ZZWBackWebViewActivity;

@AOPIntercept
public class LookResultJSInterface extends ReportBaseInterface {

    public LookResultJSInterface(Context context, Handler mHandler, TbsWebView mWebView) {
        super(context, mHandler, mWebView);
    }

    // JSTAG:commonSetTitleAndBackJS
    @JavascriptInterface
    public void commonSetTitleAndBackJS(String url, String title) {
        ZZWBackWebViewActivity.start(mContext, url, title);
    }

    /**
     * JSTAG:setTitle
     * 设置标题
     */
    @JavascriptInterface
    public void setTitle(String title) {
        // Message.obtain takes from the shared pool; after sendMessage the handler owns the
        // message, so it must not be touched again here.
        Message msg = Message.obtain();
        msg.what = 1002;
        msg.obj = title;
        mHandler.sendMessage(msg);
    }

    /**
     * JSTAG:initHeadForJS
     * 初始化页面，包含标题、是否有上一套、下一套
     *
     * @param title       题本名称
     * @param previous    是否有上一套题
     * @param next        是否有下一套题
     */
    @JavascriptInterface
    public void initHeadForJS(String title, int previous, int next) {
        Message msg = Message.obtain();
        msg.what = 1001;
        // No type or whetherFive keys are put, so a code 1001 handler that reads them with getInt
        // gets the Bundle default of 0.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("previous", previous);
        bundle.putInt("next", next);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * JSTAG:refreshZZW
     * 通知ReportActivity刷新
     */
    @JavascriptInterface
    public void refreshZZW() {
        // Code 105 is delivered to ReportActivity via AppEngine2, not to this bridge's mHandler.
        Message msg = Message.obtain();
        msg.what = 105;
        AppEngine2.getInstance().dispatchMessageToClass(ReportActivity.class, msg);
    }
}
