/*
 * Shows a class exam overview page in a WebView and links that page to native screens. On first
 * view creation it reads the class, exam, topic set and subject from the host ReportActivity, sets
 * up the WebView and, when a login result exists, loads the page with the token and ids in the
 * query. WebView callbacks post to a Handler that switches between the WebView and an empty-state
 * text. The NativeAPI object lets the page open answer sheets, switch host tabs, close the loading
 * dialog or ask for a new token, which is then passed back into the page. One loading dialog,
 * guarded by a lock, serves all these paths.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.AccessListener;
import com.iflytek.app.framework.core.network.NetworkManager;
import com.iflytek.app.framework.utils.ContextUtils;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentReportOverviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by getClassName and used as the log tag.
     */
    static String tag = "report.StudentReportOverviewFragment ";

    /**
     * Name under which AppInterface is exposed to page JavaScript, so the page calls its methods
     * on this object name.
     */
    private final String JAVA_INTERFACE_NAME = "NativeAPI";
    /**
     * Ends with '?', so onLaunchWebLoad can append the query pairs directly.
     */
    private String mUrl = "http://app.reports.example/apparchive/class/getClassExamOverview?";
    private String mClassId;

    private String mExamId;

    private String mTopicSetId;

    private WebViewEx mWebEx;

    private String mSubjectCode;


    private Context mContext;

    private TextView mEmptyTv;

    private View mRootView = null;

    private LoadingDialog mLoadingDialog;
    /**
     * Codes handled by MyHandler; MSG_TOKEN_RESULT carries a String[3] built in getTokenForJS.
     */
    private static final int MSG_TOKEN_RESULT = 1;
    /**
     * 页面加载失败
     */
    private static final int MSG_EMPTY_RESULT = 2;
    /**
     * 加载数据结果
     */
    private static final int MSG_LODA_DATA_RESULT = 3;

    /**
     * Handled by onMessage rather than mHandler; it only marks the page for reload on the next
     * resume.
     */
    public static final int MSG_UPDATE = 4;

    /**
     * Set by MSG_UPDATE and cleared when a page finishes loading; onFragmentResume reloads only
     * while it is true.
     */
    boolean mNeedUpdate = false;


    /**
     * Holds the fragment weakly so queued delayed messages do not keep a destroyed fragment
     * reachable; messages that arrive after it is collected fail the null check and are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<StudentReportOverviewFragment> mFragment;

        public MyHandler(StudentReportOverviewFragment fragment) {
            mFragment = new WeakReference<StudentReportOverviewFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() != null) {
                switch (msg.what) {
                    case MSG_TOKEN_RESULT:
                        // The order must match the array built in getTokenForJS: parameter name,
                        // parameter object, token.
                        String[] args = (String[]) msg.obj;
                        mFragment.get().callJsSetToken(args[0], args[1], args[2]);
                        break;
                    case MSG_EMPTY_RESULT:
                        mFragment.get().onDisplayEmpty();
                        break;
                    case MSG_LODA_DATA_RESULT:
                        mFragment.get().onDisplayData();
                        break;
                }
            }

        }
    }

    /**
     * Built with the default Handler constructor during field initialization, so it uses the
     * Looper of the thread that constructs the fragment; work posted from the JavaScript bridge
     * runs there.
     */
    final Handler mHandler = new MyHandler(this);

    /**
     * Both display methods toggle the same two views, so exactly one of the empty text and the
     * WebView is visible.
     */
    private void onDisplayEmpty() {
        mEmptyTv.setVisibility(View.VISIBLE);
        mWebEx.setVisibility(View.GONE);
    }

    private void onDisplayData() {
        mEmptyTv.setVisibility(View.GONE);
        mWebEx.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated only once and then reused, so the landscape lock, initView and
        // the first page load run only on the first call.
        if (mRootView == null) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mRootView = inflater.inflate(R.layout.webview_fragment, container,
                    false);
            initView();
        }

        // A reused view may still be attached to the previous container, and a View can have only
        // one parent, so it is detached before it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentResume() {
        // Reloads only if MSG_UPDATE has arrived since the last finished load.
        if (mNeedUpdate) {
            onLaunchWebLoad();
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
        // mWebEx is null if the view was never created.
        if (mWebEx != null) {
            mWebEx.destroy();
        }
        ContextUtils.release(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the landscape lock after every configuration change.
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 获取类名
     */
    @Override
    public String getClassName() {
        return tag;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mWebEx = (WebViewEx) mRootView.findViewById(R.id.topic_parse_webview);
        mEmptyTv = (TextView) mRootView.findViewById(R.id.topic_parse_empty);
        mEmptyTv.setOnClickListener(this);

        // The casts require the host to be ReportActivity; the ids are read once here, so later
        // reloads reuse the same values.
        mClassId = ((ReportActivity) getActivity()).getCurClassId();
        mExamId = ((ReportActivity) getActivity()).getCurExamId();
        mTopicSetId = ((ReportActivity) getActivity()).getTopicSetId();
        mSubjectCode = ((ReportActivity) getActivity()).getSubjectCode();

        // showLoading later casts this context to Activity.
        mContext = mRootView.getContext();

        initWebView();
    }

    private void initWebView() {

        mWebEx.setHorizontalScrollBarEnabled(false);
        mWebEx.setVerticalScrollBarEnabled(false);
        // Sizes the page for a 1280-pixel-wide layout with scale percent = ceil(width * 100 /
        // 1280); for example, 1920 gives 150 and 800 gives ceil(62.5) = 63.
        int defScreenW = 1280;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        double defZoomDensity = Math.ceil(display.getWidth() * 100.0 / defScreenW);
        mWebEx.setInitialScale((int) defZoomDensity);
        WebSettings webSettings = mWebEx.getSettings();
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        mWebEx.initDefaultSettings();
        mWebEx.setOnPageFinishedListener(new WebViewEx.OnPageFinishedListener() {
            @Override
            public void pageFinished(WebView webview) {
                dismissLoading();
            }
        });
        mWebEx.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        // A finished load clears the reload flag, and the WebView is shown 100 ms
                        // later.
                        mNeedUpdate = false;
                        Logger.debug(tag, "onPageFinished");
                        mHandler.sendEmptyMessageDelayed(MSG_LODA_DATA_RESULT, 100);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        Logger.debug(tag, "onReceivedError");
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        dismissLoading();
                        // This delay is longer than the 100 ms in onPageFinished, so if both
                        // messages are queued close together, the empty text is the last state
                        // applied.
                        mHandler.sendEmptyMessageDelayed(MSG_EMPTY_RESULT, 500);
                    }
                });

        // Registered before the first loadUrl so the page can reach NativeAPI as soon as it loads.
        mWebEx.addJavascriptInterface(new AppInterface(), JAVA_INTERFACE_NAME);
        // Without a login result no page is loaded; tapping the empty text retries through
        // onLaunchWebLoad, which checks the login result again.
        if (GlobalVariables.getLoginResult() != null) {
            onLaunchWebLoad();
        }
    }

    private void onLaunchWebLoad() {
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            // Appends token, examId, classId and subjectCode in that order, with the values
            // inserted as they are.
            mWebEx.loadUrl(mUrl + "token=" + token + "&examId=" + mExamId +
                    "&classId=" + mClassId + "&subjectCode=" + mSubjectCode);
            // The dialog is closed by the page-finished listener, by onReceivedError, or by the
            // page through dismissLoadingForJS.
            showLoading("正在加载...");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_parse_empty:
                onLaunchWebLoad();
                break;
        }
    }

    class AppInterface {

        private AppInterface() {
        }

        @JavascriptInterface
        public void checkStuSheetForJs(String cls_stu_userid, String urls, String markedPos) {
            // For example, urls "a,b", markedPos "1,2" and cls_stu_userid "1" give two lists of
            // two items and open the sheet viewer at index 1; cls_stu_userid "2" returns without
            // doing anything.
            String[] pos = markedPos.split(",");
            String[] picUrl = urls.split(",");
            if (pos.length > 0 && picUrl.length > 0
                    && pos.length == picUrl.length) {
                // The first argument is used as an index into the lists, and an index at or past
                // the list length is ignored.
                if (Integer.parseInt(cls_stu_userid) >= picUrl.length) {
                    return;
                }

                ArrayList<String> markInfo = new ArrayList<String>();
                ArrayList<String> urlList = new ArrayList<String>();
                for (int i = 0; i < pos.length; i++) {
                    urlList.add(picUrl[i]);
                    markInfo.add(pos[i]);
                }
                // Passes the index, both lists in page order and the topic set id to the sheet
                // viewer.
                UserSheetActivity.launch(getActivity(), Integer.parseInt(cls_stu_userid), markInfo, urlList,mTopicSetId);
            }
        }

        @JavascriptInterface
        public void noCheetToastForJs() {
            ToastUtil.show(getActivity(), "该学生没有原卷", 1);
        }

        /**
         * Asks the host ReportActivity to switch its tab with the fixed argument 2.
         */
        @JavascriptInterface
        public void addFollowForJS() {
            ((ReportActivity) getActivity()).switchTabMessage(2);
        }

        @JavascriptInterface
        public void dismissLoadingForJS() {
            // Uses the same lock as showLoading, so it can run from the bridge thread.
            dismissLoading();
        }

        @JavascriptInterface
        public void getTokenForJS(final String paramName, final String paramObj,
                                  String apiConfig) {
            // If apiConfig is not valid JSON, api stays null and null is passed to requestToken.
            JSONObject api = null;
            try {
                api = new JSONObject(apiConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String loadingMsg = mContext
                    .getString(R.string.pull_to_refresh_footer_refreshing_label);
            final JSONObject apiJson = api;
            // This method runs on the bridge thread, so posting to mHandler moves dialog creation
            // and the token request onto the handler's thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading(loadingMsg);
                    NetworkManager.getInstance().requestToken(3001, new AccessListener() {

                        @Override
                        public void onTokenAccess(boolean successed, String token) {
                            // The dialog closes whether or not the request succeeds; on failure
                            // nothing is sent back to the page.
                            dismissLoading();
                            if (successed) {
                                Message msg = new Message();
                                msg.what = MSG_TOKEN_RESULT;
                                msg.obj = new String[]{paramName, paramObj, token};
                                // Sending MSG_TOKEN_RESULT makes callJsSetToken run on the
                                // handler's thread.
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        }

                        @Override
                        public void onAuthAccess(boolean successed) {

                        }
                    }, apiJson);
                }
            });
        }
    }

    /**
     * Lock that guards mLoadingDialog in showLoading and dismissLoading.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * Any open dialog is closed first, so at most one tracked dialog exists at a time.
     */
    private void showLoading(String message) {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog((Activity) mContext);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.OnDismissListener() {

                @Override
                public void onDismiss(int state) {
                    // A dismiss with state 2 finishes the host activity, but only while the
                    // fragment is still attached.
                    if (state == 2
                            && getActivity() != null && !isDetached()) {
                        getActivity().finish();
                    }
                }
            });
            mLoadingDialog.show(message);
        }
    }

    /**
     * With no dialog open, this does nothing.
     */
    final void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Only MSG_UPDATE is acted on, and false is returned for every code.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE:
                mNeedUpdate = true;
                break;
        }
        return false;

    }

    /**
     * For example, "a", "b" and "t1" produce
     * javascript:AjaxRequestWithToken.ResetToken('a','b','t1');
     */
    public void callJsSetToken(String paramName, String paramObj, String mToken) {
        mWebEx.loadUrl(String.format(
                "javascript:AjaxRequestWithToken.ResetToken(%s,%s,%s);",
                toJsStringLiteral(paramName), toJsStringLiteral(paramObj),
                toJsStringLiteral(mToken)));
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

}
