/*
 * Shows a self-study practice page in a WebView and, on one details page, offers a button that
 * fetches error-topic images and hands them to MicroRecordHandler. onCreateActivity reads the
 * launch extras, appends the login token to the URL, builds the views, configures the WebView with
 * the "NativeAPI" JavaScript bridge and loads the page. The WebViewClient and the button flow
 * share one loading dialog through showLoading and dismissLoading. Recording callbacks and request
 * failures close that dialog through uiDismissLoading, which posts to MyHandler.
 */
package com.iflytek.report.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.OldHeadView;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.report.R;
import com.iflytek.report.api2.ReportManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 个性化练习详情
 */
public class SelfStudyWebViewActivity extends BaseActivity implements View.OnClickListener, MicroRecordHandler.CallBack {

    /**
     * Intent extra keys. The last three are set only by the six-argument launch and are passed to
     * the high-error-topics request in reqSheetImg.
     */
    public static final String SELFSTUDY_URL = "url";
    public static final String SELFSTUDY_TITLE = "title";
    public static final String CLASS_ID = "classId";
    public static final String TOPICSET_ID = "topicSetId";
    public static final String HOMEWORK_ID = "homeworkId";

    private OldHeadView mHeadView;
    private WebViewEx mWebView;
    private final String ANDROID_INTERFACE_NAME = "NativeAPI";
    private String mUrl = "";
    private String mTitle;
    private String mTopicSetId;
    private String mClassId;
    private String mHomeWorkId;

    private LoadingDialog mLoadingDialog;
    private ImageView mWhitePanelImg;

    /**
     * Starts the page without class, topic-set or homework ids, so mClassId, mTopicSetId and
     * mHomeWorkId stay null after onCreateActivity.
     */
    public static void launch(Context context, String url, String title) {
        if (context != null) {
            Intent mIntent = new Intent(context, SelfStudyWebViewActivity.class);
            mIntent.putExtra(SELFSTUDY_URL, url);
            mIntent.putExtra(SELFSTUDY_TITLE, title);
            context.startActivity(mIntent);
        }
    }

    public static void launch(Context context, String url, String title, String classId, String topicSetId,
                              String homeworkId) {
        if (context != null) {
            Intent mIntent = new Intent(context, SelfStudyWebViewActivity.class);
            mIntent.putExtra(SELFSTUDY_URL, url);
            mIntent.putExtra(SELFSTUDY_TITLE, title);
            mIntent.putExtra(CLASS_ID, classId);
            mIntent.putExtra(TOPICSET_ID, topicSetId);
            mIntent.putExtra(HOMEWORK_ID, homeworkId);
            context.startActivity(mIntent);
        }
    }

    /**
     * Must run after mTitle is read, because both the header title and the white-panel button
     * depend on it.
     */
    private void initViews(View contentView) {
        mWebView = (WebViewEx) contentView.findViewById(R.id.webview);
        mHeadView = (OldHeadView) contentView.findViewById(R.id.head_view);
        if (!TextUtils.isEmpty(mTitle)) {
            mHeadView.setTitle(mTitle);
        } else {
            mHeadView.setTitle("个性化练习");
        }
        mHeadView.setRightViewVisibility(View.GONE);
        mHeadView.setHeadListener(new OldHeadView.HeadListener() {

            @Override
            public void onRightViewClick(View tv, View dropmenu) {
            }

            @Override
            public void onLeftViewClick() {
                finish();
            }

        });

        // The white-panel button is shown only when the title equals this string resource. Its
        // clicks go to onClick.
        if (TextUtils.equals(mTitle, mContext.getString(R.string.app_homework_answer_details_str))) {
            mWhitePanelImg = (ImageView) contentView.findViewById(R.id.white_panel_img);
            mWhitePanelImg.setOnClickListener(this);
            mWhitePanelImg.setVisibility(View.VISIBLE);

            showDragPanelView();

        }

    }

    /**
     * On the ZhiKe channel this hides the button right after initViews made it visible, so there
     * it never appears.
     */
    private void showDragPanelView() {
        if (AppInfo.isZhiKeChannel()) {// 知课渠道隐藏白板按钮
            mWhitePanelImg.setVisibility(View.GONE);
        }
    }


    /**
     * Each page start shows the loading dialog, and a finish or an error dismisses it. showLoading
     * creates a dialog only when none exists, so several onPageStarted calls, as with redirects,
     * still leave a single dialog, closed by the first finish.
     */
    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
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

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The content is inflated once. On the ZhiKe channel it is placed inside the base class's
        // tool view, otherwise it becomes the content view directly. In both cases initViews looks
        // its children up in this view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_selfstudywebview, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.zk_report_activity);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(contentView);
        } else {
            setContentView(contentView);
        }
        // The token is joined with "&", so the passed URL is expected to already carry a query
        // string. For example, "...page?id=7" becomes "...page?id=7&token=T".
        mUrl = getIntent().getStringExtra(SELFSTUDY_URL) + "&token=" + GlobalVariables.getToken();
        mTitle = getIntent().getStringExtra(SELFSTUDY_TITLE);

        mClassId = getIntent().getStringExtra(CLASS_ID);
        mTopicSetId = getIntent().getStringExtra(TOPICSET_ID);
        mHomeWorkId = getIntent().getStringExtra(HOMEWORK_ID);

        // Created here on the UI thread, so it is bound to the main looper. It must exist before
        // any uiDismissLoading call, since that method posts to it.
        mHandler = new MyHandler(this);

        initViews(contentView);

        WebSettings settings = mWebView.getSettings();
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        // The bridge is registered before loadUrl so the first page can already call it.
        mWebView.addJavascriptInterface(this, ANDROID_INTERFACE_NAME);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.hideZoomControls();
        mWebView.getSettings().setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes of app cache. The app cache and the database storage
        // below share the application cache directory.
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);

        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(appCachePath);
        mWebView.setWebViewClient(client);

        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    /**
     * Clears the singleton MicroRecordHandler's callback so it stops referring to this destroyed
     * activity.
     */
    @Override
    public void onDestroyActivity() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        ActivityUtils.release(this);
        MicroRecordHandler.getInstance().clearCallBack();
    }

    /**
     * Called from page JavaScript through NativeAPI. It closes this page.
     */
    @JavascriptInterface
    public void assignHomework() {
        finish();
    }

    /**
     * Opens ZZWBackWebViewActivity with the title and URL the page supplies.
     */
    @JavascriptInterface
    public void commonSetTitleAndBackJS(String title, String url) {
        ZZWBackWebViewActivity.start(mContext, title, url);
    }

    /**
     * Sends message code 105 to ReportActivity through AppEngine2. What happens next is up to that
     * class's message handling.
     */
    @JavascriptInterface
    public void refreshZZW() {
        Message msg = Message.obtain();
        msg.what = 105;
        AppEngine2.getInstance().dispatchMessageToClass(ReportActivity.class, msg);
    }

    @Override
    public String getClassName() {
        return "online.homework.SelfStudyWebViewActivity";
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    private Handler mHandler;

    @Override
    public void start() {
    }

    /**
     * Recording-finished callback from MicroRecordHandler. It re-enables the button and closes the
     * loading dialog; start() does nothing.
     */
    @Override
    public void end() {
        uiDismissLoading();
    }

    /**
     * The dialog opened here stays up until uiDismissLoading runs, either on a request failure or
     * when recording ends.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.white_panel_img) {
            showLoading(getString(R.string.app_report_picture_loading_prompt_str));
            reqSheetImg();
        }
    }

    /**
     * Expects a JSON string with an "imgs" array. For example, {"imgs":["a.png","b.png"]} yields a
     * two-element urls array passed to startRecord. The callback is registered before startRecord
     * so end() reaches this activity. A missing or empty array, or a parse or cast exception,
     * shows a toast and closes the dialog instead.
     */
    private void reqSheetImg() {
        ReportManager.getInstance().getReportService().getHighErrorTopics(mContext, mTopicSetId, mClassId,
                mHomeWorkId,
                new BaseResponseHandler.CommonHandler() {

                    @Override
                    public void onSuccess(Object obj) {
                        if (obj != null) {
                            try {
                                String result = (String) obj;
                                JSONObject json = new JSONObject(result);
                                JSONArray array = json.optJSONArray("imgs");
                                if (array != null && array.length() > 0) {
                                    String urls[] = new String[array.length()];
                                    for (int i = 0; i < array.length(); i++) {
                                        urls[i] = array.optString(i);
                                    }
                                    MicroRecordHandler.getInstance().setCallBack(SelfStudyWebViewActivity.this);
                                    MicroRecordHandler.getInstance().startRecord(SelfStudyWebViewActivity.this, urls);
                                } else {
                                    CustomToast.showLong(SelfStudyWebViewActivity.this, getString(R.string.app_report_white_get_picture_fail_prompt));
                                    uiDismissLoading();
                                }
                            } catch (Exception e) {
                                CustomToast.showLong(SelfStudyWebViewActivity.this, getString(R.string.app_report_white_get_picture_fail_prompt));
                                uiDismissLoading();
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errCode, String errMsg) {
                        uiDismissLoading();
                        if (!TextUtils.isEmpty(errMsg)) {
                            CustomToast.showLong(SelfStudyWebViewActivity.this, errMsg);
                        }
                    }
                });
    }

    /**
     * A dialog is created only when none is open, and the text applies only at creation. A later
     * call with different text is ignored until dismissLoading clears the field.
     */
    final void showLoading(String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.show(text, false);
        }
    }

    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep a finished activity alive. Messages
     * arriving after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SelfStudyWebViewActivity> mActivity;

        public MyHandler(SelfStudyWebViewActivity activity) {
            mActivity = new WeakReference<SelfStudyWebViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case MSG_DISMISS_LOADING:
                        mActivity.get().dismissLoading();
                        break;


                    default:
                        break;
                }
            }
        }
    }

    /**
     * Message code used only between uiDismissLoading and MyHandler.
     */
    private static final int MSG_DISMISS_LOADING = 4;

    /**
     * Posts the dismissal rather than calling dismissLoading directly, so the dialog is closed on
     * the main thread even when this is called from a callback.
     */
    final void uiDismissLoading() {
        if (mWhitePanelImg != null) {
            mWhitePanelImg.setEnabled(true);
        }
        mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
    }
}
