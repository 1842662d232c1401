/*
 * Shows a student's summary report page in a landscape web view and switches between that page and
 * an empty-state text. initView reads the exam, topic set and student ids from the host
 * StudentReportActivity. initWebView then sets the scale, a web client and two bridge objects, and
 * loads the page when a login result exists. Page events become delayed handler messages: a
 * finished load shows the web view after 100 ms, and an error shows the empty text after 200 ms. A
 * lock guards the loading dialog shown during a load, and tapping the empty text retries the load.
 */
package com.iflytek.report.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.bridge.StudentSummaryJSInterface;
import com.iflytek.report.ui.activities.StudentReportActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

public class StudentSummaryFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * Codes posted by the web client below and dispatched by MyHandler to switch between the empty
     * text and the web view.
     */
    private static final int MSG_EMPTY_RESULT = 2;
    private static final int MSG_LODA_DATA_RESULT = 3;
    private static final int MSG_TOKEN_RESULT = 1;
    private static String tag = "report.StudentSummaryFragment";
    private Context mContext;
    private TextView mEmptyTv;
    private String mExamId;
    private LoadingDialog mLoadingDialog;
    private String mStudentId;
    private TbsWebView mTbsWeb;
    private String mTopicSetId;
    /**
     * Base URL ending in '?', to which onLaunchWebLoad appends the query parameters directly.
     */
    private String mUrl = "https://app.school-report.example/apparchive/class/getStudentScoreReport?";
    private final String JAVA_INTERFACE_NAME = "NativeAPI";
    private View mRootView = null;
    /**
     * Also passed to both bridge objects; it refers to the fragment only weakly.
     */
    final Handler mHandler = new MyHandler(this);
    /**
     * Lock for showLoading and dismissLoading, so the dialog field is replaced and cleared by one
     * caller at a time.
     */
    private final String DIALOG_LOCKER = "dialogLocker";

    /**
     * The two display methods are exclusive: each leaves exactly one of the empty text and the web
     * view visible.
     */
    private void onDisplayEmpty() {
        mEmptyTv.setVisibility(View.VISIBLE);
        mTbsWeb.setVisibility(View.GONE);
    }

    private void onDisplayData() {
        mEmptyTv.setVisibility(View.GONE);
        mTbsWeb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        // The first creation forces landscape and inflates the view once; later calls reuse the
        // cached view.
        if (mRootView == null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mRootView = inflater.inflate(R.layout.report_webview_fragment, parent, false);
            initView();
        }
        // A view can have only one parent, so the cached view is detached from any previous
        // container before it is returned.
        ViewGroup rootViewGroup = (ViewGroup) mRootView.getParent();
        if (rootViewGroup != null) {
            rootViewGroup.removeView(mRootView);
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
        // Destroys the web view without clearing the field, then hands the root-view context to
        // ActivityUtils.release.
        if (mTbsWeb != null) {
            mTbsWeb.destroy();
        }
        ActivityUtils.release(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 报告页面始终横屏显示
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public String getClassName() {
        return tag;
    }

    private void initView() {
        mTbsWeb = (TbsWebView) mRootView.findViewById(R.id.topic_parse_webview);
        mEmptyTv = (TextView) mRootView.findViewById(R.id.topic_parse_empty);
        mEmptyTv.setOnClickListener(this);
        // The host activity must be a StudentReportActivity, otherwise these casts throw
        // ClassCastException.
        mExamId = ((StudentReportActivity) getActivity()).getExamId();
        mTopicSetId = ((StudentReportActivity) getActivity()).getTopicSetId();
        mStudentId = ((StudentReportActivity) getActivity()).getStudentId();
        // showLoading later casts this context to Activity, so the root view must come from an
        // activity context.
        mContext = mRootView.getContext();
        initWebView();
    }

    private void initWebView() {
        mTbsWeb.setHorizontalScrollBarEnabled(false);
        mTbsWeb.setVerticalScrollBarEnabled(false);
        // 按1280宽度缩放页面
        double scale = Math.ceil(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 100.0 / 1280.0);
        mTbsWeb.setInitialScale((int) scale);
        mTbsWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records each started URL on the web view before the default handling runs.
                mTbsWeb.setPageUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the dialog at once but posts the switch to the web view with a 100 ms
                // delay.
                dismissLoading();
                mHandler.sendEmptyMessageDelayed(MSG_LODA_DATA_RESULT, 100L);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // An error hides the dialog and, 200 ms later, shows the empty text, which can be
                // tapped to retry.
                super.onReceivedError(view, errorCode, description, failingUrl);
                dismissLoading();
                mHandler.sendEmptyMessageDelayed(MSG_EMPTY_RESULT, 200L);
            }
        });
        // 添加js接口
        StudentSummaryJSInterface ssjsi = new StudentSummaryJSInterface(getActivity(), mTbsWeb, mHandler);
        ssjsi.setJSInterfaceName("AppKSBGInterface");
        mTbsWeb.addJavascriptInterface(ssjsi, "AppKSBGInterface");
        StudentSummaryJSInterface nativeApi = new StudentSummaryJSInterface(getActivity(), mTbsWeb, mHandler);
        nativeApi.setJSInterfaceName(JAVA_INTERFACE_NAME);
        mTbsWeb.addJavascriptInterface(nativeApi, JAVA_INTERFACE_NAME);
        // Without a login result nothing is loaded here.
        if (GlobalVariables.getLoginResult() != null) {
            onLaunchWebLoad();
        }
    }

    private void onLaunchWebLoad() {
        if (GlobalVariables.getLoginResult() != null) {
            String token = GlobalVariables.getToken();
            // Builds the query by plain concatenation onto mUrl, then shows the loading dialog;
            // onPageFinished or onReceivedError dismisses it.
            mTbsWeb.loadUrl(mUrl + "studentId=" + mStudentId + "&token=" + token + "&topicSetId=" + mTopicSetId
                    + "&examId=" + mExamId);
            showLoading("正在加载...");
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty text repeats the load, which again depends on a login result.
        if (v.getId() == R.id.topic_parse_empty) {
            onLaunchWebLoad();
        }
    }

    /**
     * Any existing dialog is dismissed first, so at most one is tracked; the dismiss listener is
     * attached before show.
     */
    private void showLoading(String text) {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
            mLoadingDialog = new LoadingDialog((Activity) mContext);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int type) {
                    // A dismiss of type TYPE_USER_CANCEL finishes the host activity, but only while the fragment
                    // is still attached.
                    if (type == LoadingDialog.TYPE_USER_CANCEL && getActivity() != null && !isDetached()) {
                        getActivity().finish();
                    }
                }
            });
            mLoadingDialog.show(text);
        }
    }

    /**
     * A second call finds the field null and does nothing, so both web client callbacks can call
     * it.
     */
    final void dismissLoading() {
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private static class MyHandler extends Handler {
        private final WeakReference<StudentSummaryFragment> mFragment;

        public MyHandler(StudentSummaryFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has been collected are dropped, and unknown
            // codes are ignored.
            if (mFragment.get() != null) {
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
    }
}
