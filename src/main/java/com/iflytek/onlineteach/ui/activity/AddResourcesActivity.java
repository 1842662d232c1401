/*
 * Hosts a web page for choosing extra resources to attach to a question. The caller's question,
 * set and class ids and a size travel in the page URL. launch starts the screen for a result;
 * onCreateActivity reads the extras, builds the URL, wires the views and loads the page. The page
 * answers through a JavaScript bridge that posts to mHandler, which dismisses the loading dialog,
 * shows the empty-resources view, or closes the screen after a successful add. The two tabs reload
 * the same URL with a different requestFrom value.
 */
package com.iflytek.onlineteach.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.bridge.OnlineTeachJSInterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * 拓展资源
 */
public class AddResourcesActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Message code MyHandler handles by closing the screen once the page reports the resources
     * were added.
     */
    public static final int MSG_ADD_SUCCESS = 1;
    /**
     * Name under which the bridge object is exposed to the page's JavaScript, so the page must
     * call it by this name.
     */
    public static final String ADDRESOURCE_INTERFACE_NAME = "AppInterface";

    private TbsWebView mWebView;
    private View mBtnBack;
    private TextView mTvPageNum;
    private TextView mTvCommend;
    private TextView mTvCollection;
    private LinearLayout mNoResource;

    private String mUrl = "";
    /**
     * Non-null only while a loading dialog is showing, because showLoading and dismissLoading keep
     * it that way.
     */
    private LoadingDialog mLoadingDialog;


    /* 上一个页面 试题id 试卷id  班级id  */
    public static final String SOURCETOPICID = "sourceTopicId";
    public static final String TOPICSETID = "topicSetId";
    public static final String CLASSID = "classId";
    public static final String TOPICIDLIST = "topicIdList";
    private String mSourceTopicId;
    private String mTopicSetId;
    private String mClassId;
    private String mTopicIdList;

    Context mContext;
    String mRequestFrom;

    /* size */
    public static final String SIZE = "size";
    /**
     * Holds -1 when the launching intent carries no size extra.
     */
    int mSize;

    /**
     * The context must be an Activity because it is cast to start the screen for a result with
     * request code 5; any other context throws ClassCastException.
     */
    public static void launch(Context context, String sourceTopicId, String topicSetId, String classId,
                              String TopicIdList, int size) {
        Intent intent = new Intent(context, AddResourcesActivity.class);
        intent.putExtra(SOURCETOPICID, sourceTopicId);
        intent.putExtra(TOPICSETID, topicSetId);
        intent.putExtra(CLASSID, classId);
        intent.putExtra(TOPICIDLIST, TopicIdList);
        intent.putExtra(SIZE, size);
        ((Activity) context).startActivityForResult(intent, 5);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.onlineteach_activity_addresources, null);
        // For the channel checked here, the inflated page goes inside a tool view instead of
        // becoming the content view directly.
        if (AppInfo.isZhiKeChannel()) {
            // 知课渠道，需要额外添加工具条
            setContentView(R.layout.activity_zk);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }

        mContext = this;
        mSourceTopicId = getIntent().getStringExtra(SOURCETOPICID);
        mTopicSetId = getIntent().getStringExtra(TOPICSETID);
        mClassId = getIntent().getStringExtra(CLASSID);
        mTopicIdList = getIntent().getStringExtra(TOPICIDLIST);
        mSize = getIntent().getIntExtra(SIZE, -1);

        // Starts on the default tab, matching the changeCommend styling applied in findView.
        mRequestFrom = "defualt";
        mUrl = constructUrl();
        findView();
        init();
    }

    /**
     * Joins the token and the extras read in onCreateActivity, so a missing id appears as null and
     * a missing size as -1. mRequestFrom must be set before each call because it selects which
     * tab's list the page shows.
     */
    String constructUrl() {
        return "https://app.example/teachingapp/home/addResource/?token=" + GlobalVariables.getToken()
                + "&sourceTopicId=" + mSourceTopicId + "&topicSetId=" + mTopicSetId + "&classId=" + mClassId
                + "&topicIdList=" + mTopicIdList + "&size=" + mSize + "&requestFrom=" + mRequestFrom;
    }

    private void findView() {
        mWebView = (TbsWebView) findViewById(R.id.expand_resources_webView);
        mBtnBack = findViewById(R.id.btn_back);
        mTvPageNum = (TextView) findViewById(R.id.tv_page_num);
        mTvCommend = (TextView) findViewById(R.id.tv_commend);
        mTvCollection = (TextView) findViewById(R.id.tv_collection);
        mNoResource = (LinearLayout) findViewById(R.id.ll_no_resource);

        // This view serves as the done button, and clicking it asks the page to finish the
        // selection.
        mTvPageNum.setText("完成");
        mTvPageNum.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        mTvCommend.setOnClickListener(this);
        mTvCollection.setOnClickListener(this);
        changeCommend();
    }

    /**
     * Styles the recommended tab as selected and the favorites tab as unselected; changeCollection
     * does the reverse.
     */
    private void changeCommend() {
        mTvCommend.setTextColor(Color.parseColor("#ffffff"));
        mTvCollection.setTextColor(Color.parseColor("#212426"));

        mTvCommend.setBackgroundResource(R.drawable.bg_appeal_title_shape_left_h);
        mTvCollection.setBackgroundResource(R.drawable.bg_appeal_title_shape_nochoose_right_h);
    }

    private void changeCollection() {
        mTvCommend.setTextColor(Color.parseColor("#212426"));
        mTvCollection.setTextColor(Color.parseColor("#ffffff"));

        mTvCommend.setBackgroundResource(R.drawable.bg_appeal_title_shape_nochoose_left_h);
        mTvCollection.setBackgroundResource(R.drawable.bg_appeal_title_shape_right_h);

    }

    private void init() {
        // mHandler is already built by its field initializer when this runs, so the bridge can
        // post load, empty and success messages back.
        OnlineTeachJSInterface otjsi = new OnlineTeachJSInterface(this, mWebView, mHandler);
        mWebView.addJavascriptInterface(otjsi, ADDRESOURCE_INTERFACE_NAME);
        // A transparent background lets the layout behind show through before the page draws.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.initZoomControls();
        mWebView.setWebViewClient(mWvc);
        mWebView.loadUrl(mUrl);
    }

    /*
    * 加载完成
    */
    private void loadFinished() {
        dismissLoading();
    }

    final void showLoading(String msg) {
        // Creates and shows a dialog only when none is showing, so repeated page starts do not
        // stack dialogs.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int reason) {
                    // A dismissal reported with reason 2 also closes the activity, while other
                    // reasons only close the dialog.
                    if (reason == 2 && mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });
            mLoadingDialog.showWithTimeout(msg);
        }
    }

    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field lets the next showLoading create and show a fresh dialog.
            mLoadingDialog = null;
        }
    }

    WebViewClient mWvc = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is dismissed by the page's load-finished message through mHandler or by
            // onReceivedError, not by onPageFinished.
            showLoading("加载中……");
            super.onPageStarted(view, url, favicon);
        }

        @SuppressLint("NewApi")
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Without this, a failed load leaves the dialog open, because the page never sends its
            // load-finished message.
            dismissLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public String getClassName() {
        // Supplies no class name to the base class.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.tv_page_num) {
            if (mWebView != null) {
                // Asks the page to complete the selection. The button stays disabled until
                // addSuccess re-enables it, which blocks repeat submissions.
                mWebView.loadUrl(String.format("javascript:window.completeChoose()"));
                mTvPageNum.setEnabled(false);
            }
        } else if (id == R.id.tv_commend) {
            changeCommend();
            // 1.默认
            mRequestFrom = "defualt";
            // Rebuilding the URL picks up the new requestFrom. Visibility is reset because
            // showEmptyPage may have hidden the web view for the other tab.
            mUrl = constructUrl();
            mWebView.setVisibility(View.VISIBLE);
            mNoResource.setVisibility(View.GONE);
            mWebView.loadUrl(mUrl);
        } else if (id == R.id.tv_collection) {
            // 2.收藏
            mRequestFrom = "favorites";
            // Same reload as the default tab, but the URL now asks for the favorites list.
            mUrl = constructUrl();
            mWebView.setVisibility(View.VISIBLE);
            mNoResource.setVisibility(View.GONE);
            mWebView.loadUrl(mUrl);
            changeCollection();
        }
    }


    /**
     * Runs when the bridge reports success: it re-enables the done button and leaves through
     * onBackPressed.
     */
    private void addSuccess() {
        mTvPageNum.setEnabled(true);
        onBackPressed();
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a finished activity alive;
     * messages that arrive after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AddResourcesActivity> mAc;

        public MyHandler(AddResourcesActivity ac) {
            mAc = new WeakReference<AddResourcesActivity>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mAc.get() != null) {
                // Message codes not listed here are ignored.
                switch (msg.what) {
                    case OnlineTeachJSInterface.MSG_LOAD_FINISHED:
                        mAc.get().loadFinished();
                        break;
                    case MSG_ADD_SUCCESS:
                        mAc.get().addSuccess();
                        break;
                    case OnlineTeachJSInterface.MSG_SHOW_EMPTY_PAGE:
                        mAc.get().showEmptyPage();
                        break;
                }
            }
        }
    }

    private final Handler mHandler = new MyHandler(this);

    /**
     * Replaces the page with the no-resource view, and clicking either tab brings the page back.
     */
    public void showEmptyPage() {
        mWebView.setVisibility(View.GONE);
        mNoResource.setVisibility(View.VISIBLE);
    }
}
