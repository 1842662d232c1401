/*
 * Passes the web page's academic overview actions to the hosting screen: two calls post messages
 * through the Handler inherited from ReportBaseInterface, and one shows a toast with the inherited
 * context.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.bridge.aop.AOPIntercept;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.TbsWebView;

@AOPIntercept
public class AcademicOverviewJSInterface extends ReportBaseInterface {

    public AcademicOverviewJSInterface(Context context, TbsWebView webView,
            Handler handler) {
        super(context, handler, webView);
    }

    /**将查看该生答卷的请求转交给Handler
     * */
    @JavascriptInterface
    public void checkStuSheetForJs(String index, String ids, String names) {
        // The three strings travel in message.obj rather than setData, so the handler must cast
        // obj to a Bundle when it sees code 8.
        Bundle bundle = new Bundle();
        bundle.putString("index", index);
        bundle.putString("ids", ids);
        bundle.putString("names", names);
        Logger.debug(AcademicOverviewJSInterface.class.getSimpleName(),
                "index: " + index + "ids:" + ids + "names: " + names);
        Message message = Message.obtain();
        message.obj = bundle;
        message.what = 8;
        // A zero delay queues the message like a plain send, handing the work from the script's
        // calling thread to the handler's thread.
        mHandler.sendMessageDelayed(message, 0L);
    }
    
    @JavascriptInterface
    public void noCheetToastForJs(){
        CustomToast.show(mContext, "\u8be5\u5b66\u751f\u6ca1\u6709\u539f\u5377", 1);
    }

    @JavascriptInterface
    public void switchToPaperComment() {
        // Code 5 carries no data, so the handler acts on the code alone.
        mHandler.sendEmptyMessage(5);
    }
}
