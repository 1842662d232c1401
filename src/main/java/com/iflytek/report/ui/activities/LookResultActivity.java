/*
 * Shows a result page in a TbsWebView with a native toolbar of back, previous, next and submit
 * buttons. launch adds a token parameter to the URL and starts the activity. onCreateActivity
 * reads that URL, builds the views, registers two LookResultJSInterface bridges that share one
 * handler, and loads the page. MyHandler turns MSG_UPDATE_STATE and MSG_SET_TITLE messages into
 * title and button changes, while toolbar taps call page functions through javascript: URLs. One
 * loadingDialog field is shown during creation and cleared by page finish, page error or a 5
 * second timer.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.LookResultJSInterface;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.Map;

public class LookResultActivity extends BaseFragmentActivity implements View.OnClickListener {


    private TbsWebView webView;
    public static final int MSG_UPDATE_STATE = 1001;
    public static final int MSG_SET_TITLE = 1002;
    private static String classNameTag = "report.LookResultActivity";
    private final String jsInterfaceName = "NativeAPI";
    private LinearLayout  backBtn;
    private TextView previousBtn;
    private TextView nextBtn;
    private TextView submitBtn;
    /**
     * Serves as the target for bridge messages and as the queue for the loading runnables. Handler
     * runs posted Runnables directly, so they never reach handleMessage.
     */
    final Handler handler = new MyHandler(this);
    private TextView titleText = null;
    private String url;
    private LoadingDialog  loadingDialog;

    /**查看结果
     */
    public static void launch(Context context,String url,String title) {
        // A null context or an empty URL starts nothing. With no parsed query parameters the token
        // is added after '?', and otherwise after '&' unless a token key exists, so page?token=abc
        // is left unchanged.
        if(context!=null&&!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context,LookResultActivity.class);
            Map<String,String> paramsMap = StringUtils2.parseUrlParams(url);
            if(paramsMap == null || paramsMap.size() == 0){
                url = url + "?token="+ GlobalVariables.getToken();
            }else{	//判断url中是否包含令牌参数,如果有则不做处理,没有则增加令牌传递参数
                if(!paramsMap.containsKey("token")) {
                    url = url + "&token=" + GlobalVariables.getToken();
                }
            }
            intent.putExtra("url", url);
            if(!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            context.startActivity(intent);
        }
    }
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Inflated without a parent, so it can be the content view or be handed to the ZkToolsView
        // when AppInfo.isZhiKeChannel() is true.
        View view = LayoutInflater.from(this).inflate(R.layout.look_result_activity,null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        url = getIntent().getStringExtra("url");
        // An empty URL finishes before initViews runs, so titleText and webView stay null.
        if(StringUtils2.isEmpty((CharSequence) url)){ //如果URL为空的话
            this.finish();
        }else {
            initViews(view);
            String title = getIntent().getStringExtra("title");
            titleText.setText(title);
            // Runs once creation has returned. It shows the loading dialog and hides it 5000 ms
            // later even if the page has not reported finishing.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading("加载中...");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    }, 5 * 1000);
                }
            });
        }
    }

    private void initViews(View view) {
        titleText = (TextView) view.findViewById(R.id.title_text);
        webView = (TbsWebView) view.findViewById(R.id.broadcast_info_webview);

        backBtn = (LinearLayout)view.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);

        previousBtn = (TextView) view.findViewById(R.id.btn_previous);
        nextBtn = (TextView)view.findViewById(R.id.btn_next);
        submitBtn = (TextView) view.findViewById(R.id.btn_submit);

        previousBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        webView.setWebViewClient(webViewClient);
        // Each bridge name gets its own object, but both share the same handler and web view, so
        // page script using either name is bound to this activity.
        LookResultJSInterface ksbgInterface = new LookResultJSInterface(this,handler,webView);
        ksbgInterface.setJSInterfaceName("AppKSBGInterface");
        webView.addJavascriptInterface(ksbgInterface,"AppKSBGInterface");
        LookResultJSInterface nativeApiInterface = new LookResultJSInterface(this,handler,webView);
        nativeApiInterface.setJSInterfaceName("NativeAPI");
        webView.addJavascriptInterface(nativeApiInterface,"NativeAPI");
        // Loaded after the client and both bridges are set, so the first page callbacks find them
        // in place.
        webView.loadUrl(url);

    }
    private void setTitle(String title) {
        if(titleText != null){
            titleText.setText(title);
        }
    }
    /**
     * Called for MSG_UPDATE_STATE. A previous or next value of 0 disables that button, and any
     * other value enables it.
     */
    private void updateState(String title,int previous,int next) {
       setTitle(title);
       setPreEnabled(previous);
       setNextEnabled(next);
    }

    private void setPreEnabled(int previous) {
        // Enabled and disabled states also differ in text color.
        boolean enabled = (previous == 0 ? false:true);
        previousBtn.setEnabled(enabled);
        if (enabled) {
            previousBtn.setTextColor(Color.parseColor("#45c298"));
        } else {
            previousBtn.setTextColor(Color.parseColor("#4f5a66"));
        }
    }

    private void setNextEnabled(int next) {
        boolean enabled = (next == 0 ? false:true);
        nextBtn.setEnabled(enabled);
        if (enabled) {
            nextBtn.setTextColor(Color.parseColor("#45c298"));
        } else {
            nextBtn.setTextColor(Color.parseColor("#4f5a66"));
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_back){
            finish();
        }else if (v.getId() == R.id.btn_previous) {
            onPreClick();
        }else if (v.getId() == R.id.btn_next) {
            onNextClick();
        }else if (v.getId() == R.id.btn_submit) {
            onSubmitClick();
        }
    }

    //上一题
    private void onPreClick() {
        // Each toolbar tap runs a named page function. The native side keeps no question index and
        // learns the new state from the next MSG_UPDATE_STATE.
        webView.loadUrl("javascript:preClick();");
    }


    //提交按钮点击
    private void onSubmitClick() {
        webView.loadUrl("javascript:submitClick();");

    }

    //下一题
    private void onNextClick() {
        webView.loadUrl("javascript:nextClick();");
    }


    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {
        if(webView != null){
            webView.destroy();
        }
        ActivityUtils.release(this);
    }

    @Override
    public String getClassName() {
        return classNameTag;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Back first walks the web view's history. Only when no history is left does it finish the
        // activity, and the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            ret = true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. Messages
     * that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler{
        private final WeakReference<LookResultActivity> mActivity ;
        public MyHandler(LookResultActivity activity) {
            mActivity = new WeakReference<LookResultActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if(mActivity.get()!=null){
                switch (msg.what) {
                    case MSG_UPDATE_STATE: {
                        // Missing keys give a null title and 0 for previous and next, which
                        // disables both buttons.
                        Bundle bundle = msg.getData();
                        String title = bundle.getString("title");
                        int previous = bundle.getInt("previous");
                        int next = bundle.getInt("next");
                        mActivity.get().updateState(title,previous,next);
                        break;
                    }
                    case MSG_SET_TITLE:
                        // Null or non-string payloads are ignored.
                        if(msg.obj != null&& msg.obj instanceof String) {
                            mActivity.get().setTitle((String) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * 通用自定义WebViewClient
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String s) {
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public void onPageStarted(com.tencent.smtt.sdk.WebView webView, String url, Bitmap favicon) {
            // Stores each starting URL on the TbsWebView through setPageUrl.
            LookResultActivity.this.webView.setPageUrl(url);
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
           // Loading ends on finish or error, whichever comes first. Later hideLoading calls do
           // nothing once the field is null.
           hideLoading();
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
            hideLoading();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    };

    private void showLoading(String text) {
        // Only one dialog exists at a time, so calls made while one is showing are ignored. A user
        // cancel finishes the activity.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int dismissType) {
                    if (dismissType == LoadingDialog.TYPE_USER_CANCEL) {
                          finish();
                    }
                }
            });
            loadingDialog.showWithTimeout(text);
        }
    }


    final void hideLoading() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
            // Nulling the field lets the next showLoading build a new dialog.
            loadingDialog = null;
        }
    }
}
