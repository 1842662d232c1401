/*
 * Exposes native actions to the exam report web page's JavaScript. Most calls copy their arguments
 * into a Message and post it to the inherited mHandler, so the handler's thread does the work
 * instead of the page's caller. The back-enabled page is started directly with the inherited
 * context. Refresh is routed through AppEngine2 to ReportActivity instead of the local handler.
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

/**
 * JSBridge
 */
@AOPIntercept
public class LookExamJSInterface extends ReportBaseInterface {

    public LookExamJSInterface(Context context, Handler mHandler, TbsWebView mWebView) {
        super(context, mHandler, mWebView);
    }

    // JSTAG:commonSetTitleAndBackJS
    @JavascriptInterface
    public void commonSetTitleAndBackJS(String url, String title) {
        // Starts the activity immediately from the bridge call; nothing is queued on mHandler for
        // this one.
        ZZWBackWebViewActivity.start(mContext, url, title);
    }

    /**
     * JSTAG:setTitle
     * 设置标题
     */
    @JavascriptInterface
    public void setTitle(String title) {
        // JavaScript bridge calls arrive on a background thread, so the title is handed to
        // mHandler under code 1002 for the handler's thread to apply.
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
    public void initHeadForJS(int type, String title, int previous, int next, int whetherFive) {
        Message msg = Message.obtain();
        msg.what = 1001;
        // Five values exceed what a Message's plain fields hold, so they travel in a Bundle; the
        // handler for code 1001 must read them with these exact key names.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("type", type);
        bundle.putInt("previous", previous);
        bundle.putInt("next", next);
        bundle.putInt("whetherFive", whetherFive);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * JSTAG:fetchSheetUrl
     * 请求面板链接
     */
    @JavascriptInterface
    public void fetchSheetUrl(String url) {
        Message msg = Message.obtain();
        msg.what = 1003;
        msg.obj = url;
        mHandler.sendMessage(msg);
    }

    /**
     * JSTAG:refreshZZW
     * 通知ReportActivity刷新
     */
    @JavascriptInterface
    public void refreshZZW() {
        Message msg = Message.obtain();
        msg.what = 105;
        // Goes through AppEngine2 to ReportActivity rather than mHandler, so the refresh does not
        // depend on which screen owns mHandler.
        AppEngine2.getInstance().dispatchMessageToClass(ReportActivity.class, msg);
    }
}
