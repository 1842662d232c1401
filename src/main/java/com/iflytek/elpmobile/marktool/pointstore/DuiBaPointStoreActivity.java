/*
 * Opens the points store in a web view. start launches the activity with loadUrlFlag false and bar
 * colours. onCreate reads that flag, and loadLoginUrl then requests a login URL over HTTP and
 * loads it into the web view. While the page loads, a dialog stays up. Page finish or a 20-second
 * timer on the shared handler hides it once and clears loginRequest, and onDestroy drops any
 * pending timer. The credits callbacks are empty except onLocalRefresh, which writes the reported
 * credits into the cached score.
 */
package com.iflytek.elpmobile.marktool.pointstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.httphelper.HttpHelperEx;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.model.MySocreDetail;
import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.R;
import com.iflytek.elpmobile.marktool.pointstore.request.LoginUrlRequest;
import com.iflytek.elpmobile.marktool.utils.points.PointsUrlRegistry;
import com.tencent.smtt.sdk.WebView;

/**
 * 积分-兑吧
 */

public class DuiBaPointStoreActivity extends CreditActivity implements CreditActivity.CreditsListener {

    /** 登录地址请求 **/
    LoginUrlRequest loginRequest = null;
    /** 控制handler **/
    Handler handler = null;

    /**
     * 启动入口
     */
    public static void start(Context context) {
        // A null context launches nothing and registers nothing.
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, DuiBaPointStoreActivity.class);
            // False makes loadLoginUrl send the login-URL request. Intents without this extra read
            // as true in onCreate and skip it.
            intent.putExtra("loadUrlFlag", false);
            intent.putExtra("navColor", "#2f363e");
            intent.putExtra("titleColor", "#989ba8");
            context.startActivity(intent);

            // Runs right after the launch call, not after the new activity has started.
            PointsUrlRegistry.registerPointsExchangeUrl();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The default true means only launches that set the extra to false, as start does, fetch
        // the login URL.
        loadUrlFlag = getIntent().getBooleanExtra("loadUrlFlag", true);

        // loadLoginUrl writes to titleText, so it has to run after the views are built.
        super.onCreate(savedInstanceState);

        //加载loginUrl
        loadLoginUrl();

        // The first instance is kept. Later ones do not replace it while it is set.
        if (instance == null)
            instance = this;
    }

    @Override
    protected void buildContentView() {
        contentView = new LinearLayout(this);
        contentView.setBackgroundColor(0xFF888888);
        contentView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setOrientation(LinearLayout.VERTICAL);

        // The bar height uses the same 127 dip as the back button width, so the back button is
        // square.
        int heightTitleBar = OSUtils.dipToPx(127.0F);
        this.buildTitleBar();
        contentView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightTitleBar));

        this.buildWebView();
        contentView.addView(webView);
    }

    @Override
    protected void buildTitleBar() {
        int titleMaxWidth = toPx(this, 200.0F);
        int padding10 = toPx(this, 10.0F);

        titleBar = new RelativeLayout(this);
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        titleText = new TextView(this);
        titleText.setMaxWidth(titleMaxWidth);
        titleText.setLines(1);
        int textSize = OSUtils.dipToPx(40.0F);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        titleBar.addView(titleText);
        ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

        backButton = new ImageView(this);
        backButton.setImageResource(R.drawable.ic_return_pre);
        int backSizeWidth = OSUtils.dipToPx(127.0F);

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(backSizeWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        param.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        int pd = OSUtils.dipToPx(32.0F);
        int paddingLeft = OSUtils.dipToPx(62.0F);
        // The left padding is larger than the other three sides, which moves the icon away from
        // the screen edge.
        backButton.setPadding(paddingLeft, pd, pd, pd);
        titleBar.addView(backButton, param);

        shareButton = new TextView(this);
        shareButton.setLines(1);
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        shareButton.setText("分享");
        shareButton.setPadding(0, 0, padding10 * 2, 0);
        // titleTextColor must already be set when the bar is built, since intValue unboxes it.
        shareButton.setTextColor(titleTextColor.intValue());
        titleBar.addView(shareButton);

        param = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
        param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The share button takes up its place in the bar but stays hidden and does not respond.
        // onShareClick does nothing either.
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setClickable(false);
    }

    private void loadLoginUrl(){
        if(!loadUrlFlag){
            titleText.setText("魅力商城");
            loginRequest = new LoginUrlRequest(this);
            loginRequest.setIsDelayHidenDialog(true);
            loginRequest.setHttpListener(new HttpHelperEx.HttpHelperExListener() {
                @Override
                public void onRequestSuccess(HttpHelperEx request) {
                    // loginUrl and loadUrl belong to the parent. The URL is whatever
                    // setRequestResult stored.
                    loginUrl = loginRequest.getLoginUrl();
                    loadUrl(loginUrl);

                    //20秒后dismiss dialog
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // onPageFinished may already have hidden and cleared the request, so
                            // whichever path runs first hides the dialog and the other does
                            // nothing.
                            if (loginRequest != null) {
                                loginRequest.hidenLoadingDialog();
                                loginRequest = null;
                            }
                        }
                    }, 2 * 10 * 1000L);
                }

                @Override
                public void onRequestFailure(HttpHelperEx request) {
                    // On failure the activity closes first. The toast still shows, 40 dip from the
                    // offset edge, for 2000 ms.
                    finish();
                    int offsetY = OSUtils.dipToPx(40.0F);
                    CustomToast.showWithTextSize(DuiBaPointStoreActivity.this,
                            getString(R.string.points_store_load_sign_url_failuer), offsetY, 2000);
                }
            });

            //设置webview加载监听
            setCreditsLoadingListener(new CreditsLoadingListener() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // This is the normal way the dialog goes away. Nulling the request stops the
                    // 20-second timer from hiding it again.
                    if (loginRequest != null) {
                        loginRequest.hidenLoadingDialog();
                        loginRequest = null;
                    }
                }
            });

            // The handler must exist before the request starts, because onRequestSuccess posts to
            // it. It stays null when loadUrlFlag is true, which is why onDestroy checks it.
            handler = new Handler();
            loginRequest.startRequest();


        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // This hides the dialog but leaves loginRequest set, so a pending timer or page finish can
        // still call hide again.
        if(loginRequest != null){//表示正在加载loginUrl
            loginRequest.hidenLoadingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            // Removes the pending 20-second runnable so it cannot touch loginRequest after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onShareClick(TbsWebView view, String shareUrl, String title, String description, String thumbUrl) {
    }

    @Override
    public void onLoginClick(TbsWebView view, String url) {
    }

    @Override
    public void onCopyCode(TbsWebView view, String code) {
    }

    @Override
    public void onLocalRefresh(TbsWebView view, String spendCredits) {
        //刷新缓存中的积分值
        MySocreDetail myScore = GlobalVariables.getMySocreDetail();
        if (myScore != null) {
            // A value that does not parse becomes 0. For example, "350" gives a score of 350 and
            // "abc" gives 0. Nothing is written when no score is cached.
            myScore.setScore(StringUtils2.parseInt(spendCredits, 0));
            GlobalVariables.setMySocreDetail(myScore, true);
        }
    }

    @Override
    public void finish() {
        // Every finish, including the one after a failed request, plays the back animation.
        super.finish();
        overridePendingTransition(R.anim.window_back_in_anim, R.anim.window_back_out_anim);
    }
}
