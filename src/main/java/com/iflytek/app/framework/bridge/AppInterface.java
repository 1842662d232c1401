/*
 * JavaScript bridge shared by TbsWebView pages. WebView runs @JavascriptInterface methods off the
 * main thread, so close, setTitle, setToolbarVisibility and the token reply are posted to
 * mainHandler. Those calls act only when the matching listener, or an Activity context for close,
 * is present. User and token values are read from GlobalVariables at call time, and updateToken
 * answers later by running the page's onTokenAccess function.
 */
package com.iflytek.app.framework.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.TbsWebView;

/**
 * Descriptions: TbsWebView 页面共用的 JS 接口：关闭、返回方式、标题、导航栏、提示、用户与 token
 */
public class AppInterface extends BaseInterface {
    private final Context context;
    private final TbsWebView webView;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * bridge call came in on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Returned by getJSInterfaceName; setJSInterfaceName replaces it.
     */
    private String jsInterfaceName = "AppInterface";
    private EventListener eventListener;
    private TbsWebView.NativeViewListener nativeViewListener;

    public AppInterface(Context context, TbsWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    public void setNativeViewListener(TbsWebView.NativeViewListener listener) {
        this.nativeViewListener = listener;
    }

    @Override
    public String getJSInterfaceName() {
        return jsInterfaceName;
    }

    @Override
    public void setJSInterfaceName(String name) {
        this.jsInterfaceName = name;
    }

    @Override
    public String getUrl() {
        // Null when the bridge was built without a WebView.
        return webView == null ? null : webView.getUrl();
    }

    /**
     * 页面请求关闭：有监听交给监听，否则结束所在的 Activity
     */
    @JavascriptInterface
    public void close() {
        // Posted so the listener or finish runs on the UI thread; with no listener and a context
        // that is not an Activity, nothing happens.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onClose();
                } else if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * @param type 0 关闭页面，1 网页后退，2 调用 js 函数 callBackName
     */
    @JavascriptInterface
    public void setGoBackType(final int type, final String callBackName) {
        if (webView != null) {
            // Runs on the bridge thread and hands type and callback name to TbsWebView as given,
            // with no range check on type.
            webView.setBackType(type, callBackName);
        }
    }

    @JavascriptInterface
    public void showToast(String message) {
        // Not posted; CustomToast is called from the bridge thread.
        CustomToast.showShort(context, message);
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Without a listener the title is dropped.
                if (nativeViewListener != null) {
                    nativeViewListener.setSelfTitle(title);
                }
            }
        });
    }

    /**
     * @param visibility 0 不显示，1 显示，2 占位
     */
    @JavascriptInterface
    public void setToolbarVisibility(final int visibility) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (nativeViewListener != null) {
                    // Without a listener the request is dropped.
                    nativeViewListener.setSelfToolbarVisibility(visibility);
                }
            }
        });
    }

    @JavascriptInterface
    public String getToken() {
        return GlobalVariables.getToken();
    }

    @JavascriptInterface
    public String getUserId() {
        // Gives an empty string, not null, when there is no login result or it has no user, so the
        // page always receives a string.
        return GlobalVariables.getLoginResult() == null || GlobalVariables.getLoginResult().getUser() == null
                ? "" : GlobalVariables.getLoginResult().getUser().getId();
    }

    @JavascriptInterface
    public String getUserInfo() {
        if (GlobalVariables.getLoginResult() == null || GlobalVariables.getLoginResult().getUser() == null) {
            return "";
        }
        // The user's info goes to the page as Gson JSON; the no-login case gives "" as in
        // getUserId.
        return new Gson().toJson(GlobalVariables.getLoginResult().getUser().getUserInfo());
    }

    /**
     * 重新获取 token，结果回调页面的 onTokenAccess(isValid, token)
     */
    @JavascriptInterface
    public void updateToken() {
        // The token callback may come on any thread, so the JavaScript call is posted to the main
        // thread before loadUrl.
        TokenHelper.getInstance().requestToken(new BaseResponseHandler.TokenHandler() {
            @Override
            public void onTokenAccess(final boolean isValid, final String token) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            // Builds a javascript: URL; for example isValid false and a null token
                            // give javascript:onTokenAccess(false,''). The token is put between
                            // single quotes as it is.
                            webView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')", isValid,
                                    TextUtils.isEmpty(token) ? "" : token));
                        }
                    }
                });
            }
        });
    }

    /**
     * Lets the host take over close instead of the default finish of the Activity.
     */
    public interface EventListener {
        void onClose();
    }
}
