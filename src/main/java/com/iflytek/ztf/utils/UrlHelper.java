/*
 * Small URL and WebView helpers: taking the file name from a path, adding the logged-in user's id,
 * name or token from GlobalVariables to a URL or to request params, and running JavaScript in a
 * web view through a javascript: URL.
 */
package com.iflytek.ztf.utils;

import android.util.Log;
import android.webkit.WebView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

public final class UrlHelper {
    public final static String JAVASCRIPT_PREFIX = "javascript:";
    public final static String ANDROID_ASSET_PREFIX = "file:///android_asset/";

    private static final String TAG = "UrlHelper";

    public static String getFileName(String url) {
        // lastIndexOf gives -1 when there is no slash, so the whole string comes back; "a/b/c.pdf"
        // yields "c.pdf" and a trailing slash yields an empty string.
        int separator = url.lastIndexOf("/");
        String filename = url.substring(separator + 1);
        return filename;
    }

    public static final String appendUserInfo(String url) {
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        String userName = GlobalVariables.getLoginResult().getUser().getName();
        try {
            // Joins with "&", so the url must already carry a query string; the values are
            // appended as-is, without URL encoding.
            return url + "&userId=" + userId + "&userName=" + userName;
        } catch (Exception e) {
            Log.e(TAG, "appendTokenAndID --- > bug on!");
        }
        return null;
    }

    public static final String appendTokenAndUserId(String url) {
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        try {
            return url + "&token=" + GlobalVariables.getToken() + "&userId=" + userId;
        } catch (Exception e) {
            Log.e(TAG, "appendTokenAndID --- > bug on!");
        }
        return null;
    }

    public static final void addTokenAndUserId(RequestParams params) {
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        String token = GlobalVariables.getToken();
        try {
            params.add("token", token);
            params.add("userId", userId);
        } catch (Exception e) {
            Log.e(TAG, "appendTokenAndIDInRequestParam --- > Bug on");
        }
    }

    public static void loadJavascript(WebView webView, String function) {
        // Prefixing javascript: makes loadUrl run the function text in the current page instead of
        // navigating away.
        webView.loadUrl(JAVASCRIPT_PREFIX + function);
    }

    /**
     * Same as the overload above, for the SDK WebView type, which is a separate class from
     * android.webkit.WebView.
     */
    public static void loadJavascript(com.tencent.smtt.sdk.WebView webView, String function) {
        webView.loadUrl(JAVASCRIPT_PREFIX + function);
    }
}
