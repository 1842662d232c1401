/*
 * Shows a web page in an embedded web view, adding the logged-in user's id, token and an app flag
 * to its URL, with a pen overlay for drawing over the page. Callers use launch, which adds the
 * credentials and stores a toolbarVisibility query value in the intent. onCreateActivity reads
 * those extras, wires the views in initView, then validateToken loads the URL whichever way the
 * check ends. The WebViewClient adds credentials to links on the same host as mUri and shows a
 * loading dialog from page start to page finish. The paint button toggles the drawing overlay and
 * its pen/eraser pop-up, and two controls collapse or expand the action bar.
 */
package com.iflytek.onlineteach.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.plugactivator.PlugActivator;
import com.iflytek.app.framework.utils.NetworkUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.analytics.LogInfoClient;
import com.iflytek.app.framework.utils.analytics.LogModule;
import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lib.tool.ZkToolsView;
import com.iflytek.onlineteach.R;
import com.iflytek.onlineteach.whiteboard.widget.DrawPenView;
import com.iflytek.onlineteach.whiteboard.widget.PaintPopUpWindow;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

/**
 * Acts as the click listener for its own views, the head bar's left/right listener and the paint
 * pop-up's pen/eraser listener.
 */
public class WebActivity extends BaseActivity implements
        View.OnClickListener, HeadView.HeadListener,
        PaintPopUpWindow.PaintPopUpWindowButtonListener {
    /**
     * TAG is used for logging, and the three keys below name the intent extras shared by launch,
     * onCreateActivity and initView.
     */
    private static final String TAG = "WebActivity";
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_TOOLBAR_VISIBILITY = "key_toolbar_visibility";
    /**
     * Assigned in initView and set to null in onDestroy; the token and WebViewClient callbacks
     * check for null before using it.
     */
    TbsWebView mWebView;
    Context mContext;
    private LoadingDialog mLoadingDialog;
    private HeadView mHeadview;
    /**
     * Emptied in onDestroy before the web view is destroyed.
     */
    private LinearLayout mRootView;

    private RelativeLayout mRlSpreadWbe;
    private RelativeLayout mActionWbe;
    private LinearLayout mLlActionWbe;
    private LinearLayout mLlWithdrawWbe;
    PaintPopUpWindow mPopWindow;
    DrawPenView mDrawView;

    private LinearLayout mPaintView;
    private ImageView mPaintImageView;
    private TextView mPaintTextView;
    private LinearLayout mLayoutHead;
    /**
     * Two-element array that initView fills with the paint button's on-screen x and y.
     */
    private int[] mLocation;
    /**
     * Script in the page reaches AppInterface under this name, e.g. AppInterface.skipToHomework().
     */
    private final String INTERFACE_TAG = "AppInterface";

    public static void launch(Context context, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, matchingUrl(url, null));
            intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
            context.startActivity(intent);
        }
    }

    /**
     * Builds exactly the same intent as the three-argument overload.
     */
    public static void launch(Context context, String url, String title, String userId) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_TITLE, title);
            intent.putExtra(KEY_URL, matchingUrl(url, null));
            intent.putExtra(KEY_TOOLBAR_VISIBILITY, getToolBarVisibility(url));
            context.startActivity(intent);
        }
    }

    /**
     * mBackType is set to NOR when a link is tapped while offline. callBackName is a field on the
     * enum constant, so every holder of the same constant sees the same value.
     */
    public enum BackType {
        NOR,
        WEBVIEW,
        JS;
        private String callBackName;

        public void setCallBackName(String callBackName) {
            this.callBackName = callBackName;
        }

        public String getCallBackName() {
            return callBackName;
        }
    }

    private class AppInterface {
        @JavascriptInterface
        public void skipToHomework() {
            PlugActivator.getInstance().getHook(3).openHome(mContext);
        }
    }

    /**
     * Order matters here: mUri and mTitle must be read before initView, which skips all setup when
     * mUri is empty. validateToken comes last because it loads mUri into the web view. On the
     * channel branch, the inflated page is shown inside the tool view rather than set as the
     * content view.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.onlineteach_activity_web, null);
        if (AppInfo.isZhiKeChannel()) {
            setContentView(R.layout.activity_zk);
            mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
            mZkToolsView.showFragment(view);
        } else {
            setContentView(view);
        }
        mContext = this;
        // The URL already carries credentials from launch; running matchingUrl again adds only the
        // keys that are missing and swaps in a changed token.
        mUri = getIntent().getStringExtra(KEY_URL);
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        initView(view);
        validateToken();
    }

    /**
     * With an empty mUri no view fields are assigned and no listeners are set, so mWebView stays
     * null and the token callbacks return early.
     */
    public void initView(View view) {
        if (!TextUtils.isEmpty(mUri)) {
            mRootView = (LinearLayout) view.findViewById(R.id.banner_detail_root_view);
            mLayoutHead = (LinearLayout) view.findViewById(R.id.layout_head);
            mRlSpreadWbe = (RelativeLayout) view.findViewById(R.id.rl_spread_wbeview);
            mActionWbe = (RelativeLayout) view.findViewById(R.id.action_wbeview);
            mLlActionWbe = (LinearLayout) view.findViewById(R.id.ll_action_wbeview);
            mLlWithdrawWbe = (LinearLayout) view.findViewById(R.id.ll_withdraw_wbeview);
            mHeadview = (HeadView) view.findViewById(R.id.head_view);
            mPaintView = (LinearLayout) view.findViewById(R.id.ll_paint);
            mPaintImageView = (ImageView) view.findViewById(R.id.iv_paint_wbeview);
            mPaintTextView = (TextView) view.findViewById(R.id.tv_paint_wbeview);
            mDrawView = (DrawPenView) view.findViewById(R.id.draw_view_wbeview);
            mWebView = (TbsWebView) view.findViewById(R.id.banner_wbeview);
            mHeadview.setRightViewVisibility(View.GONE);
            mHeadview.setHeadListener(this);
            mPaintView.setOnClickListener(this);
            mLlWithdrawWbe.setOnClickListener(this);
            mRlSpreadWbe.setOnClickListener(this);
            if (!TextUtils.isEmpty(mTitle)) {
                mHeadview.setTitle(mTitle);
            }
            mLocation = new int[2];
            mPaintView.getLocationOnScreen(mLocation);
            mPopWindow = new PaintPopUpWindow(this, mPaintView);
            mPopWindow.setButtonListener(this);
            // Applied only when the extra is present; the default of 1 leaves the head visible.
            if (getIntent().hasExtra(KEY_TOOLBAR_VISIBILITY)) {
                int toolbarVisibility = getIntent().getIntExtra(KEY_TOOLBAR_VISIBILITY, 1);
                setToolbarVisibility(toolbarVisibility);
            }
            // The interface is registered here, before validateToken loads any page, so the first
            // page can already call it.
            mWebView.addJavascriptInterface(new AppInterface(), INTERFACE_TAG);
            mWebView.setHorizontalScrollbarOverlay(false);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setVerticalScrollbarOverlay(false);
            mWebView.initZoomControls();
            mWebView.setHorizontalScrollBarEnabled(false);
            mWebView.setLongClickable(false);
            // mWvc is a field initialised when the activity is constructed, so it is non-null by
            // the time this runs.
            mWebView.setWebViewClient(mWvc);
        }
    }

    /**
     * Success and failure run the same steps, so the page loads once the check answers either way.
     * matchingUrl reads the stored token at that moment and replaces an older token value in mUri.
     */
    private void validateToken() {
        AppEngine2.getInstance().getApiClient().validateToken(new BaseResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(Object object) {
                if (mWebView == null) {
                    return;
                }
                mUri = matchingUrl(mUri, null);
                mWebView.loadUrl(mUri);
            }

            @Override
            public void onFailed(int code, String message) {
                if (mWebView == null) {
                    return;
                }
                mUri = matchingUrl(mUri, null);
                mWebView.loadUrl(mUri);
            }
        });

    }

    /**
     * Its host decides which tapped links get credentials appended.
     */
    String mUri = "";
    private String mTitle = "";
    BackType mBackType = BackType.NOR;

    /**
     * Keeps every navigation inside this web view and tracks page loading through the dialog.
     */
    WebViewClient mWvc = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = true;
            if (!NetworkUtils.isNetworkAvailable(mContext)) {//网络连接断开
                CustomToast.showShort(mContext, "似乎已断开与网络的链接，请稍后再试哦~");
                mBackType = BackType.NOR;
            } else {//网络连接有效
                if (mWebView != null) {
                    String host = Uri.parse(url).getHost();
                    // Example: if mUri is on host a.com, a link to a.com/x gets credentials while
                    // b.com/y loads unchanged. A link with no host also loads unchanged.
                    String newUri = host != null && host.equals(Uri.parse(mUri).getHost())
                            ? matchingUrl(url, null) : url;
                    // Each navigation recomputes the head's visibility from the new URL's
                    // toolbarVisibility parameter, which defaults to 1.
                    int toolbarVisibility = getToolBarVisibility(newUri);
                    setToolbarVisibility(toolbarVisibility);
                    mWebView.loadUrl(newUri);
                } else {
                    result = false;
                }
            }

            return result;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Colour 0 is fully transparent.
            view.setBackgroundColor(0);
            // showLoading creates a dialog only when none exists, so repeated page starts such as
            // redirects do not stack dialogs.
            WebActivity.this.showLoading(getString(R.string.str_dialog_loading));
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebActivity.this.dismissLoading();
            // Turns network image loading on in the view's settings after every finished page.
            mWebView.getSettings().setBlockNetworkImage(false);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_withdraw_wbeview) {
            startAnim();
        } else if (v.getId() == R.id.rl_spread_wbeview) {
            endAnim();
        } else if (v.getId() == R.id.ll_paint) {
            // If the overlay is showing, this branch restores the title and the normal pen look,
            // hides the overlay, closes the pop-up and clears the strokes. isShown also requires
            // every ancestor to be visible, so when the overlay is VISIBLE under a hidden parent,
            // neither branch runs.
            if (mDrawView.getVisibility() == View.VISIBLE && mDrawView.isShown()) {
                mHeadview.setTitle(mTitle);
                mPaintImageView.setImageResource(R.drawable.icon_pen_normal);
                mPaintTextView.setTextColor(getResources().getColor(R.color.color_textView));
                mDrawView.setVisibility(View.GONE);
                mPopWindow.dismiss();
                mDrawView.clearCanvas();
            } else if (mDrawView.getVisibility() == View.GONE && !mDrawView.isShown()) {
                // Reports an analytics event for the online-teach module, then opens the pop-up
                // with true and switches the overlay into pen mode.
                LogInfoClient.getInstance().report(LogModule.Module.ONLINETEACH.name, "1021", null);
                CustomToast.show(mContext, getString(R.string.onlineteach_paint_starting), 0);
                mPopWindow.show(true);
                mHeadview.setTitle("画笔");
                mPaintImageView.setImageResource(R.drawable.icon_pen_press);
                mPaintTextView.setTextColor(getResources().getColor(R.color.color_textView_choose));
                mDrawView.setVisibility(View.VISIBLE);
                mDrawView.usePenMode();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish its own flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds, listens to and shows a dialog only while the field is null. A dismiss with reason 2
     * closes the whole activity.
     */
    final void showLoading(String msg) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int reason) {
                    if (reason == 2) {
                        WebActivity.this.finish();
                    }
                }
            });
            mLoadingDialog.showWithTimeout(msg);
        }
    }

    /**
     * Clearing the field lets the next page start create a fresh dialog.
     */
    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * The pop-up is closed first so it does not float over the collapsing bar. The pivot is set to
     * the bar's right edge, so over 300 ms the bar shrinks toward the right. ObjectAnimator exists
     * only from API 11, so below that only the spread button appears.
     */
    public void startAnim() {
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator actionAnim = ObjectAnimator.ofFloat(mLlActionWbe, "scaleX", 1f, 0.00001f);
            mLlActionWbe.setPivotX(mLlActionWbe.getWidth());
            actionAnim.setDuration(300);
            actionAnim.start();
        }
        mRlSpreadWbe.setVisibility(View.VISIBLE);
    }

    /**
     * Reverses startAnim over 400 ms from the same right-edge pivot and hides the spread button.
     * When the overlay is showing, the pop-up is shown again both at once and again when the
     * animation ends.
     */
    private void endAnim() {
        mLlActionWbe.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= 11) {
            ObjectAnimator actionAnim = ObjectAnimator.ofFloat(mLlActionWbe, "scaleX", 0.00001f, 1f);
            mLlActionWbe.setPivotX(mLlActionWbe.getWidth());
            actionAnim.setDuration(400);
            actionAnim.start();
            actionAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mDrawView.getVisibility() == View.VISIBLE && mDrawView.isShown()) {
                        mPopWindow.show(false);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mRlSpreadWbe.setVisibility(View.GONE);
        if (mDrawView.getVisibility() == View.VISIBLE && mDrawView.isShown()) {
            mPopWindow.show(false);
        }
    }

    /**
     * Examples: "p?toolbarVisibility=0" gives 0; "p?toolbarVisibility=abc" logs the parse error
     * and gives 1; a URL without the parameter gives 1.
     */
    public static int getToolBarVisibility(String url) {
        Map<String, String> params = StringUtils2.parseUrlParams(url);
        int toolbarVisibility = 1;
        if (params != null && params.containsKey("toolbarVisibility")) {
            String value = params.get("toolbarVisibility");
            try {
                toolbarVisibility = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Logger.e(TAG, e.getMessage());
            }
        }
        return toolbarVisibility;
    }

    /**
     * url拼接用户token
     *
     * @return url
     */
    public static String matchingUrl(String url, WebView myWebView) {
        // If the URL has no query parameters, all three are added after "?". Otherwise only the
        // missing keys are added after "&"; for example "h/p?a=1" becomes
        // "h/p?a=1&userId=U&app=1&token=T".
        Map<String, String> params = StringUtils2.parseUrlParams(url);
        String userId = GlobalVariables.getLoginResult().getUser().getId();
        String userToken = GlobalVariables.getLoginResult().getUser().getToken();
        if (params == null || params.size() == 0) {
            url = url + "?token=" + userToken + "&userId=" + userId + "&app=1";
        } else {
            if (!params.containsKey("userId")) {
                url = url + "&userId=" + userId;
            }
            if (!params.containsKey("app")) {
                url = url + "&app=1";
            }
            if (!params.containsKey("token")) {
                url = url + "&token=" + userToken;
            } else {
                String before = params.get("token");
                if (!userToken.equals(before)) {
                    // Rewrites every "token=" run up to the next "&" with the current token. The
                    // web view is reloaded only when one is passed in; every caller here passes
                    // null.
                    url = url.replaceAll("(token=[^&]*)", "token=" + userToken);
                    if (myWebView != null) {
                        myWebView.stopLoading();
                        myWebView.loadUrl(url);
                    }
                }
            }
        }
        return url;
    }

    /**
     * Mapping: 0 is GONE, 2 is INVISIBLE, and 1 or any other value is VISIBLE. It does nothing
     * before initView assigns mLayoutHead.
     */
    final void setToolbarVisibility(int visibility) {
        if (mLayoutHead != null) {
            if (visibility == 0) {
                mLayoutHead.setVisibility(View.GONE);
            } else if (visibility == 1) {
                mLayoutHead.setVisibility(View.VISIBLE);
            } else if (visibility == 2) {
                mLayoutHead.setVisibility(View.INVISIBLE);
            } else {
                mLayoutHead.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onMessage(Message msg) {
        // Returning false reports that no message was handled here.
        return false;
    }

    @Override
    public void onLeftViewClick() {
        // The head's back button walks back through the web history first and closes the screen
        // only when there is no earlier page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightViewClick(View view1, View view2) {

    }

    @Override
    public void checkPenStatus() {
        // Called from the paint pop-up when the pen is chosen.
        mDrawView.usePenMode();
    }

    @Override
    public void checkEraserStatus() {
        mDrawView.useEraserMode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The dialog is dismissed before the activity goes away. The views are removed before the web
     * view is destroyed, and nulling mWebView makes any late token callback return without
     * loading.
     */
    @Override
    protected void onDestroy() {
        dismissLoading();
        if (mRootView != null) {
            mRootView.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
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
        // Returns null instead of a class name.
        return null;
    }
}
