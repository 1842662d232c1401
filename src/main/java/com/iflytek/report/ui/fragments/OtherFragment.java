/*
 * Shows a teacher report page in a TBS web view, with an empty-state text that takes its place
 * when loading fails. refresh builds the URL from login data and the fragment's exam, class, topic
 * set and subject fields. The first refresh loads at once; later refreshes and messages 104 or 105
 * only set mNeedUpdate, so the next resume reloads. Both JS bridge objects and the web view client
 * post to mHandler, whose messages switch between the page and the empty text. Each load opens a
 * loading dialog, which is closed when the page finishes, fails or the fragment is destroyed.
 */
package com.iflytek.report.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.OtherJSInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class OtherFragment extends BaseReportFragment  implements View.OnClickListener{
    private static String TAG = "report.OtherFragment";

    /**
     * Script-visible name of the second bridge object; the first is registered as
     * AppKSBGInterface.
     */
    private final String JAVA_INTERFACE_NAME = "NativeAPI";
    /**
     * Monitor held by showLoading and dismissLoading while they replace or clear mLoadingDialog.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * MyHandler acts on the EMPTY code (show the empty text) and the LODA_DATA code (show the web
     * view).
     */
    private static final int MSG_TOKEN_RESULT = 1;
    private static final int MSG_EMPTY_RESULT = 2;
    private static final int MSG_LODA_DATA_RESULT = 3;

    /**
     * Set by a non-first refresh or by messages 104 and 105. onFragmentResume clears it and
     * reloads the page.
     */
    private boolean mNeedUpdate;

    /**
     * 页面根视图
     */
    private View mRootView = null;
    /**
     * 界面加载loading
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Set only by refresh, and only when a login result exists; until then it stays null.
     */
    private String mUrl;

    private TbsWebView mTbsWeb;
    private Context mContext;

    private TextView mEmptyTv;

    /**
     * java和js交互的handler
     */
    final Handler mHandler = new MyHandler(this);

    /**
     * Holds the fragment weakly, so delayed messages (100 ms and 200 ms from the web view client)
     * do not keep it alive. Messages that arrive after the fragment is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<OtherFragment> mFragment;

        public MyHandler(OtherFragment fragment) {
            mFragment = new WeakReference<OtherFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null) {
                return;
            }
            switch (msg.what) {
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
    private void onDisplayEmpty() {
        mEmptyTv.setVisibility(View.VISIBLE);
        mTbsWeb.setVisibility(View.GONE);
    }

    private void onDisplayData() {
        mEmptyTv.setVisibility(View.GONE);
        mTbsWeb.setVisibility(View.VISIBLE);
    }

    // -------------------------------------------lifecycle
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and the first load happen only once per fragment instance. Later view
        // creations reuse mRootView, so the loaded page is kept.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.report_webview_fragment, container, false);
            initView();
            refresh(true);
        }
        // A reused root view may still sit in its old parent. It is detached here so the caller
        // can add it again, since a view can have only one parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // The page-view event with the exam id is reported on every view creation, reuses
        // included.
        Map<String,String> params=new HashMap<>();
        params.put("examId",mExamId);
        LogInfoClient.getInstance().report(LogModule.Module.REPORT.name,"1004",params);
        return mRootView;
    }

    @Override
    public void onFragmentResume() {
        // The flag is cleared before loading, so one pending update causes exactly one reload.
        if (mNeedUpdate) {
            mNeedUpdate = false;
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
        // The loading dialog is closed first. mTbsWeb is null if the view was never created, hence
        // the check.
        dismissLoading();
        if (null != mTbsWeb) {
            mTbsWeb.destroy();
        }
        ActivityUtils.release(mContext);
    }

    @Override
    public String getClassName() {
        return TAG;
    }

    private void initView() {
        mTbsWeb = (TbsWebView) mRootView.findViewById(R.id.topic_parse_webview);

        mEmptyTv = (TextView) mRootView.findViewById(R.id.topic_parse_empty);
        mEmptyTv.setOnClickListener(this);

        // showLoading casts this context to Activity, so the layout must be inflated with an
        // Activity context.
        mContext = mRootView.getContext();

        initWebView();
    }
    private void initWebView() {
        // Both bridges share the same web view and mHandler, so scripts calling either name reach
        // the same handler.
        OtherJSInterface ojsi = new OtherJSInterface(getActivity(), mTbsWeb, mHandler);
        ojsi.setJSInterfaceName("AppKSBGInterface");
        mTbsWeb.addJavascriptInterface(ojsi, "AppKSBGInterface");
        // app interface for native
        OtherJSInterface nativeJsi = new OtherJSInterface(getActivity(), mTbsWeb, mHandler);
        nativeJsi.setJSInterfaceName(JAVA_INTERFACE_NAME);
        mTbsWeb.addJavascriptInterface(nativeJsi, JAVA_INTERFACE_NAME);
        mTbsWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                mTbsWeb.setPageUrl(url);
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                dismissLoading();
                // The page is revealed 100 ms after loading finishes. On error the empty text
                // follows after 200 ms instead.
                mHandler.sendEmptyMessageDelayed(MSG_LODA_DATA_RESULT, 100);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                dismissLoading();
                mHandler.sendEmptyMessageDelayed(MSG_EMPTY_RESULT, 200);
            }
        });
    }

    private void onLaunchWebLoad() {
        // Without a login result nothing loads and no dialog opens; the views keep their current
        // state.
        if (null != GlobalVariables.getLoginResult()) {
            mTbsWeb.loadUrl(mUrl);
            showLoading("正在加载...");
        }
    }

    @Override
    public void refresh(boolean firstLaunch) {
        // The URL is built only when a login result exists, because the school id is read through it.
        if (null != GlobalVariables.getLoginResult()) {
            // Placeholders in order are token, class id, topic set id, exam id, school id from the
            // login result, and subject code. The role is fixed to teacher.
            mUrl = String.format("%s?token=%s&classId=%s&topicSetId=%s&examId=%s&schoolId=%s&role=teacher&subjectCode=%s",
                    "https://www.school-report.example/automarkingteacher/app/report/reportIndex", GlobalVariables.getToken(), mClassId,
                    mTopicSetId,mExamId, GlobalVariables.getLoginResult().getUser().getUserInfo().getSchool().getSchoolId(), mSubjectCode);
        }
        // true loads now. false only marks the page stale, deferring the load to onFragmentResume.
        if (firstLaunch) {
            // 直接加载
            onLaunchWebLoad();
        } else {
            mNeedUpdate = true;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty text retries the same URL.
            case R.id.topic_parse_empty:
                onLaunchWebLoad();
                break;
            default:
                break;
        }
    }

    private void showLoading(String msg) {
        synchronized (DIALOG_LOCKER) {
            // Any open dialog is closed and dropped first, so at most one dialog is referenced at
            // a time.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog((Activity) mContext);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int reason) {
                    // Dismiss reason TYPE_USER_CANCEL closes the host activity, but only while the fragment is
                    // still attached.
                    if (reason == LoadingDialog.TYPE_USER_CANCEL) {
                        if (getActivity() != null && !isDetached()) {
                            getActivity().finish();
                        }
                    }

                }
            });
            mLoadingDialog.showWithTimeout(msg);
        }
    }

    /**
     * Does nothing when no dialog is open, so repeated calls from the page callbacks and from
     * onFragmentDestroy have no further effect.
     */
    final void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (null != mLoadingDialog) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }


    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            // These two codes only mark the page stale; the reload happens on the next resume.
            // Other codes are ignored.
            case 104:
            case 105:
                mNeedUpdate = true;
                break;
        }
        return false;
    }

}
