/*
 * A TbsWebView that sets the mixed-content mode when it is built and runs JavaScript strings on
 * the main thread. showLoadingDialog is the entry point. On the main looper it evaluates the code
 * at once; from another thread it sends MSG_EVALUATE_JS with the code to a handler. WeakHandler
 * calls showLoadingDialog again on its own looper. evaluateJs adds the "javascript:" prefix and
 * uses evaluateJavascript on KitKat and later, or loadUrl on older versions.
 */
package com.iflytek.newclass.app_teacher_core.modules.web.base;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;

import java.lang.ref.WeakReference;

public class HomeworkWebView extends TbsWebView{

    public static final   String  TAG                 = "HomeworkWebView";

    /**
     * Created with the default Handler constructor, so it is bound to the thread that builds the
     * view. Rerouting reaches the main thread only when the view was built there.
     */
    protected Handler messageHandler = null;

    public static final int MSG_EVALUATE_JS = 100;


    public HomeworkWebView(Context context) {
        super(context);
        initSettings();
        messageHandler = new WeakHandler(this);
    }

    public HomeworkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
        messageHandler = new WeakHandler(this);
    }

    public void initSettings(){
        final WebSettings settings = getSettings();

        // setMixedContentMode exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            // 2：兼容模式，仅允许图片等被动混合内容，不加载HTTP脚本
            settings.setMixedContentMode(2);
        }
    }

    public void showLoadingDialog(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }

        // 在主线程执行js
        final Looper mLooper = Looper.getMainLooper();
        // Checks whether the caller is already on the main thread by comparing loopers.
        if (mLooper == Looper.myLooper()) {

            evaluateJs(s);

        } else if (messageHandler != null) {

            messageHandler.sendMessage(messageHandler.obtainMessage(MSG_EVALUATE_JS, s));
        }
    }

    /**
     * 注入并执行js
     * @param s
     */
    private void evaluateJs(String s){
        // For example, "onBack()" becomes "javascript:onBack()"; code that already has the prefix
        // is left unchanged.
        if (!s.startsWith("javascript:")) {
            s = "javascript:" + s;
        }

        // The result from evaluateJavascript is only logged; callers get nothing back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(s, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    MyLogUtil.d(TAG, "执行js，返回值onReceiveValue=" + s);
                }
            });
        } else {
            loadUrl(s);
        }
    }

    /**
     * 防止handler内存泄漏
     */
    static class WeakHandler extends Handler {
        /**
         * Held weakly so that queued messages do not keep a destroyed view alive; if the view has
         * been collected, the message is dropped.
         */
        public WeakReference<HomeworkWebView>   mWeakReference;

        public WeakHandler(HomeworkWebView webView) {
            mWeakReference = new WeakReference<>(webView);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The default handleMessage does nothing, so all the work is in the check below, which
            // runs after it.
            super.dispatchMessage(msg);
            if (msg != null && msg.what == MSG_EVALUATE_JS && mWeakReference.get() != null) {
                mWeakReference.get().showLoadingDialog((String)msg.obj);
            }
        }
    }

}
