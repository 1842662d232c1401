package com.iflytek.newclass.app_teacher_core.modules.web.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_base.views.LoadStateWidget;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;

/**
 * 作业Web客户端
 *
 */

public class HomeworkWebViewClient extends WebViewClient {

    private WebCallback callback;
    private LoadStateWidget loadStateWidget;
    private Context mContext;

    /**
     * Builds a client with no WebCallback, so title updates and the loaded notification are
     * skipped.
     */
    public HomeworkWebViewClient(Context context, LoadStateWidget loadStateWidget) {
        this(context, loadStateWidget, null);
    }

    public HomeworkWebViewClient(Context context, LoadStateWidget loadStateWidget,
                                 WebCallback callback) {
        this.mContext = context;
        this.loadStateWidget = loadStateWidget;
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        MyLogUtil.d("HomeworkWebViewClient", "onPageStarted,url=" + url);
        if (loadStateWidget != null) {
            loadStateWidget.showEmbedLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        //设置Title
        if (callback != null) {
            String title = view.getTitle();
            callback.updateTitle(title);
            notifyHomeworkLoaded();
        }
        if (loadStateWidget != null) {
            loadStateWidget.hideState();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (loadStateWidget != null) {
            // With a network available the error is treated as a finished load, so the page is
            // told it has loaded and the loading view is hidden; without one the network error
            // view is shown.
            if (!NetUtils.isNetworkAvailable(mContext)) {
                loadStateWidget.showNetworkError();
            } else {
                notifyHomeworkLoaded();
                loadStateWidget.hideState();
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        //拒绝无效证书
        handler.cancel();
    }

    /**
     * 通知练习加载完毕
     */
    private void notifyHomeworkLoaded() {
        if (callback != null) {
            // Calls the page's sendHomeworkFunctionLoaded function; it runs from onPageFinished
            // and, when the network is up, from onReceivedError.
            callback.exeJsCode("sendHomeworkFunctionLoaded();");
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebResourceResponse response = null;
        // Both overloads route through loadCrossfileImage and fall back to the default handling
        // when it returns null.
        if (request != null && request.getUrl() != null) {
            response = loadCrossfileImage(request.getUrl().toString());
            if (response != null) {
                return response;
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = loadCrossfileImage(url);

        if (response == null) {
            return super.shouldInterceptRequest(view, url);
        } else {
            return response;
        }
    }

    @Nullable
    public WebResourceResponse loadCrossfileImage(String url) {
        WebResourceResponse response = null;
        try {
            if (!TextUtils.isEmpty(url) && url.startsWith(HomeworkJsInterface.PIC_SCHEMA)) {
                String filePath = url.replace(HomeworkJsInterface.PIC_SCHEMA, "");
                File imgF = new File(filePath);
                if (imgF.exists()) {
                    // Every match is served as image/png whatever the file's real type, and the
                    // open stream is handed to the web view with the response.
                    response = new WebResourceResponse("image/png", "UTF-8", new FileInputStream(imgF));
                    return response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.w("图片文件替换异常；加载Exception:" + e.getMessage());
        }
        // A non-matching URL, a missing file or an exception all give null, which makes the caller
        // use the default request handling.
        return response;
    }
}
