/*
 * A WebView subclass that sets up its settings and JavaScript bridge when built, tracks the first
 * and the current page URL, and drives a loading dialog from page events. Both constructors call
 * initSettings, which installs the webViewClient and webChromeClient fields and registers one
 * AppCommonInterface under two names. Field initialisers run before the constructor body, so those
 * client fields are already set when initSettings uses them. Page start records the URL through
 * setPageUrl and shows the dialog, while page finish or a load error dismisses it, and each event
 * is passed on to any registered listeners. Link clicks load in this view only when they share an
 * origin with the current page.
 */
package com.iflytek.app.framework.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.bridge.AppCommonInterface;
import com.iflytek.app.framework.bridge.AppInterface;
import com.iflytek.app.framework.bridge.BackType;
import com.iflytek.app.framework.bridge.BaseInterface;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;

public class TbsWebView extends WebView {

    public final String appInterfaceName = "AppInterface";//js 接口调用接口名
    public final String commonInterfaceName = "AppCommonInterface";//js 通用接口调用接口名
    private AppInterface appInterface;
    /**
     * Created in initSettings only when getSettings returns non-null, and otherwise stays null,
     * which is why setNativeViewListener and setEventListener check it before use.
     */
    public AppCommonInterface commonInterface;

    private boolean touchEnabled = true;// 触摸事件是否有效
    private boolean verticalScrollBarEnabled = false;// 不显示滚动条

    OnPageFinishedListener pageFinishedListener = null;
    OnPageStartedListener pageStartedListener = null;
    OnLoadPageListener loadPageListener = null;
    OnReceivedErrorListener receivedErrorListener = null;

    Context context;
    public BackType backType = BackType.NOR; //webview后退的处理类型
    private boolean loadingEnabled = true;//是否显示加载框
    /**
     * Volatile so that a value written in onPageStarted is visible to code that reads it from
     * another thread.
     */
    private volatile String startUrl, pageUrl;//第一个开始加载的页面(界面自己加载的起始页)和当前页面

    /**
     * 页面开始加载时由 WebViewClient.onPageStarted 调用, 记下当前页面; 第一个页面即起始页
     */
    public void setPageUrl(String url) {
        // startUrl is set once, by the first page that starts, and is never reset, so later
        // navigation keeps the origin check tied to that first page.
        if (startUrl == null) {
            startUrl = url;
        }
        pageUrl = url;
    }

    /**
     * 当前页面与起始页同源(协议、主机、端口), JS 接口在 JavaBridge 线程上用它核对页面
     */
    public boolean isPageFromStartOrigin() {
        // Returns false until a page has started, because both values are still null and
        // isSameOrigin rejects null.
        return isSameOrigin(pageUrl, startUrl);
    }

    public void setOnPageFinishedListener(OnPageFinishedListener l) {
        this.pageFinishedListener = l;
    }

    public void setOnReceivedErrorListener(OnReceivedErrorListener l) {
        this.receivedErrorListener = l;
    }

    public void setOnLoadPageListener(OnLoadPageListener l) {
        this.loadPageListener = l;
    }

    public void setOnPageStartedListener(OnPageStartedListener l) {
        this.pageStartedListener = l;
    }

    public void setNativeViewListener(NativeViewListener nativeViewListener) {
        if (commonInterface != null) {
            commonInterface.setNativeViewListener(nativeViewListener);
        }
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    private void initSettings() {
        // On this channel long presses are consumed by returning true, so they are not handled any
        // further.
        if (AppInfo.isZhiKeChannel()) {
            this.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }
        WebSettings ws = getSettings();
        // Settings, clients and bridge registration all depend on this check; with null settings
        // the view gets no clients and commonInterface stays null.
        if(ws != null) {
            // webview支持JAVA script
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            ws.setJavaScriptEnabled(true);
            ws.setCacheMode(WebSettings.LOAD_DEFAULT);
            ws.setJavaScriptEnabled(true);
            ws.setDefaultTextEncodingName("utf-8");
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setPluginState(WebSettings.PluginState.ON);
            ws.setUseWideViewPort(true);

            ws.setLoadWithOverviewMode(true);

            ws.setDomStorageEnabled(true);
            // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache kept in the context's
            // cache directory.
            ws.setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = this.getContext().getCacheDir().getAbsolutePath();
            ws.setAppCachePath(appCachePath);
            ws.setAppCacheEnabled(true);
            ws.setAllowFileAccess(true);
            ws.setSavePassword(false);
            ws.setSaveFormData(false);
            ws.setBuiltInZoomControls(false);
            ws.setJavaScriptEnabled(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);

            this.setLongClickable(false);
            this.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
            this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            initZoomControls();

            setWebViewClient(webViewClient);
            setWebChromeClient(webChromeClient);

            //js调用接口,即js调用native的接口
            commonInterface = new AppCommonInterface(context, this);
            // The same object is exposed under both names, so script calls on either name reach
            // one instance; the override below passes each name to it, and the second call leaves
            // commonInterfaceName as the one it keeps.
            addJavascriptInterface(commonInterface, appInterfaceName);
            addJavascriptInterface(commonInterface, commonInterfaceName);
        }
    }

    public TbsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initSettings();
    }

    public TbsWebView(Context context) {
        super(context);
        this.context = context;
        this.initSettings();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        if (object instanceof BaseInterface) {
            ((BaseInterface) object).setJSInterfaceName(name);
        }
    }

    /**
     * A type of 2 with an empty jsFun falls back to NOR, and any type outside 0 to 2 leaves the
     * current mode unchanged; the callback name is stored on the BackType.JS value itself.
     */
    public void setBackType(int type, String jsFun) {
        switch (type) {
            case 0://系统默认模式
                this.backType = BackType.NOR;
                break;
            case 1://后退webview
                this.backType = BackType.WEBVIEW;
                break;
            case 2://向js发送消息
                if(!TextUtils.isEmpty(jsFun)) {
                    this.backType = BackType.JS;
                    this.backType.setCallBackName(jsFun);
                } else {
                    backType = BackType.NOR;
                }
                break;
            default:
                break;
        }
    }

    public BackType getBackType() {
        return this.backType;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        // The field keeps the latest value; during construction initSettings applies the field's
        // initial false.
        this.verticalScrollBarEnabled = enabled;
        super.setVerticalScrollBarEnabled(enabled);
    }

    public void initZoomControls() {
        // Build.VERSION.SDK is the API level as a string and is parsed to an int; from level 11
        // on, the zoom controls are hidden through the settings.
        if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setDisplayZoomControls(false);
        } else {
            try {
                // Older levels replace the superclass's private zoom controller by reflection with
                // one whose controls are GONE; any reflection failure is printed and ignored,
                // leaving the controls as they were.
                Field mZoomControlsField = WebView.class
                        .getDeclaredField("mZoomButtonsController");
                mZoomControlsField.setAccessible(true);
                ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
                        this);
                mZoomButtonsController.getZoomControls().setVisibility(
                        View.GONE);
                try {
                    mZoomControlsField.set(this, mZoomButtonsController);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isSameOrigin(String page, String start) {
        if (page == null || start == null)
            return false;
        Uri pageUri = Uri.parse(page);
        Uri startUri = Uri.parse(start);
        return TextUtils.equals(pageUri.getScheme(), startUri.getScheme())
                && TextUtils.equals(pageUri.getHost(), startUri.getHost())
                && pageUri.getPort() == startUri.getPort();
    }

    /**
     * A dialog exists only from a page start with loading enabled until the next finish or error,
     * so this can return null.
     */
    public LoadingDialog getLoadingDialog() {
        return this.loadingDialog;
    }

    public void setLoadingDialog(LoadingDialog dialog) {
        this.loadingDialog = dialog;
    }

    public void setEventListener(AppInterface.EventListener listener) {
        if (commonInterface != null) {
            commonInterface.setEventListener(listener);
        }
    }

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading");
            // 与当前页同源的才在本 WebView（带 JS 接口）打开，其它站点交给浏览器
            if (isSameOrigin(url, view.getUrl())) {
                TbsWebView.this.loadUrl(url);
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                try {
                    // If no installed activity handles the link, it is only logged.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w("WebViewClient", "no activity for url");
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The URL is recorded first, so isPageFromStartOrigin already reflects the new page
            // when the listeners below are called.
            setPageUrl(url);
            // 0 is fully transparent ARGB.
            view.setBackgroundColor(0);
            // showLoadingDialog does nothing while a dialog is open, so several page starts in a
            // row, as in a redirect, share one dialog.
            showLoadingDialog(context.getString(R.string.str_dialog_loading));
            if (pageStartedListener != null) {
                pageStartedListener.pageStarted(view);
            }
            if (loadPageListener != null) {
                loadPageListener.pageStarted(view, url);
            }
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            // The dialog is dismissed before listeners run; the single-argument listener is called
            // before loadPageListener, as on page start.
            dismissLoadingDialog();
            if (pageFinishedListener != null) {
                pageFinishedListener.pageFinished(view);
            }
            if (loadPageListener != null) {
                loadPageListener.pageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error listener gets the code and description but not the failing URL.
            if (receivedErrorListener != null) {
                receivedErrorListener.receivedError(view, errorCode, description);
            }
            dismissLoadingDialog();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning false leaves the alert to the default handling.
            return false;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            DialogInterface.OnClickListener mlistener;
            mlistener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            };
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

    };

    //----------------------------加载框----------------------------

    private LoadingDialog loadingDialog;

    /**
     * Creates and shows a dialog only when loading is enabled and none is open. If the user
     * cancels it and the context is an Activity, that Activity is finished; other dismiss types
     * only close the dialog.
     */
    private void showLoadingDialog(String content) {
        if (loadingEnabled) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                    @Override
                    public void onDismiss(int type) {
                        if (type == LoadingDialog.TYPE_USER_CANCEL) {
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                });
                loadingDialog.showWithTimeout(content);
            }
        }
    }

    /**
     * Nulls the field after dismissing, so the next page start creates a new dialog with its own
     * dismiss listener.
     */
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    //----------------------------接口定义----------------------------

    public static interface OnPageStartedListener {
        void pageStarted(WebView webView);
    }

    /**
     * Receives both start (with URL) and finish events; each call comes after the single-purpose
     * listener for the same event.
     */
    public static interface OnLoadPageListener {
        void pageStarted(WebView webView, String url);

        void pageFinished(WebView webView, String url);
    }

    public static interface OnReceivedErrorListener {
        void receivedError(WebView webView, int errorCode, String description);
    }

    public interface OnPageFinishedListener {
        void pageFinished(WebView webView);
    }

    /**
     * Handed to commonInterface by setNativeViewListener, which does nothing if the bridge was
     * never created.
     */
    public interface NativeViewListener {
        void setSelfTitle(String title);
        void setSelfToolbarVisibility(int visibility);
    }
}
