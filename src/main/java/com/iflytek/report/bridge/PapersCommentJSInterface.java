/*
 * Exposes bridge methods that page JavaScript calls on the web view, and hands each call to
 * mHandler, which the base class holds. Most methods pack their arguments into a Message under a
 * numeric what code: a Bundle, a boxed Boolean, a String or arg1. The handler then acts on that
 * code on its own thread. openExtends is the exception: it logs an event and starts an activity
 * itself. toggleTopicSuccess also logs an event before posting.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.ui.activities.ZZWBackWebViewActivity;

import java.util.HashMap;

@AOPIntercept
public class PapersCommentJSInterface extends ReportBaseInterface {

    /**
     * The base constructor takes the handler before the web view, the reverse of this
     * constructor's order.
     */
    public PapersCommentJSInterface(Context context, TbsWebView tbsWebView, Handler paramsHandler) {
        super(context, paramsHandler, tbsWebView);
    }

    /**
     * Bundle keys repeat the parameter names, so handler code for what 10 must read these exact
     * strings. A delay of 0 queues the message at once.
     */
    @JavascriptInterface
    public void switchAB(String markingPaperTopicId, String topicType, String paperType, boolean isComplex) {
        Bundle bundle = new Bundle();
        bundle.putString("markingPaperTopicId", markingPaperTopicId);
        bundle.putString("topicType", topicType);
        bundle.putString("paperType", paperType);
        bundle.putBoolean("isComplex", isComplex);
        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = 10;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Carries no payload, so obj is null for what 12.
     */
    @JavascriptInterface
    public void openMyRemark() {
        Message msg = Message.obtain();
        msg.what = 12;
        mHandler.sendMessageDelayed(msg, 0);
    }

    @JavascriptInterface
    public void openTypical(String topicId, String topicSetId, String topicNum, String topicType, String topicTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("topicSetId", topicSetId);
        bundle.putString("topicTitle", topicTitle);
        bundle.putString("topicType", topicType);
        // topicNum arrives as text. "3" is stored as int 3, while "" or null leaves the key
        // absent, and Bundle.getInt then yields 0. Non-numeric text throws NumberFormatException
        // before any message is sent.
        if (!TextUtils.isEmpty(topicNum)) {
            bundle.putInt("topicNum", Integer.parseInt(topicNum));
        }
        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = 13;
        mHandler.sendMessageDelayed(msg, 0);
    }

    @JavascriptInterface
    public void openExtends(String url) {
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1013", null);
        // The page supplies only a path, which is appended to a fixed base. For example, "res/1"
        // opens the base URL followed by "res/1".
        ZZWBackWebViewActivity.start(mContext, "http://www.education-portal.example/"+url,
                mContext.getString(R.string.app_report_resource_extends_title));
    }

    @JavascriptInterface
    public void openNewExtends(String topicId, boolean isAutoPushQst, boolean isHasZlsAuthority) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putBoolean("isAutoPushQst", isAutoPushQst);
        bundle.putBoolean("isHasZlsAuthority", isHasZlsAuthority);
        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = 14;
        mHandler.sendMessageDelayed(msg, 0);
    }

    @JavascriptInterface
    public void toggleTopicSuccess(boolean isTypical) {
        // The map records the current user id with report event "1008".
        HashMap<String, String> map = new HashMap<>(16);
        map.put("userId", GlobalVariables.getUserId());
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1008", map);

        Message msg = Message.obtain();
        msg.what = 11;
        // The boolean is autoboxed, so the what-11 handler must cast obj to Boolean.
        msg.obj = isTypical;
        mHandler.sendMessageDelayed(msg, 0);
    }

    @JavascriptInterface
    public void dimissLoading() {
        mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
    }

    @JavascriptInterface
    public void showLoading(String str) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_LOADING;
        msg.obj = str;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * The index goes in arg1 and the paper type in obj under what 7.
     */
    @JavascriptInterface
    public void topicChanged(int index, String paperType) {
        Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = index;
        msg.obj = paperType;
        mHandler.sendMessageDelayed(msg, 0);
    }

    @JavascriptInterface
    public void openRecords() {
        Message msg = Message.obtain();
        msg.what = 15;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Unlike openTypical, topicType and topicNum arrive as numbers and are stored as ints under
     * the same key names. A reader of what 16 must use getInt for both.
     */
    @JavascriptInterface
    public void openExcellentImg(String topicId, String topicSetId, int topicNum, int topicType, String topicTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("topicId", topicId);
        bundle.putString("topicSetId", topicSetId);
        bundle.putString("topicTitle", topicTitle);
        bundle.putInt("topicType", topicType);
        bundle.putInt("topicNum", topicNum);

        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = 16;
        mHandler.sendMessageDelayed(msg, 0);
    }

    @JavascriptInterface
    public void doubleClickTopic(String topicImgUrl) {
        Bundle bundle = new Bundle();
        // This key name differs in style from the other methods' keys, and the what-17 handler
        // must use it exactly.
        bundle.putString("key_topic_url", topicImgUrl);
        Message msg = Message.obtain();
        msg.obj = bundle;
        msg.what = 17;
        mHandler.sendMessageDelayed(msg, 0);
    }
}
