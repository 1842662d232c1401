/*
 * Hosts one page in a HomeworkWebView and manages the title bar, load-state widget and back
 * navigation. initData reads the URL, title and auto-title flag from the Intent and finishes if
 * there is no URL. initView looks up the views. initEvent must come after both: it sets up the
 * title bar and the retry tap, installs the web clients and the JS bridge from the overridable
 * hooks, and starts loading. Back first runs a JS callback if the page registered one, then steps
 * back in the web history, and otherwise finishes. The WebCallback methods let the web client
 * update the title and run script.
 */
package com.iflytek.newclass.app_teacher_core.modules.web.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.app.framework.bridge.BackType;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.newclass.app_teacher_core.R;

/**
 * 默认网页显示的activity：包括返回处理和加载状态显示
 * 需要JS和native交互的页面继承这个类并提供JS接口
 */
public class HomeworkWebActivity extends BaseMvpActivity implements WebCallback {

    public static final  String KEY_TITLE         = "KEY_TITLE";
    public static final  String KEY_ISAUTOSETTITLE= "KEY_ISAUTOSETTITLE";
    public static final  String KEY_URL           = "KEY_URL";
    public static final  String tag               = "HomeworkWebActivity";
    /**
     * When true, titles reported through updateTitle replace the bar title.
     */
    private boolean isAutoSetTitle = false;
    private String title = "";

    protected String           url;
    protected LoadStateWidget  loadWidget;
    protected HomeworkWebView  homeworkWebView;
    protected View             llContainView;
    protected HomeworkJsInterface jsInterface;
    protected View titleBar;

    /**
     * A null or empty title hides the bar unless isAutoSetTitle is true.
     */
    public static void start(Context context, String url, String title, boolean isAutoSetTitle) {
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            MyLogUtil.w(tag, "start方法:网页URL地址不能为空");
            return;
        }


        final Intent intent = new Intent(context, HomeworkWebActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_ISAUTOSETTITLE, isAutoSetTitle);

        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.homework_activity_web_default;
    }

    @Override
    public void initData() {
        final Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        title = intent.getStringExtra(KEY_TITLE);
        isAutoSetTitle = intent.getBooleanExtra(KEY_ISAUTOSETTITLE,isAutoSetTitle);

        if (TextUtils.isEmpty(url)) {
            MyLogUtil.w(tag, "initData方法:网页URL地址不能为空");
            finish();
        }
    }

    @Override
    public void initView() {
        homeworkWebView = $(R.id.hWebView);
        llContainView = $(R.id.ll_contain);
        loadWidget = $(R.id.lsw_loadWidget);

        titleBar = $(R.id.bar_title);
    }

    @Override
    public void initEvent() {
        super.initEvent();


        // An explicit title shows the bar with that text. With no title but auto-title on, the bar
        // is shown and waits for updateTitle. Otherwise the bar is hidden.
        if(!TextUtils.isEmpty(title)){
            titleBar.setVisibility(View.VISIBLE);
            setTitle(title);
        }else if(isAutoSetTitle) {
            titleBar.setVisibility(View.VISIBLE);
        }else{
            titleBar.setVisibility(View.GONE);

        }
        if (loadWidget != null) {
            loadWidget.setContextView(llContainView);
            // Tapping the load widget, for example after a failed load, retries the same URL.
            loadWidget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadUrl();
                }
            });
        }

        //webclient
        HomeworkWebViewClient webViewClient = getHomeworkWebViewClient();
        // A hook that returns null leaves the web view's own client in place.
        if(webViewClient != null){
            homeworkWebView.setWebViewClient(webViewClient);
        }
        //webChromeClient
        HomeworkWebChromeClient webChromeClient = getHomeworkWebChromeClient();
        if(webChromeClient!=null){
            homeworkWebView.setWebChromeClient(webChromeClient);
        }
        //JsInterface
        jsInterface = getHomeworkJsInterface();
        if(jsInterface!=null){
            // The name from getJSInterfaceName is the global object that page script uses to reach
            // the bridge.
            homeworkWebView.addJavascriptInterface(jsInterface,jsInterface.getJSInterfaceName());
        }

        startLoadUrl();
    }

    /**
     * Does nothing if the view has been destroyed or the URL is empty; otherwise it shows embedded
     * loading before the request starts.
     */
    final void startLoadUrl() {
        if (homeworkWebView != null && !TextUtils.isEmpty(url)) {
            if (loadWidget != null) {
                loadWidget.showEmbedLoading();
            }
            homeworkWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        dealBack();
    }

    /**
     * If the page registered a JS back callback, for example named "onBack", this runs
     * "javascript:onBack()" and leaves navigation to the page. Otherwise it goes back in the web
     * history, and with no history it closes the activity.
     */
    public void dealBack(){
        BackType type = homeworkWebView.getBackType();
        if(type!=null && type == BackType.JS && !TextUtils.isEmpty(type.getCallBackName())){
            homeworkWebView.showLoadingDialog(String.format("javascript:%s()",type.getCallBackName()));
        }else if(homeworkWebView.canGoBack()){
            homeworkWebView.goBack();
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returns true without calling super, so back is handled only by dealBack and not also by
        // the framework's default.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dealBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * The default null means no bridge is added; pages that need JS calls override this.
     */
    public HomeworkJsInterface getHomeworkJsInterface(){
        return null;
    }

    public HomeworkWebChromeClient getHomeworkWebChromeClient(){
        return new HomeworkWebChromeClient();
    }

    public HomeworkWebViewClient getHomeworkWebViewClient(){
        // Passes this activity as both the context and the WebCallback. It reads loadWidget, so it
        // must be called after initView.
        return new HomeworkWebViewClient(this, loadWidget,this);
    }

    @Override
    public void updateTitle(String newTitle) {
        // Ignored unless auto-title is on and the new title is non-empty.
        if(isAutoSetTitle && !TextUtils.isEmpty(newTitle)) {
            setTitle(newTitle);
        }
    }

    /**
     * 执行js方法
     * @param jsCode
     */
    @Override
    public void exeJsCode(String jsCode){
        // onDestroy nulls the view, so calls that come later are dropped.
        if(homeworkWebView!=null){
            homeworkWebView.showLoadingDialog(jsCode);
        }
    }

    @Override
    protected void onDestroy() {
        if (homeworkWebView != null) {
            // Blanks the page and clears the history before the view is detached and destroyed,
            // then drops the reference so later calls see null.
            homeworkWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            homeworkWebView.clearHistory();
            ((ViewGroup) homeworkWebView.getParent()).removeView(homeworkWebView);
            homeworkWebView.destroy();
            homeworkWebView = null;
        }
        super.onDestroy();
    }
}
