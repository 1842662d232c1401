/*
 * Shows an exam overview report as a web page inside an embedded web view and connects that page
 * to native screens. On creation it reads school-report extras from the host intent, then builds
 * the view once and, if a user is logged in, calls refresh. Refresh first asks the report service
 * whether the new report pages are open for the exam, then load builds the page URL from that
 * answer and the subject code. The page, its loading dialog and the empty-state prompt are driven
 * through mNeedUpdate and messages posted to mHandler by the web view client and two JavaScript
 * bridge objects.
 */
package com.iflytek.report.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.DataCallback;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.ExceptionalSituationPromptView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.bridge.AcademicOverviewJSInterface;
import com.iflytek.report.bridge.ReportBaseInterface;
import com.iflytek.report.model.entity.OpenNewReport;
import com.iflytek.report.ui.activities.ReportActivity;
import com.iflytek.report.ui.activities.SchoolReportWebActivity;
import com.iflytek.report.ui.activities.UserSheetActivity;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：学业概览页
 */
public class AcademicOverviewFragment extends BaseReportFragment implements View.OnClickListener {

    /**
     * Returned by getClassName as this fragment's identifier.
     */
    private static String tag = "report.AcademicOverviewFragment ";

    private ImageView mShcoolReportImg;

    private final String JAVA_INTERFACE_NAME = "NativeAPI";
    private final String DIALOG_LOCKER = "dialogLocker";
    /**
     * Stays empty until load runs; while empty, isReportPageUrl returns false, so every link the
     * page opens goes to an external app.
     */
    private String mUrl = "";
    private View mRootView = null;
    private Context mContext;
    private boolean mIsDisplaySch = false;//是否展示学校报告图标
    private String mSchoolUrl = "";//学校报告链接

    TbsWebView mTbsWebView;
    ExceptionalSituationPromptView mPromptView;
    LoadingDialog mLoadingDialog;
    boolean mNeedUpdate = false;
    /**
     * True only after the service call succeeds; on an error it stays false, so the next refresh
     * asks the service again.
     */
    boolean fetchOpenNewReport = false;
    boolean hasOpenNewReport = false;

    /**
     * Opens the answer-sheet screen from a bridge Bundle holding comma-separated names and ids
     * plus a start index. Both lists must be non-empty, the same length, and the index below that
     * length; otherwise nothing happens. Example: names "A,B", ids "11,12", index "1" opens the
     * sheet at position 1 with both lists; ids "11,12,13" would return early. String.split drops
     * trailing empty items, so "A,B," counts as two names.
     */
    private void checkSheet(Bundle info) {

        String namesText = info.getString("names");
        String idsText = info.getString("ids");
        String indexText = info.getString("index");

        if (TextUtils.isEmpty(namesText) || TextUtils.isEmpty(idsText) || TextUtils.isEmpty(indexText)) {
            return;
        }

        String[] names = namesText.split(",");
        String[] ids = idsText.split(",");

        if (names.length <= 0 || ids.length <= 0 || names.length != ids.length
                || Integer.parseInt(indexText) >= ids.length) {
            return;
        } else {

            ArrayList<String> idArray = new ArrayList<>();
            ArrayList<String> nameArray = new ArrayList<>();
            for (int loop = 0; loop < names.length; ++loop) {

                idArray.add(ids[loop]);
                nameArray.add(names[loop]);
            }

            UserSheetActivity.launchAtPosition(mContext, Integer.parseInt(indexText), nameArray, idArray, mTopicSetId);
        }
    }

    /**
     * Posted as MSG_EMPTY_RESULT after a load error; hides the page and shows a prompt whose
     * button reloads.
     */
    private void onDisplayEmpty() {

        mTbsWebView.setVisibility(View.GONE);
        mPromptView.showWithButton(getString(R.string.report_no_network_prompt)
                , R.drawable.excepion_network_error, getString(R.string.report_refresh_btn_str));
    }

    private void onDisplayData() {

        mPromptView.hide();
        mTbsWebView.setVisibility(View.VISIBLE);
    }


    /**
     * Receives navigation, load and error callbacks from the web view; the callbacks post to
     * mHandler instead of changing the prompt view directly.
     */
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading");
            // Same-host http or https links stay in the web view; any other non-empty URL is
            // handed to the system as ACTION_VIEW. Returning true in every case means the web view
            // never follows a link by itself.
            if (isReportPageUrl(url)) {
                if (mTbsWebView != null) {
                    mTbsWebView.loadUrl(url);
                }
            } else if (mContext != null && !TextUtils.isEmpty(url)) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.w("WebViewClient", "no activity for url");
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            mTbsWebView.setPageUrl(url);
            super.onPageStarted(webView, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            // mNeedUpdate marks a reload started by the prompt button or a deferred load; only
            // then is the page made visible again, 100 ms after it finishes, and the flag is
            // cleared so later page loads do not repeat it.
            if (mNeedUpdate) {
                mNeedUpdate = false;
                mHandler.sendEmptyMessageDelayed(MSG_LODA_DATA_RESULT, 100);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            dismissLoading();
            // Clearing the flag stops a later onPageFinished for the failed load from hiding the
            // error prompt again.
            mNeedUpdate = false;
            mHandler.sendEmptyMessageDelayed(MSG_EMPTY_RESULT, 100);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }
    };


    private boolean isReportPageUrl(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        String baseHost = Uri.parse(mUrl).getHost();
        String scheme = target.getScheme();
        return baseHost != null && baseHost.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

        initParams();
    }

    /**
     * Reads the extras that decide whether the school report icon is shown and which URL it opens.
     */
    private void initParams() {

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            mIsDisplaySch = intent.getBooleanExtra("isSchoolPublic", false);
            mSchoolUrl = intent.getStringExtra("schoolUrl");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept across view recreation, so initView and initWebView run only once
        // per fragment instance.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.report_common_tbswebview, container, false);

            initView();
            //初始化webView
            initWebView();
        }

        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A cached view may still be attached to its previous container; it has to be removed
        // before it can be returned and added again.
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }


    @Override
    public void onFragmentResume() {

        // Set by MSG_UPDATE, by a deferred load or by the prompt button; when set, the page is
        // reloaded on resume.
        if (mNeedUpdate) {
            onLaunchWebLoad();
            dismissLoading();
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

        // Destroys the web view; this happens in the fragment's destroy step, because the view
        // itself is reused across view recreation.
        if (mTbsWebView != null) {

            mTbsWebView.destroy();
        }
        com.iflytek.app.framework.utils.ActivityUtils.release(mContext);
    }


    @Override
    public String getClassName() {
        return tag;
    }

    /**
     * 初始化view
     */
    private void initView() {

        mTbsWebView = (TbsWebView) mRootView.findViewById(R.id.webview);
        mPromptView = (ExceptionalSituationPromptView) mRootView.findViewById(R.id.prompt_view);
        // The retry button also sets mNeedUpdate so the finished reload shows the web view again.
        mPromptView.attachPromptView(true);
        mPromptView.setOnPromptClickListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {

                mPromptView.hide();
                mNeedUpdate = true;
                onLaunchWebLoad();
            }
        });

        mShcoolReportImg = (ImageView) mRootView.findViewById(R.id.school_report_img);
        // The icon appears only when the intent asked for it and the channel check in AppInfo
        // passes; otherwise it stays hidden and gets no click listener.
        if (mIsDisplaySch && AppInfo.isZhiKeChannel()) {
            mShcoolReportImg.setVisibility(View.VISIBLE);
            mShcoolReportImg.setOnClickListener(this);
        }
        // Must run before initWebView, because refresh can reach onLaunchWebLoad and showLoading,
        // which both use mContext; showLoading also casts it to Activity.
        mContext = mRootView.getContext();
    }

    /**
     * 初始化webView数据
     */
    private void initWebView() {

        // Two bridge objects are registered under two names so the page can call either name; both
        // post to the same mHandler, which is why MyHandler accepts ReportBaseInterface message
        // codes as well as its own.
        AcademicOverviewJSInterface appJsInterface = new AcademicOverviewJSInterface(getContext(), mTbsWebView, mHandler);
        appJsInterface.setJSInterfaceName("AppKSBGInterface");
        mTbsWebView.addJavascriptInterface(appJsInterface, "AppKSBGInterface");

        AcademicOverviewJSInterface jsInterface = new AcademicOverviewJSInterface(getContext(), mTbsWebView, mHandler);
        jsInterface.setJSInterfaceName(JAVA_INTERFACE_NAME);
        mTbsWebView.addJavascriptInterface(jsInterface, JAVA_INTERFACE_NAME);

        // Clearing the cache and disabling it makes each load fetch the report again.
        mTbsWebView.clearCache(true);
        mTbsWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 不显示右侧滚动条
        mTbsWebView.setHorizontalScrollBarEnabled(false);
        mTbsWebView.setVerticalScrollBarEnabled(false);

        mTbsWebView.setWebViewClient(mWvc);

        // Without a login result the page is not loaded here; it waits for a later refresh.
        if (null != GlobalVariables.getLoginResult()) {
            refresh(true);
        }
    }

    /**
     * Shows the loading dialog, sends an analytics event with the exam id, then loads mUrl; the
     * dialog is closed in onPageFinished or onReceivedError. The event code depends on whether the
     * subject code is "0".
     */
    final void onLaunchWebLoad() {

        showLoading(mContext.getString(R.string.str_dialog_loading));

        if (TextUtils.equals(mSubjectCode, "0")) {

            Map<String, String> map = new HashMap<String, String>();
            map.put("examId", mExamId);
            LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1018", map);
        } else {

            Map<String, String> map = new HashMap<String, String>();
            map.put("examId", mExamId);
            LogInfoClient.getInstance().report(LogModule.Module.REPORT.name, "1002", map);
        }
        mTbsWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.school_report_img) {
            if (!TextUtils.isEmpty(mSchoolUrl)) {

                SchoolReportWebActivity.start(mContext, mSchoolUrl, getString(R.string.report_school_report_title_str), mExamId);
            } else {

                CustomToast.showLong(mContext, getString(R.string.report_exception));
            }
        }
    }

    @Override
    public void refresh(boolean isImmediately) {
        // The service is queried only until one query succeeds; later refreshes skip it and reuse
        // the stored hasOpenNewReport.
        if (!fetchOpenNewReport) {
            fetchHasOpenNewReport(isImmediately);
        } else {
            load(isImmediately);
        }
    }

    final void load(boolean isImmediately) {
        // Four base pages are chosen by two tests: hasOpenNewReport picks the newer or the older
        // page set, and a subject code of "0" picks the multi-subject page over the single-subject
        // one. The query string with token, exam, class and subject is then appended to whichever
        // base was chosen.
        mUrl = (hasOpenNewReport
                ? TextUtils.equals("0", mSubjectCode)
                ? "https://www.report-portal.example/appTeachSupervision/#/class_report/muliAcademicPad?"
                : "https://www.report-portal.example/appTeachSupervision/#/class_report/singleAcademicPad?"
                : TextUtils.equals("0", mSubjectCode)
                ? "http://app.report-portal.example/apparchive/class/getAllSubjectExamOverview?"
                : "http://app.report-portal.example/apparchive/class/getClassExamOverview?") +
                "token=" + GlobalVariables.getToken() +
                "&examId=" + mExamId +
                "&classId=" + mClassId +
                "&subjectCode=" + mSubjectCode;

        // 日志中隐藏token
        Logger.debug(AcademicOverviewFragment.class.getSimpleName(), "url:" + mUrl.replaceAll("token=[^&]*", "token=***"));

        // When not immediate, only the URL is stored and the flag is set; onFragmentResume
        // performs the actual load.
        if (isImmediately) {
            onLaunchWebLoad();
        } else {
            mNeedUpdate = true;
        }
    }

    private void fetchHasOpenNewReport(final boolean isImmediately) {
        ReportManager.getInstance().getReportService().hasOpenNewReport(mExamId, new DataCallback<OpenNewReport>(getContext()) {
            @Override
            public void onData(OpenNewReport dataBean) {
                fetchOpenNewReport = true;
                // Once fetched, the flag is reused by every later refresh of this fragment
                // instance.
                hasOpenNewReport = dataBean.isHasOpenNewReport();
                load(isImmediately);
            }

            @Override
            public void onError(int error, String msg) {
                fetchOpenNewReport = false;
                hasOpenNewReport = false;
                // After an error the older page set is loaded, and the service is asked again on
                // the next refresh.
                load(isImmediately);
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////////////////

    public static final int MSG_TOKEN_RESULT = 1;
    /**
     * The codes are consecutive from MSG_TOKEN_RESULT = 1, so MSG_EMPTY_RESULT is 2 and
     * MSG_CHECK_SHEET ends at 8.
     */
    public static final int MSG_EMPTY_RESULT = MSG_TOKEN_RESULT + 1;
    public static final int MSG_LODA_DATA_RESULT = MSG_EMPTY_RESULT + 1;

    public static final int MSG_UPDATE = MSG_LODA_DATA_RESULT + 1;

    public static final int MSG_SWITCH_TAB = MSG_UPDATE + 1;
    public static final int MSG_SHOW_LOADING = MSG_SWITCH_TAB + 1;
    public static final int MSG_DISMISS_LOADING = MSG_SHOW_LOADING + 1;

    public static final int MSG_CHECK_SHEET = MSG_DISMISS_LOADING + 1;

    final Handler mHandler = new MyHandler(this);

    /**
     * Holds the fragment weakly so delayed messages do not keep it alive; a message that arrives
     * after the fragment is collected is ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<AcademicOverviewFragment> mFragment;

        public MyHandler(AcademicOverviewFragment fragment) {

            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (mFragment.get() != null) {

                switch (msg.what) {

                    case MSG_LODA_DATA_RESULT:

                        mFragment.get().onDisplayData();
                        break;

                    case MSG_EMPTY_RESULT:
                        mFragment.get().onDisplayEmpty();
                        break;

                    case MSG_SWITCH_TAB: {

                        // Tab switching is not done here; it is forwarded as a message to
                        // ReportActivity through AppEngine2.
                        Message message = Message.obtain();
                        message.what = 1016;
                        AppEngine2.getInstance().dispatchMessageToClass(ReportActivity.class, message);
                    }
                    break;

                    case ReportBaseInterface.MSG_SHOW_LOADING:
                    case MSG_SHOW_LOADING:
                        mFragment.get().showLoading((String) msg.obj);
                        break;

                    case ReportBaseInterface.MSG_DISMISS_LOADING:
                    case MSG_DISMISS_LOADING:
                        mFragment.get().dismissLoading();
                        break;

                    case MSG_CHECK_SHEET:
                        if (msg != null && msg.obj instanceof Bundle) {
                            mFragment.get().checkSheet((Bundle) msg.obj);
                        }
                        break;


                }
            }
        }

    }

    /**
     * MSG_UPDATE only marks the page as stale so the next resume reloads it; returning false
     * reports the message as not consumed.
     */
    @Override
    public boolean onMessage(Message msg) {

        switch (msg.what) {

            case MSG_UPDATE:
                mNeedUpdate = true;
                break;
        }
        return false;
    }

    private void uiShowLoading(String msg) {

        Message message = Message.obtain();
        message.what = MSG_SHOW_LOADING;
        message.obj = msg;
        mHandler.sendMessageDelayed(message, 0);
    }

    //显示动画
    private void showLoading(String msg) {

        // The lock string is the same object for all instances, so dialog creation and dismissal
        // are serialized across these fragments.
        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new LoadingDialog((Activity) mContext);
            }

            // The listener is replaced on each call; a dismissal by user cancel finishes the host
            // activity unless the fragment has no activity or is detached.
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int reason) {
                    if (reason != LoadingDialog.TYPE_USER_CANCEL || AcademicOverviewFragment.this.getActivity() == null || AcademicOverviewFragment.this.isDetached()) {
                        return;
                    }
                    AcademicOverviewFragment.this.getActivity().finish();
                }
            });
            mLoadingDialog.show((CharSequence) msg);
        }
    }

    /**
     * 隐藏动画
     */
    final void dismissLoading() {

        synchronized (DIALOG_LOCKER) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                // Dropping the reference makes the next showLoading build a new dialog.
                mLoadingDialog = null;
            }
        }
    }
}
