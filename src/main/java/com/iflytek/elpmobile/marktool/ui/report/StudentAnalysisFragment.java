/*
 * Shows a student's topic analysis as a web page in a WebViewEx and links that page to native
 * code. When the view is first created, the fragment reads the topic set and student ids from its
 * StudentReportActivity host. It then configures the web view and loads the page with the global
 * token, showing a loading dialog. Page callbacks and JavaScript calls reach the main thread as
 * MyHandler messages: a finished load shows the web view, and a load error shows the empty text,
 * which reloads when tapped. When the page asks for a token, the fragment answers by calling a
 * JavaScript function with the new token.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iflytek.app.framework.core.network.TokenCallback;
import com.iflytek.app.framework.core.network.TokenManager;
import com.iflytek.app.framework.utils.ContextUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentAnalysisFragment extends BaseFragment implements View.OnClickListener {


    private String mExamId;

    private String mTopicSetId;

    private String mStudentId;

    /**
     * Base query string; onLaunchWebLoad appends the studentId, token and topicSetId parameters to
     * it.
     */
    private String mUrl = "http://app.learning.example/apparchive/class/getStudentTopicAnalysis?";

    /**
     * Name under which the AppInterface object is visible to page scripts.
     */
    private final String JAVA_INTERFACE_NAME = "NativeAPI";

    private WebViewEx mWebEx;

    /**
     * Kept across view recreations so the web view and its loaded page survive;
     * onCreateFragmentView inflates only while this is null.
     */
    private View mRootView = null;

    private TextView mEmptyTv;

    private LoadingDialog mLoadingDialog;

    /**
     * Context of the inflated root view, set in initView; used for strings and cast to Activity to
     * own the loading dialog.
     */
    private Context mContext;


    /**
     * Message codes handled by MyHandler: token ready for the page, show the empty view, show the
     * web view.
     */
    private static final int MSG_TOKEN_RESULT = 1;

    private static final int MSG_EMPTY_RESULT = 2;

    private static final int MSG_LODA_DATA_RESULT = 3;


    /**
     * A static handler class with a weak reference, so queued and delayed messages do not hold the
     * fragment strongly.
     */
    final Handler mHandler = new MyHandler(this);

    /**
     * Lock for mLoadingDialog, taken by showLoading and dismissLoading, because
     * dismissLoadingForJS runs on a WebView JavaScript thread rather than the main thread.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    private static String tag = "report.StudentAnalysisFragment";


    /**
     * Error state: the empty text replaces the page and also acts as the retry button.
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
    public void onFragmentCreate(Bundle bundle) {

    }


    @Override
    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflation, the landscape request and initView run only once per fragment instance; later
        // calls reuse the cached root.
        if (mRootView == null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mRootView = layoutInflater.inflate(R.layout.webview_fragment, viewGroup, false);
            initView();
        }
        // A cached root may still be attached to the container of an earlier creation, and a view
        // that has a parent cannot be added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onFragmentResume() {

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
        // Guarded because the view may never have been created.
        if (mWebEx != null) {
            mWebEx.destroy();
        }
        ContextUtils.release(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape is requested again after every configuration change, as well as at first
        // inflation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public String getClassName() {
        return tag;
    }


    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private void initView() {
        mWebEx = (WebViewEx) mRootView.findViewById(R.id.topic_parse_webview);
        mEmptyTv = (TextView) mRootView.findViewById(R.id.topic_parse_empty);
        mEmptyTv.setOnClickListener(this);

        // The casts require the host to be StudentReportActivity; any other host throws
        // ClassCastException here.
        mExamId = ((StudentReportActivity) getActivity()).getExamId();
        mTopicSetId = ((StudentReportActivity) getActivity()).getTopicSetId();
        mStudentId = ((StudentReportActivity) getActivity()).getStudentId();

        // The ids must be read before initWebView, which ends by calling onLaunchWebLoad to build
        // the URL from mStudentId and mTopicSetId.
        mContext = mRootView.getContext();
        initWebView();

    }

    private void initWebView() {
        mWebEx.setHorizontalScrollBarEnabled(false);
        mWebEx.setVerticalScrollBarEnabled(false);

        // scale the page so that a 1280px wide layout fits the screen width
        double scale = Math.ceil(
                getActivity().getWindowManager().getDefaultDisplay().getWidth() * 100.0 / 1280);
        // For a 720-pixel wide display: 720 * 100 / 1280 = 56.25, rounded up to an initial scale
        // of 57 percent.
        mWebEx.setInitialScale((int) scale);
        WebSettings tWebSetting = mWebEx.getSettings();
        tWebSetting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        tWebSetting.setSupportZoom(true);
        tWebSetting.setBuiltInZoomControls(true);
        //限制不能选中文字
        mWebEx.disableTextSelection();

        tWebSetting.setUseWideViewPort(true);
        mWebEx.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // Switches to the web view on the main thread through the same message path as the
                // error case.
                mHandler.sendEmptyMessageDelayed(MSG_LODA_DATA_RESULT, 0);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load closes the dialog here; a successful load leaves it to the page
                // through dismissLoadingForJS.
                dismissLoading();
                mHandler.sendEmptyMessageDelayed(MSG_EMPTY_RESULT, 200);
            }

        });

        // Registered before onLaunchWebLoad starts the load, so page scripts can call NativeAPI
        // from their first run.
        mWebEx.addJavascriptInterface(new AppInterface(), JAVA_INTERFACE_NAME);
        onLaunchWebLoad();
    }

    /**
     * Page scripts call these methods on a WebView background thread, so any UI work is handed to
     * mHandler.
     */
    class AppInterface {
        private AppInterface() {
        }

        @JavascriptInterface
        public void getTokenForJS(final String paramName, final String paramObjName, String ids) {
            JSONObject object = null;
            try {
                object = new JSONObject(ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Read here and captured as finals, together with params, for the runnable that runs
            // on the main thread.
            final String message = mContext.getString(R.string.pull_to_refresh_footer_refreshing_label);
            final JSONObject params = object;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoading(message);
                    TokenManager.getInstance().requestToken(3001, new TokenCallback() {
                        @Override
                        public void onTokenAccess(boolean successed, String token) {
                            dismissLoading();
                            if (successed) {
                                Message message = new Message();
                                message.what = MSG_TOKEN_RESULT;
                                message.obj = new String[]{paramName, paramObjName, token};
                                mHandler.sendMessageDelayed(message, 0);
                            }
                        }

                        @Override
                        public void onAuthAccess(boolean isSuccess) {

                        }
                    }, params);
                }
            });
        }

        @JavascriptInterface
        public void dismissLoadingForJS() {
            dismissLoading();
        }
    }

    private void onLaunchWebLoad() {

        // Without a login result nothing is loaded, and neither the dialog nor the visible views
        // change.
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            mWebEx.loadUrl(mUrl + "studentId=" + mStudentId + "&token=" + token + "&topicSetId=" + mTopicSetId);
            showLoading("正在加载...");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_parse_empty:
                onLaunchWebLoad();
                break;
            default:
                break;
        }
    }


    /**
     * Must run on the main thread, which MyHandler ensures. Each argument is quoted by toJsString,
     * so the script always passes three string literals.
     */
    public void callJsSetToken(String paramName, String paramObj, String token) {
        mWebEx.loadUrl("javascript:AjaxRequestWithToken.ResetToken(" + toJsString(paramName) + ","
                + toJsString(paramObj) + "," + toJsString(token) + ");");

    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }


    private void showLoading(String message) {
        // Any dialog already showing is closed and replaced, so at most one dialog is referenced
        // at a time.
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog((Activity) mContext);
            mLoadingDialog.setDismissCallback(new LoadingDialog.DismissCallback() {
                @Override
                public void onDismiss(int whichButton) {
                    // Dismissal reporting button 2 finishes the host activity, but only while the
                    // fragment is still attached to it.
                    if (whichButton == 2) {
                        if (getActivity() != null && !isDetached()) {
                            getActivity().finish();
                        }
                    }
                }
            });
            mLoadingDialog.show(message);
        }
    }

    /**
     * Safe to call repeatedly or when no dialog exists; the null check makes extra calls do
     * nothing.
     */
    final void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    private static class MyHandler extends Handler {

        private final WeakReference<StudentAnalysisFragment> mFragment;

        public MyHandler(StudentAnalysisFragment fragment) {
            mFragment = new WeakReference<StudentAnalysisFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped.
            if (mFragment.get() != null) {
                switch (msg.what) {
                    case MSG_TOKEN_RESULT:
                        // getTokenForJS always builds this array in the order: parameter name,
                        // object name, token.
                        String[] args = (String[]) msg.obj;
                        mFragment.get().callJsSetToken(args[0], args[1], args[2]);
                        break;
                    case MSG_EMPTY_RESULT:
                        mFragment.get().onDisplayEmpty();
                        break;
                    case MSG_LODA_DATA_RESULT:
                        mFragment.get().onDisplayData();
                        break;
                    default:
                        break;

                }
            }
        }


    }
}
