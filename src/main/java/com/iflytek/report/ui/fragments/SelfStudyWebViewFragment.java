/*
 * Hosts a landscape web page in a TbsWebView, loading a URL taken from the fragment arguments with
 * the login token appended, and exposes two JavaScript bridge objects to that page. A loading
 * dialog appears as each page starts loading and closes when it finishes or fails. When the title
 * matches the homework answer details string, a floating image button requests high-error topic
 * images from the report service and passes their URLs to MicroRecordHandler, whose callback end()
 * closes the dialog. Dismissals from network callbacks go through uiDismissLoading, which posts
 * MSG_DISMISS_LOADING to a handler that holds the fragment only weakly.
 */
package com.iflytek.report.ui.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.HomeWorkInfo;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;
import com.iflytek.report.bridge.SelfStudyWebViewJSInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class SelfStudyWebViewFragment extends BaseFragment2 implements View.OnClickListener, MicroRecordHandler.CallBack {
    /**
     * Message code that MyHandler turns into dismissLoading(); uiDismissLoading posts it.
     */
    private static final int MSG_DISMISS_LOADING = 4;
    /**
     * The second bridge object is registered under this name, so page script reaches it as
     * window.NativeAPI.
     */
    private final String ANDROID_INTERFACE_NAME = "NativeAPI";
    private View mRootView;
    private TbsWebView mWebView;
    private Context mContext;
    private String mHomeWorkId;
    private String mClassId;
    private String mTopicSetId;
    private String mUrl = "";
    private String mTitle;
    private ImageView mWhitePanelImg;

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; a
     * message that arrives after the fragment is collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SelfStudyWebViewFragment> mFragment;

        public MyHandler(SelfStudyWebViewFragment fragment) {
            mFragment = new WeakReference<SelfStudyWebViewFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mFragment.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS_LOADING:
                    mFragment.get().dismissLoading();
                    break;
                default:
                    break;
            }
        }
    }

    private Handler mHandler;

    /**
     * Each page start records the URL and shows the loading dialog, and each finish or error
     * closes it. Because showLoading does nothing while a dialog exists, several starts in a row
     * (for example redirects) never stack dialogs.
     */
    WebViewClient client = new WebViewClient() {
        @Override
        // 返回false的情况下，在webview里面跳转页面，返回true不允许跳转
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebView.setPageUrl(url);
            super.onPageStarted(view, url, favicon);
            showLoading(getString(R.string.str_dialog_loading));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    public SelfStudyWebViewFragment() {

    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        mContext = getContext();
        initParams();
    }

    /**
     * Requires a non-null arguments bundle. "homeworkInfo" is optional; without it the three IDs
     * stay null and are passed to the image request as null. The token is appended with "&", so
     * the given URL must already carry a query: "page?a=1" becomes "page?a=1&token=T". A missing
     * "url" key becomes the text "null&token=T".
     */
    private void initParams() {
        Bundle bundle = getArguments();
        HomeWorkInfo info = (HomeWorkInfo) bundle.getSerializable("homeworkInfo");
        if (info != null) {
            mClassId = info.getClassId();
            mTopicSetId = info.getTopicPackageId();
            mHomeWorkId = info.getHomeWorkId();
        }
        mUrl = bundle.getString("url") + "&token=" + GlobalVariables.getToken();
        mTitle = bundle.getString("title");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. It is detached from any previous parent before
        // being returned, because a View that still has a parent cannot be added to another.
        if (mRootView == null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mRootView = inflater.inflate(R.layout.fragment_selfstudywebview, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null)
            parent.removeView(mRootView);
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
        if (null != mWebView) {
            mWebView.destroy();
        }
        com.iflytek.app.framework.utils.ActivityUtils.release(mContext);
    }

    @Override
    public void start() {
    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * The handler must exist before initWebView, because both bridge objects receive it.
     */
    private void initView() {
        mHandler = new MyHandler(this);

        mWebView = (TbsWebView) mRootView.findViewById(R.id.webview);
        initWebView();
        // The floating button is set up only when the title equals this resource string. Otherwise
        // mWhitePanelImg stays null, which is why uiDismissLoading checks it.
        if (TextUtils.equals(mTitle, mContext.getString(R.string.app_homework_answer_details_str))) { // 作业情况显示浮动按钮
            mWhitePanelImg = (ImageView) mRootView.findViewById(R.id.white_panel_img);
            mWhitePanelImg.setOnClickListener(this);
            mWhitePanelImg.setVisibility(View.VISIBLE);
            showDragPanelView();
        }
    }

    /**
     * The same bridge class is registered twice, and each instance is told the JavaScript name it
     * sits under. Both are added before loadUrl so the first page load can call them.
     */
    private void initWebView() {
        SelfStudyWebViewJSInterface js1 = new SelfStudyWebViewJSInterface(getActivity(), mWebView, mHandler);
        js1.setJSInterfaceName("AppKSBGInterface");
        mWebView.addJavascriptInterface(js1, "AppKSBGInterface");

        SelfStudyWebViewJSInterface js2 = new SelfStudyWebViewJSInterface(getActivity(), mWebView, mHandler);
        js2.setJSInterfaceName(ANDROID_INTERFACE_NAME);
        mWebView.addJavascriptInterface(js2, ANDROID_INTERFACE_NAME);

        // Alpha 0 makes the web view background fully transparent.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.setWebViewClient(client);
        mWebView.loadUrl(mUrl);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    private void showDragPanelView() {
        // On this channel the button is hidden again right after initView made it visible.
        if (AppInfo.isZhiKeChannel()) { // 智课不显示浮动按钮
            mWhitePanelImg.setVisibility(View.GONE);
        }
    }

    /**
     * end() only releases the loading state, re-enabling the button and posting the dismiss
     * message.
     */
    @Override
    public void end() {
        uiDismissLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.white_panel_img) {
            // The dialog stays open until a failure path calls uiDismissLoading or the record
            // handler finishes and end() runs.
            showLoading(getString(R.string.app_report_picture_loading_prompt_str));
            reqSheetImg();
        }
    }

    /**
     * The response must be a JSON string with an "imgs" array; {"imgs":["a","b"]} yields urls
     * ["a","b"]. A missing or empty array, bad JSON or a non-String param (its ClassCastException
     * is caught) shows the failure toast. A null param closes the dialog without a toast.
     */
    private void reqSheetImg() {
        ReportManager.getInstance().getReportService().getHighErrorTopics(mContext, mTopicSetId, mClassId, mHomeWorkId,
                new BaseResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(Object param) {
                        if (null != param) {
                            try {
                                String jsonStr = (String) param;
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                JSONArray imgsArray = jsonObject.optJSONArray("imgs");
                                if (null != imgsArray && imgsArray.length() > 0) {
                                    String[] urls = new String[imgsArray.length()];
                                    for (int i = 0; i < imgsArray.length(); i++) {
                                        urls[i] = imgsArray.optString(i);
                                    }
                                     // The callback is set before startRecord so that completion
                                     // can reach end() on this fragment.
                                     MicroRecordHandler.getInstance().setCallBack(SelfStudyWebViewFragment.this);
                                     MicroRecordHandler.getInstance().startRecord(getContext(), urls);
                                } else {
                                    CustomToast.showLong(mContext, mContext.getString(R.string.app_report_white_get_picture_fail_prompt));
                                    uiDismissLoading();
                                }
                            } catch (Exception e) {
                                CustomToast.showLong(mContext, mContext.getString(R.string.app_report_white_get_picture_fail_prompt));
                                uiDismissLoading();
                            }
                        } else {
                            uiDismissLoading();
                        }
                    }

                    @Override
                    public void onFailed(int errcode, String errstring) {
                        uiDismissLoading();
                        // The error text is toasted only when it is non-empty; the dialog is
                        // closed either way.
                        if (!TextUtils.isEmpty(errstring)) {
                            CustomToast.showLong(getContext(), errstring);
                        }
                    }
                });
    }

    /**
     * At most one dialog at a time; null means none is showing.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Does nothing while a dialog exists, so the message of an open dialog is never replaced.
     */
    final void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getContext());
            mLoadingDialog.show(msg, false);
        }
    }

    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Posts the dismissal to mHandler instead of dismissing directly, so the dialog is closed on
     * the handler's thread.
     */
    final void uiDismissLoading() {
        if (mWhitePanelImg != null) {
            mWhitePanelImg.setEnabled(true);
        }
        mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
    }
}
