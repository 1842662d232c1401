/*
 * Shows one student's answer sheet at a time in a web view and steps through the class with
 * previous and next buttons. launch packs parallel name and id lists, a topic set id and a start
 * index into extras, and onCreateActivity reads them back before initView configures the web view
 * and loads the first sheet. mCurPosition is the one index shared by both lists and by every sheet
 * load and image request. The panel button disables itself, shows a loading dialog and requests
 * the sheet image. end() then re-enables the panel and hands the dialog dismissal to
 * UserSheetHandler as a message.
 */
package com.iflytek.elpmobile.marktool.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppConfig2;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.app.framework.widget.WebViewEx;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.application.AppContext;
import com.iflytek.elpmobile.marktool.model.GlobalVariables;
import com.iflytek.elpmobile.marktool.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.marktool.ui.report.viewer.PhotoViewer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UserSheetActivity extends BaseFragmentActivity implements View.OnClickListener, PhotoViewer.PhotoViewerListener {

    /**
     * Returned by getClassName as this screen's identifier.
     */
    private static String tag="report.UserSheetActivity";
    /**
     * Message code that UserSheetHandler turns into a dismissLoading call.
     */
    private static final int MSG_DISMISS_LOADING = 4;
    private WebViewEx mWebEx;
    private TextView mTitle = null;
    private LinearLayout mBackBtn;
    private View mBntPre;
    private View mBntNext;
    /**
     * Index into both mUserNames and mUserIds, so the two lists must be the same length and in the
     * same order.
     */
    private int mCurPosition=0;
    private ArrayList<String>  mUserNames;
    private ArrayList<String>  mUserIds;
    private String mTopicSetId;
    private ImageView mWhitePanelImg;
    private LoadingDialog mLoadingDialog;

    /**
     * 自定义WebChromeClient
     */
    class CustomWebChromeClient extends WebChromeClient {

        /**
         * Only the two-argument onShowCustomView reaches the default behaviour; the overload with
         * an orientation and onHideCustomView are overridden to do nothing.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int orientation, CustomViewCallback callback) {
        }

        @Override
        public void onHideCustomView() {
        }
    }
    /**
     * Built with this activity so the client can call back into it.
     */
    WebViewClient client = new UserSheetWebViewClient(this);

    /**
     * curPosition must be a valid index into both lists, because onCreateActivity uses it without
     * checking.
     */
    public static void launch (Context context, int curPosition, ArrayList<String> userNames, ArrayList<String> userIds, String topicSetId) {
        Intent intent = new Intent(context, UserSheetActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putStringArrayList("names", userNames);
        mBundle.putStringArrayList("ids", userIds);
        mBundle.putString("topicSetId", topicSetId);
        mBundle.putInt("curPosition",curPosition);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_sheet);
        Bundle mBundle = getIntent().getExtras();
        mTopicSetId = mBundle.getString("topicSetId");
        mCurPosition = mBundle.getInt("curPosition",0);
        mUserNames = mBundle.getStringArrayList("names");
        mUserIds = mBundle.getStringArrayList("ids");
        // The handler has to exist before initView, since ShowUserSheet posts a SheetLoadTask to
        // mHandler on the first load.
        mHandler = new UserSheetHandler(this);
        initView();
    }

    private void initView() {
        mTitle = (TextView)findViewById(R.id.title_text);
        mWebEx = (WebViewEx)findViewById(R.id.webview);
        mBackBtn = (LinearLayout)findViewById(R.id.btn_back);
        mBackBtn.setOnClickListener(this);
        mBntPre = findViewById(R.id.bnt_pre);
        mBntPre.setOnClickListener(this);
        mBntNext = findViewById(R.id.bnt_next);
        mBntNext.setOnClickListener(this);
        mWhitePanelImg = (ImageView)findViewById(R.id.white_panel_img);
        mWhitePanelImg.setOnClickListener(this);

        //init webex
        WebSettings webSettings = mWebEx.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        // setDisplayZoomControls exists only from API level 11, so older devices keep their
        // default on-screen zoom controls.
        if(OSUtils.getSdkVersion() >= 11) {
            webSettings.setDisplayZoomControls(false);
        }

        mWebEx.setWebChromeClient(new CustomWebChromeClient());
        mWebEx.setWebViewClient(client);

        // The first sheet loads at the index passed to launch, defaulting to 0 when the extra is
        // absent.
        ShowUserSheet();
        showDragPanelView();
    }

    private void showDragPanelView() {
        // The drag panel button stays at its layout visibility unless the app config enables it.
        if (AppConfig2.isDragPanelEnabled()) {
            mWhitePanelImg.setVisibility(View.VISIBLE);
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
        // The web view is destroyed before the shared PhotoViewer is released and the activity is
        // unbound.
        if(mWebEx != null)
            mWebEx.destroy();
        PhotoViewer.release();
        ActivityUtils.unbind(this);
    }

    @Override
    public String getClassName() {
        return tag;
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here and still falls through to super, so the base class
        // handles the same key event as well.
        if(keyCode == event.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.white_panel_img:
                // The panel stays disabled until end() re-enables it, which blocks a second image
                // request while one is loading.
                mWhitePanelImg.setEnabled(false);
                showLoading(getString(R.string.app_report_picture_loading_prompt_str));
                reqSheetImg();
                break;
            case R.id.bnt_pre:
                preUserSheet();
                break;
            case R.id.bnt_next:
                nextUserSheet();
                break;
        }
    }

    private void reqSheetImg() {
        // Requests the image for the student currently shown; the callback receives this activity
        // so it can report back.
        AppContext.getInstance().getRequestManager().requestSheetImage(mUserIds.get(mCurPosition),mTopicSetId,new SheetImageCallback(this));
    }

    private void preUserSheet() {
        // At index 0 nothing reloads and a one-second toast is shown instead.
        if(mCurPosition > 0){
            mCurPosition--;
            ShowUserSheet();
        }else {
            String warning = getString(R.string.str_begin);
            ToastUtil.show(getApplicationContext(), warning, 1000);
        }
    }

    private void nextUserSheet() {
        // With three users the last index is 2, so next works from 0 and 1 only and shows the end
        // toast at 2. The bound comes from the names list.
        if(mCurPosition < mUserNames.size()-1){
            mCurPosition++;
            ShowUserSheet();
        }else{
            String warning = getString(R.string.str_end);
            ToastUtil.show(getApplicationContext(), warning, 1000);
        }
    }

    private void ShowUserSheet() {
        String token=GlobalVariables.getToken();
        // The student id, topic set id and session token are concatenated into the query string as
        // they are, without encoding.
        String url = "http://app.sheets.example/apparchive/class/checkSheet?studentId="+mUserIds.get(mCurPosition)+"&topicSetId="+mTopicSetId+"&token="+token;
        mWebEx.loadUrl(url);
        // The title shows the name at the same index as the id used in the URL.
        mTitle.setText(mUserNames.get(mCurPosition));
        mHandler.post(new SheetLoadTask(this));
    }

    @Override
    public void start() {

    }

    @Override
    public void end() {
       // Re-enables the panel and dismisses the dialog through the handler instead of calling
       // dismissLoading directly.
       uiDismissLoading();
    }

    private static class UserSheetHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep a finished activity alive; messages
         * arriving after it is collected are ignored.
         */
        private final WeakReference<UserSheetActivity> activityRef;

        public UserSheetHandler(UserSheetActivity activity) {
            activityRef=new WeakReference<UserSheetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get()!=null)
            {
                switch (msg.what){
                    case MSG_DISMISS_LOADING:
                        activityRef.get().dismissLoading();
                        break;
                }
            }
        }
    }
    Handler mHandler;

    final void showLoading(String text) {
        // Only one dialog exists at a time, so a second call while one is showing keeps the first
        // dialog and its text.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.show(text, false);
        }
    }

    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            // Clearing the field lets the next showLoading create a new dialog.
            mLoadingDialog = null;
        }
    }

    /**
     * The null check covers calls that come before initView has assigned the panel view.
     */
    final void uiDismissLoading() {
        if(mWhitePanelImg != null){
            mWhitePanelImg.setEnabled(true);
        }
        mHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
    }
}
