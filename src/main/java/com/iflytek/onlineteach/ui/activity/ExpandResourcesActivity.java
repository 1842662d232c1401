/*
 * Hosts a web page of extension resources for a topic set in a TbsWebView and links it with native
 * controls. onCreateActivity reads the intent extras and builds the page URL from the global token
 * and those ids. It then binds the views, registers the JS bridge and loads the page. The bridge
 * posts messages to a weak-reference Handler, which dispatches them to methods that update the
 * page count, empty or reminder panels, or open the whiteboard, add-resource or delete-reason
 * screens. Native buttons call back into the page by loading javascript: URLs.
 */
package com.iflytek.onlineteach.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseFragmentActivity;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.microclass.MicroRecordHandler;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.bridge.OnlineTeachJSInterface;
import com.iflytek.onlineteach.model.DialogItemModel;
import com.iflytek.onlineteach.ui.widget.CommentDialog;
import com.iflytek.onlineteach.whiteboard.activity.WhiteBoardActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 资源拓展界面
 */
public class ExpandResourcesActivity extends BaseFragmentActivity implements View.OnClickListener, CommentDialog.deleteCallback {
    /**
     * Name under which the bridge object is injected into the page, so page scripts reach it as
     * window.AppInterface.
     */
    public static final String EXPANDRESOURCE_INTERFACE_NAME = "AppInterface";
    public static final String SOURCETOPICSET_ID = "sourceTopicSetId";
    public static final String TOPICSET_ID = "topicSetId";
    public static final String CLASS_ID = "classId";
    public static final String FROM = "from";
    /**
     * Message codes handled by MyHandler; it also dispatches the bridge's own MSG_SHOW_PAGE_NUM,
     * MSG_SHOW_EMPTY_PAGE and MSG_LOAD_FINISHED codes.
     */
    public static final int MSG_CURRENT_IMAGE = 1;
    public static final int MSG_DELETE_SUBJECT = 4;
    public static final int MSG_REMIND = 6;
    public static final int MSG_SKIP_TO_ADDRESOURCE = 3;
    /**
     * A result arriving with this request code makes onActivityResult reload the page.
     */
    public static final int REQUEST_CODE = 5;

    private TbsWebView mWebView;
    private RelativeLayout mAction;

    Context mContext;
    private View mBtnBack;
    private TextView mTvTitle;
    private LinearLayout mLlAction;
    private LinearLayout mLlWithdraw;
    private RelativeLayout mRlSpread;
    private LinearLayout mWhiteBoard;
    private LinearLayout mAddResource;
    private List<DialogItemModel> mList;
    private String mUrl;
    private CommentDialog mCommentDialog;
    private String mTopicSetId;
    private String mClassId;
    private String mFrom;
    private String mSourceTopicId;
    private TextView mTvPageNum;
    /**
     * Total item count from the latest page-number message; it stays 0 until the first one
     * arrives, and the add button refuses once it reaches 6.
     */
    private int mSize;
    private LinearLayout mNoResource;
    private TextView mTvMsg;
    private boolean mIsShowAddResource;
    private LoadingDialog mLoadingDialog;


    public ExpandResourcesActivity() {
        mUrl = "";
    }

    /**
     * onCreateActivity reads these same extra keys back; isShowAddResource defaults to false when
     * the extra is absent.
     */
    public static void launch(Context context, String sourceTopicId, String topicSetId, String classId, String from, boolean isShowAddResource) {
        Intent intent = new Intent(context, ExpandResourcesActivity.class);
        intent.putExtra(CLASS_ID, topicSetId);
        intent.putExtra(TOPICSET_ID, classId);
        intent.putExtra(SOURCETOPICSET_ID, sourceTopicId);
        intent.putExtra(FROM, from);
        intent.putExtra("isShowAddResource", isShowAddResource);
        context.startActivity(intent);
    }

    /**
     * Static handler holding only a weak reference, so queued bridge messages do not keep a
     * finished activity alive; it is created at field initialisation, on the main thread, so it
     * exists before init hands it to the bridge.
     */
    private final Handler mHandler = new MyHandler(this);

    @Override
    public void onCreateActivity(Bundle bundle) {
        // Inflated before the container is chosen: on the ZhiKe channel it is placed inside
        // ZkToolsView within activity_zk, otherwise it becomes the content view directly.
        View view = LayoutInflater.from(this).inflate(R.layout.onlineteach_activity_expandresources, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.activity_zk);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        // Must be set before the page loads, because showLoading builds its dialog from mContext
        // when onPageStarted fires.
        mContext = this;

        mClassId = this.getIntent().getStringExtra(CLASS_ID);
        mTopicSetId = this.getIntent().getStringExtra(TOPICSET_ID);
        mSourceTopicId = this.getIntent().getStringExtra(SOURCETOPICSET_ID);
        mFrom = this.getIntent().getStringExtra(FROM);
        mIsShowAddResource = getIntent().getBooleanExtra("isShowAddResource", false);
        // The ids are concatenated without URL encoding, and a missing extra becomes the text
        // "null" in the query.
        mUrl = "https://app.example/teachingapp/home/expandResource/?token=" + GlobalVariables.getToken() + "&"
                + "sourceTopicId" + "=" + mSourceTopicId + "&" + CLASS_ID + "=" + mClassId + "&"
                + TOPICSET_ID + "=" + mTopicSetId + "&" + FROM + "=" + mFrom;
        // findView has to run first, since init uses mWebView.
        findView();

        init();
    }

    /**
     * findViewById
     */
    private void findView() {
        mWebView = (TbsWebView) findViewById(R.id.expand_resources_webView);
        mBtnBack = findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRlSpread = (RelativeLayout) findViewById(R.id.rl_spread);
        mAction = (RelativeLayout) findViewById(R.id.action_expandresources);
        mLlAction = (LinearLayout) findViewById(R.id.ll_action_wbeview);
        mLlWithdraw = (LinearLayout) findViewById(R.id.ll_withdraw);
        mTvPageNum = (TextView) findViewById(R.id.tv_page_num);
        mWhiteBoard = (LinearLayout) findViewById(R.id.ll_whiteBoard);
        mAddResource = (LinearLayout) findViewById(R.id.ll_addResource);
        mNoResource = (LinearLayout) findViewById(R.id.ll_no_resource);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);

        mTvTitle.setText("资源拓展");
        mBtnBack.setOnClickListener(this);
        mRlSpread.setOnClickListener(this);
        mLlAction.setOnClickListener(this);
        mLlWithdraw.setOnClickListener(this);
        mAddResource.setOnClickListener(this);
        mWhiteBoard.setOnClickListener(this);

        // With isShowAddResource the add button is shown, and on ZhiKe the whiteboard button is
        // hidden. Without it, ZhiKe hides the whole action bar while other channels hide only the
        // add button.
        if (mIsShowAddResource) {
            if (AppInfo.isZhiKeChannel()) {
                mWhiteBoard.setVisibility(View.GONE);
            }
            mAddResource.setVisibility(View.VISIBLE);
        } else {
            if (AppInfo.isZhiKeChannel()) {
                mAction.setVisibility(View.GONE);
            } else {
                mAddResource.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The bridge gets mHandler so that page callbacks are handled as messages on the main
        // thread, where the handler was created.
        OnlineTeachJSInterface onlineTeachJSInterface = new OnlineTeachJSInterface(this, mWebView, mHandler);
        mWebView.addJavascriptInterface(onlineTeachJSInterface, EXPANDRESOURCE_INTERFACE_NAME);
        // Alpha 0 makes the web view transparent, so the layout behind it shows until the page
        // paints.
        mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        mWebView.initZoomControls();
        // The client must be set before loadUrl so that the first onPageStarted shows the loading
        // dialog.
        mWebView.setWebViewClient(mWvc);
        mWebView.loadUrl(mUrl);
    }

    /**
     * WebViewClient 子类
     */
    WebViewClient mWvc = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The dialog is closed by onReceivedError or by the page's load-finished message, not
            // by onPageFinished.
            showLoading("加载中……");
            super.onPageStarted(view, url, favicon);
        }


        @Override
        @SuppressLint("NewApi")
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissLoading();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    };

    /**
     * 显示加载动画，超时关闭时结束界面
     */
    final void showLoading(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int reason) {
                    if (reason == 2) {
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                }
            });
            mLoadingDialog.showWithTimeout(message);
        }
    }

    /**
     * 取消加载动画
     */
    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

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
        return null;
    }


    @Override
    public void onClick(View v) {
        // Withdraw collapses the action bar and shows the shade; tapping the shade restores the
        // bar and hides the shade.
        switch (v.getId()) {
            case R.id.ll_withdraw:  //点击收起按钮
                startAnim();
                break;
            case R.id.rl_spread:    //点击shade
                endAnim();
                break;
            case R.id.btn_back:     //点击返回键
                finish();
                break;
            case R.id.ll_whiteBoard:
                if (mWebView != null) {
                    // No URL is returned here; getCurrentImgUrl acts only when a MSG_CURRENT_IMAGE
                    // message later arrives through the bridge.
                    mWebView.loadUrl(String.format("javascript:window.callBackCurrentImgUrl()"));//回调js中函数
                }
                break;
            case R.id.ll_addResource:
                // For example, after a "3/6" page message mSize is 6, so only the toast shows.
                // Before any page message it is 0, and the request goes through.
                if (mSize >= 6) {
                    CustomToast.showShort(this, "最多添加6道题！");
                } else {
                    if (mWebView != null) {
                        mWebView.loadUrl(String.format("javascript:window.skipToAddResource()"));//回调js中函数
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * 开始动画
     * 点击收起按钮，隐藏导航按钮
     */
    public void startAnim() {
        // ObjectAnimator needs API 11; on older versions only the shade is toggled.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            // Shrinks horizontally toward the right edge (the pivot is at the width) without
            // changing visibility, so the bar stays laid out at near-zero width.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLlAction, "scaleX", 1.0f, 0.00001f);
            mLlAction.setPivotX(mLlAction.getWidth());
            objectAnimator.setDuration(300);
            objectAnimator.start();
        }
        mRlSpread.setVisibility(View.VISIBLE);
    }

    /**
     * 结束动画
     * 点击灰色透明区域，显示导航按钮
     */
    private void endAnim() {
        // Visibility is set before the grow animation so that it can be seen; expanding takes 400
        // ms against 300 ms for collapsing.
        mLlAction.setVisibility(View.VISIBLE);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mLlAction, "scaleX", 0.00001f, 1.0f);
            mLlAction.setPivotX(mLlAction.getWidth());
            objectAnimator.setDuration(400);
            objectAnimator.start();
        }
        mRlSpread.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Reloads from mUrl for any result code, including a cancel, then falls into
                // default, which only breaks.
                mWebView.loadUrl(mUrl);
            default:
                break;
        }
    }

    /**
     * 删除回调js中删除函数
     *
     * @param index
     */
    @Override
    public void deleteCallbackToJs(int index) {
        if (mWebView != null) {
            // The index is formatted with %s inside quotes, so the page receives it as a string
            // such as '2', not as a number.
            mWebView.loadUrl(String.format("javascript:window.deleteCallBack('%s')", index));//回调js中删除函数
        }
    }

    private static class MyHandler extends Handler {
        private WeakReference<ExpandResourcesActivity> mAc;

        public MyHandler(ExpandResourcesActivity ac) {
            mAc = new WeakReference<ExpandResourcesActivity>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every case below reads its Bundle from msg.getData(), and none runs once the
            // activity has been collected.
            if (mAc.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CURRENT_IMAGE:
                    mAc.get().getCurrentImgUrl(msg.getData());
                    break;
                case MSG_SKIP_TO_ADDRESOURCE:
                    mAc.get().skipToAddResource(msg.getData());
                    break;
                case OnlineTeachJSInterface.MSG_SHOW_PAGE_NUM:
                    mAc.get().showPageNum(msg.getData());
                    break;
                case OnlineTeachJSInterface.MSG_SHOW_EMPTY_PAGE:
                    mAc.get().showEmptyPage();
                    break;
                case OnlineTeachJSInterface.MSG_LOAD_FINISHED:
                    mAc.get().loadFinished();
                    break;
                case MSG_DELETE_SUBJECT:
                    mAc.get().deleteSubject(msg.getData());
                    break;
                case MSG_REMIND:
                    mAc.get().showRemindMsg(msg.getData());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击白板，跳转到白板
     *
     * @param b
     */
    public void getCurrentImgUrl(Bundle b) {
        // "URLNotExist" marks a missing image. On ZhiKe it becomes empty and recording starts
        // anyway; elsewhere a toast replaces the whiteboard. A null url on other channels still
        // reaches WhiteBoardActivity.
        String url = b.getString("imgUrl");
        //直客渠道要通过微课录制插件加载图片
        if (AppInfo.isZhiKeChannel()) {
            if (!TextUtils.isEmpty(url) && url.equals("URLNotExist")) {
                url = "";
            }
            MicroRecordHandler.getInstance().startRecord(mContext, url);
        } else {
            if (!TextUtils.isEmpty(url) && url.equals("URLNotExist")) {
                CustomToast.showWithDuration(this, getString(R.string.onlineteach_unused_white_borad), Toast.LENGTH_LONG);
            } else {
                WhiteBoardActivity.startWithUrl(this, url);
            }
        }
    }

    /**
     * 分页显示当前页面
     *
     * @param b
     */
    public void showPageNum(Bundle b) {
        // For example, index 2 and size 5 display "2/5" and store 5 for the add-limit check in
        // onClick.
        int currentPage = b.getInt("index");
        mSize = b.getInt("size");
        mTvPageNum.setText(currentPage + "/" + mSize);
    }

    /***
     * 显示空页面
     */
    public void showEmptyPage() {
        // showRemindMsg can later reverse these visibility changes.
        mWebView.setVisibility(View.GONE);
        mAction.setVisibility(View.GONE);
        mNoResource.setVisibility(View.VISIBLE);
    }

    /***
     * 跳转到添加资源界面；没有可用的题目列表时隐藏添加入口
     *
     * @param b
     */
    public void skipToAddResource(Bundle b) {
        String sourceTopicSetId = b.getString("sourceTopicId");
        String topicSetId = b.getString("topicSetId");
        String classId = b.getString("classId");
        String topicIds = b.getString("topicIdList");

        // Both an empty list and the script text "undefined" hide the add entry (the whole action
        // bar on ZhiKe) instead of launching. mSize is passed along so the add screen knows the
        // current count.
        if (!TextUtils.isEmpty(topicIds) && !topicIds.equals("undefined")) {
            AddResourcesActivity.launch(this, sourceTopicSetId, topicSetId, classId, topicIds, mSize);
        } else {
            if (AppInfo.isZhiKeChannel()) {
                mAction.setVisibility(View.GONE);
            } else {
                mAddResource.setVisibility(View.GONE);
            }
        }
    }

    private void loadFinished() {
        dismissLoading();
    }

    /***
     * 弹出删除试题理由对话框
     *
     * @param b
     */
    public void deleteSubject(Bundle b) {
        // The id of the deleted topic goes in the dialog's first argument, separately from the set
        // id carried in tsId.
        String topicSetId = b.getString("delTopicId");
        String sourceTopicId = b.getString("sourceTopicId");
        String classId = b.getString("classId");
        String tsId = b.getString("topicSetId");
        String from = b.getString("from");
        int index = b.getInt("index");
        // The reason list and the dialog are rebuilt for each request, so no choice carries over
        // from an earlier dialog; this activity is registered to receive deleteCallbackToJs.
        initData();
        mCommentDialog = new CommentDialog(mContext, mList);
        mCommentDialog.setDeleteCallback(this);
        mCommentDialog.setDataAndShow(topicSetId, sourceTopicId, classId, tsId, from, index);
    }

    /**
     * 提示信息
     *
     * @param b
     */
    private void showRemindMsg(Bundle b) {
        // A non-empty reason replaces the page with the message panel and keeps the action bar
        // only when isShowAddResource is set. An empty reason restores the page and sets the add
        // button from the same flag.
        String msg = b.getString("reason");
        boolean isShow = b.getBoolean("isShowAddResource");
        if (!TextUtils.isEmpty(msg)) {
            mWebView.setVisibility(View.GONE);
            mTvMsg.setText(msg);
            if (isShow) {
                mNoResource.setVisibility(View.VISIBLE);
                mAction.setVisibility(View.VISIBLE);
            } else {
                mAction.setVisibility(View.GONE);
                mNoResource.setVisibility(View.VISIBLE);
            }
        } else {
            mWebView.setVisibility(View.VISIBLE);
            mNoResource.setVisibility(View.GONE);
            mAction.setVisibility(View.VISIBLE);
            if (isShow) {
                mAddResource.setVisibility(View.VISIBLE);
            } else {
                mAddResource.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化删除试题原因列表
     */
    private void initData() {
        // Seven fixed reasons, all unselected, handed to the dialog in this order.
        mList = new ArrayList<DialogItemModel>();
        List<String> list = new ArrayList<String>();
        list.add("试题错误");
        list.add("解析错误");
        list.add("与原题无关");
        list.add("与原题重复");
        list.add("超出教学难度");
        list.add("难度不合适");
        list.add("其他");

        for (int i = 0; i < list.size(); i++) {
            DialogItemModel dialogItemModel = new DialogItemModel();
            dialogItemModel.setReason(list.get(i));
            dialogItemModel.setChoose(false);
            mList.add(dialogItemModel);
        }
    }
}
