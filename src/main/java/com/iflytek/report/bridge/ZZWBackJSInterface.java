/*
 * Exposes methods that JavaScript in a WebView can call, turning each call into a native action.
 * Title changes are posted as messages to the handler given at construction, so the handler's
 * thread does the UI work. Page requests start another activity with the given url. Report updates
 * go to ReportActivity through the app's activity stack. assignHomework and openUrl also finish
 * the hosting screen when the context is an Activity.
 */
package com.iflytek.report.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.ui.activities.LookExamActivity;
import com.iflytek.report.ui.activities.LookResultActivity;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.TwoTabUrlActivity;
import com.iflytek.report.ui.activities.ZZWBackWebViewActivity;

@AOPIntercept
public class ZZWBackJSInterface extends ReportBaseInterface {

  public ZZWBackJSInterface(Context context, Handler handler, TbsWebView webView) {
    super(context, handler, webView);
  }

  //设置导航标题
  @JavascriptInterface
  public void setTitle(String title) {
    Message message = Message.obtain();
    // Code 1002 carries the title in obj, while initHeadForJS sends code 1001 with it in a Bundle,
    // so the handler must read each code from its own place.
    message.what = 1002;
    message.obj = title;
    mHandler.sendMessage(message);
  }

  //通用跳转新界面的标题（带返回功能）
  @JavascriptInterface
  public void commonSetTitleAndBackJS(String url, String title) {
    ZZWBackWebViewActivity.start(mContext, url, title);
  }

  /**
   * JS调用初始化head，只传递标题（previous、next未使用）
   * @param title 标题
   */
  @JavascriptInterface
  public void initHeadForJS(String title, int previous, int next) {

    Message message = Message.obtain();
    // Only the title is sent; previous and next are dropped.
    message.what = 1001;
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    message.setData(bundle);
    mHandler.sendMessage(message);

  }

  //查看试卷
  @JavascriptInterface
  public void lookExamForJS(String url) {
    LookExamActivity.launch(mContext, url, null);
  }

  //查看结果
  @JavascriptInterface
  public void lookResultForJS(String url) {
    LookResultActivity.launch(mContext, url, null);
  }

  //通知报告页布置作业，启动插件页面并关闭当前界面
  @JavascriptInterface
  public void assignHomework() {
    Message message = Message.obtain();
    // ReportActivity receives 104 before the home page opens and this screen closes.
    message.what = 104;
    AppEngine2.getInstance().getActivityStack()
        .dispatchMessageToClass(ReportActivity.class, message);
    PlugActivator.getInstance().getHook(3).openHome(mContext);
    // With a non-Activity context nothing is finished and the current page stays open.
    if (mContext instanceof Activity) {
      ((Activity) mContext).finish();
    }
  }

  //通知报告页刷新
  @JavascriptInterface
  public void refreshZZW() {
    Message message = Message.obtain();
    message.what = 105;
    AppEngine2.getInstance().getActivityStack()
        .dispatchMessageToClass(ReportActivity.class, message);
  }

  //打开双标签页界面并关闭当前界面
  @JavascriptInterface
  public void openUrl(String firstUrl, String firstName, String secondUrl, String secondName) {
    TwoTabUrlActivity.start(mContext, firstUrl, firstName, secondUrl, secondName);
    // Finishing after the start makes the two-tab page replace this one.
    if (mContext instanceof Activity) {
      ((Activity) mContext).finish();
    }

  }

}
