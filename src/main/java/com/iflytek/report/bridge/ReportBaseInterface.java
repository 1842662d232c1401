/*
 * Base bridge for web pages that keeps the Android context, a Handler and the TbsWebView. It
 * exposes JavaScript-callable helpers for tokens, opening activities, the app version, browser
 * links, toasts and the loading state. Loading is driven by sending MSG_SHOW_LOADING or
 * MSG_DISMISS_LOADING to the handler supplied by the host. Token refresh is asynchronous: a page
 * request stores its callback names, asks TokenHelper for a new token, and on success calls back
 * into the page through callJsSetToken. Each constructor chains to the shorter one, so any field
 * not passed stays null, and the methods check the fields they use before touching them.
 */
package com.iflytek.report.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.bridge.BaseInterface;
import com.iflytek.app.framework.core.network.AuthAccessListener;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页通信接口 基类
 */
public class ReportBaseInterface extends BaseInterface {

    protected Context mContext;
    protected Handler mHandler;
    protected TbsWebView mWebView;

    /**
     * Callback names from the most recent token request, reused by the public
     * callJsSetToken(token); mJSInterfaceName is only stored and returned.
     */
    private String mParamName, mParamObj, mJSInterfaceName;

    /**
     * what codes the host Handler receives; show messages carry the label text in obj, and dismiss
     * messages carry nothing.
     */
    public static final int MSG_DISMISS_LOADING = 598;
    public static final int MSG_SHOW_LOADING = 599;


    public ReportBaseInterface(Context context) {
        mContext = context;
    }

    public ReportBaseInterface(Context context, Handler handler) {
        this(context);
        mHandler = handler;
    }

    public ReportBaseInterface(Context context, Handler handler, TbsWebView webView) {
        this(context, handler);
        mWebView = webView;
    }

    @Override
    public String getUrl() {
        // Without a web view this returns the four-letter text "null", not a null reference.
        return mWebView != null ? mWebView.getUrl() : "null";
    }

    @Override
    public void setJSInterfaceName(String name) {
        mJSInterfaceName = name;
    }

    @Override
    public String getJSInterfaceName() {
        return mJSInterfaceName;
    }

    public void callJsSetToken(String token) {
        // Uses the names saved by the last jsRequestToken or getTokenForJS call. Before any such
        // call both are null, and String.format writes each as the text null.
        callJsSetToken(mParamName, mParamObj, token);
    }

    private void callJsSetToken(String paramName, String paramObj, String token) {
        if (mWebView != null) {
            // Calls the page's AjaxRequestWithToken.ResetToken with each value inside single
            // quotes, for example ('cb','req','abc') for paramName cb, paramObj req and token abc.
            mWebView.loadUrl(String.format("javascript:AjaxRequestWithToken.ResetToken('%s','%s','%s');", paramName,
                    paramObj, token));
        }
    }

    @JavascriptInterface
    public void jsRequestToken(final String paramName, final String paramObj, String paramJsonText) {
        // Needs the context for the loading label and the handler for both the show message and
        // the dismiss message sent later from the callback.
        if (mContext != null && mHandler != null) {
            JSONObject jsonObj = null;
            // Unparsable JSON only prints a stack trace; jsonObj stays null and is still passed to
            // TokenHelper.
            try {
                jsonObj = new JSONObject(paramJsonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Saved before the request, so a later callJsSetToken(token) without names targets
            // this same page callback.
            mParamName = paramName;
            mParamObj = paramObj;
            String doc = mContext.getString(R.string.pull_to_refresh_footer_refreshing_label);
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_LOADING;
            msg.obj = doc;
            mHandler.sendMessage(msg);
            int errorCode = 3001;
            // The callback always dismisses the loading state first, whatever the outcome. Only a
            // successful result sends the token to the page, and onAuthAccess does nothing.
            TokenHelper.getInstance().handleErrorCode(errorCode, new AuthAccessListener() {
                @Override
                public void onTokenAccess(boolean success, String token) {
                    Message msg = Message.obtain();
                    msg.what = MSG_DISMISS_LOADING;
                    mHandler.sendMessage(msg);
                    if (success) {
                        callJsSetToken(paramName, paramObj, token);
                    }
                }

                @Override
                public void onAuthAccess(boolean success) {
                }
            }, jsonObj);
        }
    }

    @JavascriptInterface
    public void getTokenForJS(final String paramName, final String paramObj, String paramJsonText) {
        // Same steps as jsRequestToken, so both names lead to the same token refresh and page
        // callback.
        if (mContext != null && mHandler != null) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(paramJsonText);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mParamName = paramName;
            mParamObj = paramObj;
            String doc = mContext.getString(R.string.pull_to_refresh_footer_refreshing_label);
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_LOADING;
            msg.obj = doc;
            mHandler.sendMessage(msg);
            int errorCode = 3001;
            TokenHelper.getInstance().handleErrorCode(errorCode, new AuthAccessListener() {
                @Override
                public void onTokenAccess(boolean success, String token) {
                    Message msg = Message.obtain();
                    msg.what = MSG_DISMISS_LOADING;
                    mHandler.sendMessage(msg);
                    if (success) {
                        callJsSetToken(paramName, paramObj, token);
                    }
                }

                @Override
                public void onAuthAccess(boolean success) {
                }
            }, jsonObj);
        }
    }

    @JavascriptInterface
    public void startActivity(String className) {
        // Opens a screen by fully qualified class name only when the web view reports the page as
        // coming from its start origin. An unknown class name prints the stack trace and starts
        // nothing.
        if (mContext != null && mWebView != null && mWebView.isPageFromStartOrigin()) {
            Class<?> clazz = null;
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }
            Intent intent = new Intent(mContext, clazz);
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public int getAppVersion() {
        return AppInfo.APP_VERSION_CODE;
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        if (mContext != null) {
            // Hands the url to whatever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        }
    }

    @JavascriptInterface
    public String getToken() {
        // The stored token goes only to pages from the start origin; otherwise, or when there is
        // no web view, JavaScript receives null.
        if (mWebView == null || !mWebView.isPageFromStartOrigin()) {
            return null;
        }
        return GlobalVariables.getToken();
    }

    @JavascriptInterface
    public void showToast(String tip) {
        // The one-argument form passes a fixed duration of 2000 to CustomToast.
        if (mContext != null)
            CustomToast.showWithDuration(mContext, tip, 2000);
    }

    @JavascriptInterface
    public void showToast(String tip, int showTime) {
        if (mContext != null)
            CustomToast.showWithDuration(mContext, tip, showTime);
    }

    @JavascriptInterface
    public void dismissLoadingForJS() {
        // Lets the page end the loading state itself, with the same message the token callback
        // sends.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = MSG_DISMISS_LOADING;
            mHandler.sendMessage(msg);
        }
    }


}
