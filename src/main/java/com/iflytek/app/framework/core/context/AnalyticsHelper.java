/*
 * Forwards page, session and event statistics to MobclickAgent, gated by the analytics value in
 * the GlobalVariables app config. Each reporting method reads that value on every call and reports
 * only when it is 1 or 4. Any other value, for example 2, turns the call into a no-op.
 * setDebugMode is the one method passed through without this check.
 */
package com.iflytek.app.framework.core.context;

import android.content.Context;

import com.iflytek.app.framework.model.GlobalVariables;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {
    public static void setDebugMode(boolean debug) {
        MobclickAgent.setDebugMode(debug);
    }

    // 以下方法仅在统计类型为1或4时上报
    public static void onPageStart(String pageName) {
        if (GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_4 || GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_1) {
            MobclickAgent.onPageStart(pageName);
        }
    }

    public static void onPageEnd(String pageName) {
        if (GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_4 || GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_1) {
            MobclickAgent.onPageEnd(pageName);
        }
    }

    /**
     * 开始页面统计
     * 
     * @param ctx
     * @param pageName
     */
    public static void startPage(Context ctx, String pageName) {
        if (GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_4 || GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_1) {
            // Pairs page tracking with session tracking for the context, so each startPage needs a
            // matching endPage with the same name and context.
            MobclickAgent.onPageStart(pageName);
            MobclickAgent.onResume(ctx);
        }
    }

    /**
     * 结束页面统计
     * 
     * @param ctx
     * @param pageName
     */
    public static void endPage(Context ctx, String pageName) {
        if (GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_4 || GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_1) {
            MobclickAgent.onPageEnd(pageName);
            MobclickAgent.onPause(ctx);
        }
    }

    /**
     * 事件统计
     * 
     * @param eventID
     */
    public static void logEvent(Context ctx, String eventID) {
        // The event ID is passed on unchanged; unlike onPageStart and onPageEnd, this needs a
        // Context.
        if (GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_4 || GlobalVariables.getAppConfig().getAnalytics() == ActivityStack.TYPE_1) {
            MobclickAgent.onEvent(ctx, eventID);
        }
    }
}
