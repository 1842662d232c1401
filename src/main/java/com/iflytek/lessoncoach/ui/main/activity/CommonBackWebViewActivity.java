/*
 * Shows a web page in a WebView with a header bar and a JavaScript bridge registered under
 * JAVA_INTERFACE_NAME. start() normalises the URL, adding a token and an isLarge flag, and passes
 * it with the title as intent extras; onCreateActivity reads them and finishes at once when the
 * URL is empty. Bridge methods that touch the loading dialog or return a token post messages to
 * mHandler, whose handleMessage calls showLoading, dismissLoading or callJsSetToken. Back presses,
 * from the key or the header's left button, first walk the page history and only then close the
 * activity.
 */
package com.iflytek.lessoncoach.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.base.impl.BaseActivity;
import com.iflytek.app.framework.core.network.AuthAccessListener;
import com.iflytek.app.framework.core.network.TokenHelper;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.ActivityUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.HeadView;
import com.iflytek.app.framework.widget.LoadingDialog;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.lessoncoach.R;
import com.iflytek.lib.tool.ZkToolsView;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: CommonBackWebViewActivity
 * @Description: 通用web页面,提供的功能：1.提供JS回调java的obj；2.自定义返回按钮
 */
public class CommonBackWebViewActivity extends BaseActivity {
    HeadView mHeadview;
    TbsWebView mWebEx;

    private String mTitle;
    private String mUrl;
    /**
     * Returned by getClassName as this screen's identifier.
     */
    private static String tag = "report.lessonCommonWebView";
    private static final int MSG_SHOW_DIALOG = 10;
    private static final int MSG_DISMISS_DIALOG = 11;
    private static final int MSG_TOKEN_RESULT = 12;
    private static final String JAVA_INTERFACE_NAME = "AppInterface";
    private static final String PORTAL_PREFIX = "http://portal.example/";


    private LoadingDialog mLoadingDialog;

    /**
     * A null context or an empty URL makes this a no-op.
     */
    public static void start(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // 相对路径需要加上前缀
        if (!url.contains("http://") && !url.contains("https://")) {
            // Any URL that contains neither scheme is treated as a path under PORTAL_PREFIX.
            url = PORTAL_PREFIX + url;
        }
        Intent intent = new Intent(context, CommonBackWebViewActivity.class);
        // Whether the URL already has query parameters decides if new ones are joined with '?' or
        // '&'.
        Map<String,String> params = StringUtils2.parseParams(url);
        // Only URLs on the same host as PORTAL_PREFIX get the global token appended.
        boolean ownHost = TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(PORTAL_PREFIX).getHost());
        if(null == params || params.size() == 0){
        	if(ownHost){
        		// With no query, only the token is added, as the first parameter; isLarge is not
        		// added in this branch.
        		url = url + "?token="+GlobalVariables.getToken();
        	}
        }else{
        	if(ownHost && !params.containsKey("token")){
        		url = url + "&token="+GlobalVariables.getToken();
        	}
        	// isLarge is appended whatever the host; e.g. 'page?a=1' on the own host becomes
        	// 'page?a=1&token=<token>&isLarge=<tablet flag>'.
        	if(!params.containsKey("isLarge")){
        		url = url + "&isLarge="+OSUtils.isTabletCached();
        	}
        }
        intent.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The page layout is inflated unattached so it can either become the content view itself
        // or be handed to ZkToolsView inside another layout.
        View fragmentView = LayoutInflater.from(this).inflate(
                R.layout.lesson_common_webview, null);
        
        if(AppInfo.isZhiKeChannel()){
        	setContentView(R.layout.zk_main_fragment);
        	mZkToolsView = (ZkToolsView) findViewById(R.id.zk_tool_view);
        	mZkToolsView.showFragment(fragmentView);
        }else{
        	setContentView(fragmentView);
        }

        // Extras set by start(); the title may be absent, leaving mTitle null.
        mUrl = getIntent().getStringExtra("url");
        mTitle = getIntent().getStringExtra("title");

        // initView needs mUrl, so it is skipped when there is nothing to load.
        if (StringUtils2.isEmpty(mUrl)) {
            finish();
        } else {
            initView(fragmentView);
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
        // The dialog is dismissed before teardown, then the WebView is destroyed to free its
        // resources.
        dismissLoading();
        if (mWebEx != null) {
            mWebEx.destroy();
        }
        ActivityUtils.clearActivity(this);
    }

    @Override
    public String getClassName() {
        return tag;
    }

    private void initView(View fragmentView) {
        mWebEx = (TbsWebView) fragmentView.findViewById(R.id.webview);
        // The bridge is registered before loadUrl so the page's scripts can reach it from the
        // first load.
        mWebEx.addJavascriptInterface(new AppInterface(), JAVA_INTERFACE_NAME);
        mWebEx.loadUrl(mUrl);

        mHeadview = (HeadView) fragmentView.findViewById(R.id.head_view);
        mHeadview.setTitleText(mTitle);
        mHeadview.setRightText(getString(R.string.lesson_search_str));
        mHeadview.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void onRightViewClick(View v, View rightView) {
                if (rightView instanceof TextView) {
                    TextView rightTv = (TextView) rightView;
                    // The right text alternates between the search and confirm strings on each
                    // click, and the page's handlePop() is called either way.
                    mHeadview.setRightText(TextUtils.equals(rightTv.getText().toString(), getString(R.string.lesson_search_str)) ?
                            getString(R.string.lesson_sure_str) : getString(R.string.lesson_search_str));
                }
                mWebEx.loadUrl(String.format("javascript:handlePop();"));
            }

            @Override
            public void onLeftViewClick() {
                // Same history-first rule as onKeyDown.
                if (mWebEx.canGoBack()) {
                    mWebEx.goBack();
                } else {
                    CommonBackWebViewActivity.this.finish();
                }
            }
        });
    }

    private void showLoading(String msg) {
        // Only one dialog exists at a time: a show request while one is open is ignored, new
        // message included.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(new LoadingDialog.DialogDismissListener() {
                @Override
                public void onDismiss(int action) {
                    // A user cancel of the loading dialog closes the whole page.
                    if (action == LoadingDialog.TYPE_USER_CANCEL) {
                        CommonBackWebViewActivity.this.finish();
                    }
                }
            });
            mLoadingDialog.showWithTimeout(msg);
        }
    }

    /**
     * Nulling the field lets the next showLoading create a fresh dialog.
     */
    final void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean done = true;
        // Back with history goes back in the page and consumes the key; back without history
        // finishes and still passes the key to super; other keys go straight to super.
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebEx.canGoBack()) {
        	mWebEx.goBack();
        }else{
        	if(keyCode == KeyEvent.KEYCODE_BACK) {
        		finish();
        	 }
        	done = super.onKeyDown(keyCode, event);
        }
        return done;
    }

    class AppInterface {

        @JavascriptInterface
        public void getTokenForJS(final String p1, final String p2, String p3) {
            // If p3 is not valid JSON, jsJSON stays null and is passed on as null.
            JSONObject jsJSON = null;
            try {
                jsJSON = new JSONObject(p3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String msg = mContext.getString(R.string.pull_to_refresh_footer_refreshing_label);
            // UI work is posted to mHandler rather than done in this method.
            mHandler.sendMessage(Message.obtain(mHandler, MSG_SHOW_DIALOG, msg));
            TokenHelper.getInstance().handleErrorCode(3001,
                    new AuthAccessListener() {
                        @Override
                        public void onTokenAccess(boolean accessed,
                                                  String token) {
                            mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
                            // On a failed access only the dialog is dismissed and the page gets no
                            // callback; on success p1, p2 and the new token travel as a String[3]
                            // to callJsSetToken.
                            if (accessed) {
                                Message msg = new Message();
                                msg.what = MSG_TOKEN_RESULT;
                                msg.obj = new String[]{p1, p2, token};
                                mHandler.sendMessageDelayed(msg, 0);
                            }
                        }

                        @Override
                        public void onAuthAccess(boolean authed) {

                        }
                    }, jsJSON);

        }

        @JavascriptInterface
        public int getAppVersion(){
            return AppInfo.APP_VERSION_CODE;
        }

        @JavascriptInterface
        public void openBrowser(String url) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showDialog(String text) {
            Message msg = Message.obtain();
            msg.obj = text;
            msg.what = MSG_SHOW_DIALOG;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void dismissLoadingForJS(){
            mHandler.sendEmptyMessage(MSG_DISMISS_DIALOG);
        }

        @JavascriptInterface
        public void dismissDialog() {
            Message msg = Message.obtain();
            msg.what = MSG_DISMISS_DIALOG;
            mHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            CommonBackWebViewActivity.this.setTitle(title);
        }

        @JavascriptInterface
        public String getToken() {
            // Script gets the token only when the page is from the start origin; otherwise it gets
            // null.
            if (!mWebEx.isPageFromStartOrigin()) {
                return null;
            }
            return GlobalVariables.getToken();
        }

        @JavascriptInterface
        public void showToast(String msg) {
            // The one-argument form uses a fixed duration of 2000.
            CustomToast.showWithDuration(CommonBackWebViewActivity.this, msg, 2000);
        }

        @JavascriptInterface
        public void showToast(String msg, int duration) {
            CustomToast.showWithDuration(CommonBackWebViewActivity.this, msg, duration);
        }

        @JavascriptInterface
        public void commonSetTitleAndBackJS(String url, String title) {
            // Opens a new instance through start(), so the same URL rules apply to the URL the
            // script supplies.
            CommonBackWebViewActivity.start(CommonBackWebViewActivity.this, url, title);
        }
    }

    /**
     * Holds the activity weakly so pending messages do not leak it.
     */
    private static class MyHandler extends Handler {
        /**
         * Weak reference; messages that arrive after the activity is collected are dropped by the
         * null check below.
         */
        private final WeakReference<CommonBackWebViewActivity> mAc;

        public MyHandler(CommonBackWebViewActivity ac) {
            mAc = new WeakReference<CommonBackWebViewActivity>(ac);
        }

        @Override
        public void handleMessage(Message msg) {
            CommonBackWebViewActivity ac = mAc.get();
            if (ac != null) {
                switch (msg.what) {
                    case MSG_SHOW_DIALOG:
                        ac.showLoading((String) msg.obj);
                        break;
                    case MSG_DISMISS_DIALOG:
                        ac.dismissLoading();
                        break;
                    case MSG_TOKEN_RESULT:
                        // MSG_TOKEN_RESULT must carry a String[] of at least three items: name,
                        // object, token.
                        String[] args = (String[]) msg.obj;
                        ac.callJsSetToken(args[0], args[1], args[2]);
                        break;
                }
            }
        }
    }

    /**
     * Created during construction on the thread building the activity, so messages are handled on
     * that thread's looper.
     */
    final Handler mHandler = new MyHandler(this);

    /**
     * Runs the page's AjaxRequestWithToken.ResetToken with the three values inserted as
     * single-quoted string arguments.
     */
    public void callJsSetToken(String paramName, String paramObj, String token){
    	mWebEx.loadUrl(String.format("javascript:AjaxRequestWithToken.ResetToken('%s','%s','%s');", paramName, paramObj, token));
    }
}
