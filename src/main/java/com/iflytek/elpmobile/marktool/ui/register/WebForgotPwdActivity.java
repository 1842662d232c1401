/*
 * Shows a web password-recovery page in a TbsWebView under a header bar, and registers a
 * JavaScript bridge under the name "AppInterface" that is handed this activity's handler. The
 * handler acts on two message codes. MSG_SET_TITLE replaces the header title.
 * WebForgotPwdJSInterface.CODE shows a success toast, opens LoginActivity with the login name and
 * finishes this screen. The back key and the header's left button step back through the page
 * history before closing the activity. onDestroy tears down the web view and drops any queued
 * messages.
 */
package com.iflytek.elpmobile.marktool.ui.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.bridge.WebForgotPwdJSInterface;
import com.iflytek.elpmobile.marktool.ui.main.LoginActivity;
import com.tencent.smtt.sdk.WebSettings;

import java.lang.ref.WeakReference;

public class WebForgotPwdActivity extends BaseActivity {
    HeadView headView;
    private Context context;
    private final String jsInterfaceName = "AppInterface";
    private String url = "https://www.portal.example/container/login/findPwd?channel=appTeacher_android";
    private String title = "找回密码";
    /**
     * Created with the activity and passed to the bridge in initWebView; onDestroy clears its
     * queue and sets it to null.
     */
    private Handler handler = new MyHandler(this);
    /**
     * The message's obj is expected to be a String, which becomes the new header title.
     */
    private static final int MSG_SET_TITLE = 1;
    TbsWebView webView;


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        context = this;
        setContentView(R.layout.activity_web_detail);
        init();
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onDestroyActivity() {
    }

    @Override
    public String getClassName() {
        return null;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, WebForgotPwdActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back pops the web history first, so a multi-step recovery page goes back one
        // step; only with no history left does the default handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void init() {
        initWebView();
    }

    private void initWebView() {
        // With an empty url, the header and web view are never looked up and stay null.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setTitleText(title);
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override public void onLeftViewClick() {
                if (webView!=null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightViewClick(View v, View popupView) {

            }
        });
        webView = (TbsWebView)findViewById(R.id.banner_wbeview);

        // The bridge is added before loadUrl, so the page's script can reach it under
        // jsInterfaceName from the first load.
        WebForgotPwdJSInterface jsInterface = new WebForgotPwdJSInterface(this, webView,handler);
        webView.addJavascriptInterface(jsInterface, jsInterfaceName);
        WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes each visit fetch the recovery page fresh instead of reusing a cached
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setLongClickable(false);
        webView.loadUrl(url);
    }

    private void setHeadTitle(String title) {
        if (headView != null) {
            headView.setTitleText(title);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView!=null){
            // The web view is destroyed before super.onDestroy() so its resources are released
            // while the activity still exists.
            webView.destroy();
        }

        if (handler!=null){
            // Passing null removes every pending callback and message, so nothing queued by the
            // bridge runs after the activity is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private class MyHandler extends Handler{
        private final WeakReference<WebForgotPwdActivity> mActivityRef;

        public MyHandler(WebForgotPwdActivity activity) {
            super();
            mActivityRef = new WeakReference<WebForgotPwdActivity>(activity);
        }

        public void handleMessage(Message msg) {
            // The activity is read through the weak reference, and the message is ignored once the
            // reference has been cleared.
            if(mActivityRef.get() == null)
                return;
            switch (msg.what){
                case MSG_SET_TITLE:
                    if(msg.obj!=null){
                        mActivityRef.get().setHeadTitle((String)msg.obj);
                    }
                    break;
                case WebForgotPwdJSInterface.CODE:
                    // password changed: go back to the login screen with the login name
                    String loginName = (String)msg.obj;
                    try{
                        CustomToast.showWithDuration(WebForgotPwdActivity.this, "密码修改成功",2000);
                        Intent intent = new Intent(context,
                                LoginActivity.class);
                        if(!TextUtils.isEmpty(loginName)){
                            intent.putExtra("key_loginname",loginName);
                        }
                        // CLEAR_TOP removes any activities above an existing LoginActivity in the
                        // task, so the user lands back on the login screen rather than stacking a
                        // new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        mNeedFinishAnim = false;
                        finish();
                    }catch(Exception ex){
                    }
                    break;
            }
        }
    };

}
