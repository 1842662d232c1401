/*
 * Shows a web page in landscape inside a fragment, switching to a tap-to-retry empty view when
 * loading fails, and exposes the NativeAPI bridge to it. The view tree is inflated once and
 * reused; initViews reads the arguments, configures the web view and loads the page if a login
 * result exists. Load results and token refreshes reach the UI as MyHandler messages, and bridge
 * calls either post work to handler or start other screens. pageUrl, set at each page start, and
 * url, the start address, decide which pages may read the token, launch activities or open report
 * screens.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.network.TokenCallback;
import com.iflytek.app.framework.core.network.TokenManager;
import com.iflytek.app.framework.utils.LeakUtils;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragment;
import com.iflytek.elpmobile.marktool.ui.online.homework.HomeworkMainActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 横屏显示网页，并向网页提供 JS 调用接口
 */
public class OtherFragment extends BaseFragment implements View.OnClickListener {

    private static String tag = "report.OtherFragment";

    private final String javaInterfaceName = "NativeAPI";

    /**
     * Lock for showLoading and dismissLoading; it is a final String literal, so its identity is
     * the interned constant.
     */
    private final String dialogLock = "dialogLocker";

    private Context context;
    private WebViewEx webView;
    private TextView emptyView;
    private View rootView = null;
    /**
     * Set by onMessage for message 104 so the page reloads at the next resume instead of
     * immediately.
     */
    private boolean pendingReload;

    private LoadingDialog loadingDialog;

    private String url;
    /**
     * Volatile because onPageStarted writes it on the main thread and bridge methods read it on
     * the JavaScript thread.
     */
    private volatile String pageUrl;
    private String examId;
    private String classId;
    private String subjectName;
    private String subjectCode;
    private String topicSetId;
    private String extraParam;
    private String phase;
    private String type;

    private static final int MSG_RESET_TOKEN = 1;
    private static final int MSG_SHOW_EMPTY = 2;
    private static final int MSG_SHOW_WEB = 3;

    /**
     * Bound to the thread that creates the fragment; MyHandler holds the fragment weakly and drops
     * messages once it has been collected.
     */
    final Handler handler = new MyHandler(this);

    private static class MyHandler extends Handler {
        private final WeakReference<OtherFragment> mFragment;

        public MyHandler(OtherFragment fragment) {
            mFragment = new WeakReference<OtherFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != mFragment.get()) {
                switch (msg.what) {
                    case MSG_RESET_TOKEN:
                        // MSG_RESET_TOKEN carries a three-element String array in the order login
                        // name, password, token, as built in getTokenForJS.
                        String[] args = (String[]) msg.obj;
                        mFragment.get().resetToken(args[0], args[1], args[2]);
                        break;
                    case MSG_SHOW_EMPTY:
                        mFragment.get().showEmptyView();
                        break;
                    case MSG_SHOW_WEB:
                        mFragment.get().showWebView();
                        break;

                }
            }
        }
    }

    /**
     * show empty view
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    /**
     * show webview
     */
    private void showWebView() {
        emptyView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated and initialized only once per fragment instance, which is also
        // when landscape is first requested. On later calls the cached rootView is detached from
        // its previous parent first, because a view that still has a parent cannot be added to a
        // new container.
        if (null == rootView) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            rootView = inflater.inflate(R.layout.webview_fragment, container, false);
            initViews();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentResume() {
        // The flag is cleared before loading so one 104 message causes a single reload.
        if (pendingReload) {
            pendingReload = false;
            loadPage();
        }
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        // context is the root view's context, taken in initViews.
        LeakUtils.release(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape is requested again after every configuration change so the host activity stays
        // in that orientation.
        this.getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public String getClassName() {
        return tag;
    }

    private void initViews() {
        webView = (WebViewEx) rootView.findViewById(R.id.topic_parse_webview);
        emptyView = (TextView) rootView.findViewById(R.id.topic_parse_empty);
        emptyView.setOnClickListener(this);
        // Taken before initWebView, whose closing loadPage shows a loading dialog built on this
        // context.
        context = rootView.getContext();
        readArguments();
        initWebView();
    }

    /**
     * Without arguments every field stays null, including url; they are read before initWebView
     * loads url.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            examId = bundle.getString("examId");
            classId = bundle.getString("classId");
            subjectName = bundle.getString("subjectName");
            subjectCode = bundle.getString("subjectCode");
            topicSetId = bundle.getString("topicSetId");
            phase = bundle.getString("phase");
            type = bundle.getString("type");
            url = bundle.getString("url");
        }
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        webView.setHorizontalScrollBarEnabled(false);//水平向滚动条不显示
        webView.setVerticalScrollBarEnabled(false); //垂直滚动条不显示

        WebSettings settings = webView.getSettings();

        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        webView.initSettings();
        settings.setUseWideViewPort(true);
        // Records the current page and swaps views: a finished page shows the web view after 100
        // ms, and an error shows the empty view after 200 ms.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            // 页面加载成功
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
                handler.sendEmptyMessageDelayed(MSG_SHOW_WEB, 100);
            }

            // 页面加载失败
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoading();
                handler.sendEmptyMessageDelayed(MSG_SHOW_EMPTY, 200);
            }
        });

        // Registered before the first loadPage so the first page can already call NativeAPI.
        webView.addJavascriptInterface(new AppInterface(), javaInterfaceName);

        // With no login result nothing loads here; a tap on the empty view or a pending reload
        // later goes through loadPage, which checks again.
        if (GlobalVariables.getLoginResult() != null) {
            loadPage();
        }
    }

    /**
     * 加载页面
     */
    private void loadPage() {
        // Does nothing until a login result exists; otherwise starts loading url and shows a
        // loading dialog that replaces any shown one.
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            webView.loadUrl(url);
            showLoading("正在加载...");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_parse_empty:
                // 重新加载页面
                loadPage();
                break;

            default:
                break;
        }

    }

    public void resetToken(String loginName, String loginPassword, String token) {
        // Runs the page's AjaxRequestWithToken.ResetToken with the three values as single-quoted
        // JavaScript strings, escaped first. A null value is formatted by String.format as the
        // text null, so the page receives the string 'null'.
        String strJavaScript = "javascript:AjaxRequestWithToken.ResetToken('%s','%s','%s');";
        String cmd = String.format(strJavaScript, escapeJs(loginName), escapeJs(loginPassword), escapeJs(token));
        webView.loadUrl(cmd);
    }

    /**
     * 转义后可安全放入 JS 单引号字符串
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped; the other order would also double the
        // backslash just added for each quote. Example: a\b'c becomes a\\b\'c, which the page
        // reads back as a\b'c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    @Override
    public boolean onMessage(Message message) {
        // Message 104 only marks a reload for onFragmentResume; every message returns false.
        switch (message.what) {
            case 104:
                pendingReload = true;
                break;
        }
        return false;
    }

    private void showLoading(String msg) {
        // Any open dialog is replaced, so at most one exists at a time; context must be an
        // Activity for the cast. A dismissal with status 2 finishes the host activity, but only
        // while the fragment is still attached.
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = new LoadingDialog((Activity) context);
            loadingDialog.setDismissListener(new LoadingDialog.DismissListener() {
                @Override
                public void onDismiss(int status) {
                    if (status == 2
                            && getActivity() != null && !isDetached()) {
                        getActivity().finish();
                    }
                }
            });
            loadingDialog.show(msg);
        }
    }

    final void dismissLoading() {
        synchronized (dialogLock) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    private boolean isPageFromStartOrigin() {
        // Compares the page currently loading with the start URL through TbsWebView.isSameOrigin.
        return TbsWebView.isSameOrigin(pageUrl, url);
    }

    private boolean isSameHost(String other) {
        return other != null && TextUtils.equals(Uri.parse(other).getHost(), Uri.parse(url).getHost());
    }

    /**
     * APP_Hybird
     */
    class AppInterface {

        private AppInterface() {
        }

        @JavascriptInterface
        public void getTokenForJS(final String loginName, final String loginPassword,
                                  String loginData) {
            // Invalid loginData is logged and the request goes on with null. The rest runs on the
            // main thread: a loading dialog appears, a token is requested with code 3001, and when
            // the callback fires the dialog closes; only on success are the login name, password
            // and new token sent to resetToken through MSG_RESET_TOKEN.
            JSONObject dataJson = null;
            try {
                dataJson = new JSONObject(loginData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String msg = context.getString(R.string.pull_to_refresh_footer_refreshing_label);
            final JSONObject loginJson = dataJson;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading(msg);
                    TokenManager.getInstance().requestToken(3001,
                            new TokenCallback() {
                                @Override
                                public void onTokenAccess(boolean isSuccess, String token) {
                                    dismissLoading();
                                    if (isSuccess) {
                                        Message message = new Message();
                                        message.what = MSG_RESET_TOKEN;
                                        message.obj = new String[]{loginName, loginPassword, token};
                                        handler.sendMessageDelayed(message, 0);
                                    }
                                }

                                @Override
                                public void onAuthAccess(boolean isSuccess) {
                                }
                            }, loginJson);
                }
            });
        }

        @JavascriptInterface
        public void startActivity(String activityName) {
            // Launches the activity named by its fully qualified class name only for pages from
            // the start origin; unknown names are logged and ignored.
            if (!isPageFromStartOrigin())
                return;

            Class cls = null;
            try {
                cls = Class.forName(activityName);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                return;
            }

            Intent intent = new Intent(context, cls);
            context.startActivity(intent);

        }

        @JavascriptInterface
        public int getAppVersion() {
            return AppInfo.versionCode;
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }

        @JavascriptInterface
        public String getToken() {
            // Returns null to pages outside the start origin.
            if (!isPageFromStartOrigin())
                return null;
            return GlobalVariables.getToken();
        }

        @JavascriptInterface
        public void showToast(String text) {
            CustomToast.show(context, text, 2000);
        }

        @JavascriptInterface
        public void showToast(String text, int length) {
            CustomToast.show(context, text, length);
        }

        /**
         * 通用跳转
         */
        @JavascriptInterface
        public void commonSetTitleAndBackJS(String url, String title){
            // The three navigation methods accept only URLs on the start URL's host, then open
            // ZZWBackWebViewActivity, LookExamActivity or LookResultActivity;
            // LookResultActivity.start also adds the token to the URL.
            if (!isSameHost(url))
                return;
            ZZWBackWebViewActivity.launch(context, url, title);
        }

        /**
         * 查看试卷
         */
        @JavascriptInterface
        public void lookExamForJS(String url){
            if (!isSameHost(url))
                return;
            LookExamActivity.start(context, url, null);
        }

        /**
         * 查看报告
         */
        @JavascriptInterface
        public void lookResultForJS(String url){
            if (!isSameHost(url))
                return;
            LookResultActivity.start(context, url, null);
        }

        /**
         * 布置作业
         */
        @JavascriptInterface
        public void assignHomework(){
            // Opens HomeworkMainActivity; it takes no arguments from the page.
            HomeworkMainActivity.launch(context);
        }

    }

}
