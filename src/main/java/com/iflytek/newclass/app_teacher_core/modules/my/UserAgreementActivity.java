/*
 * Shows the user agreement in a WebView and keeps its agree button disabled through a ten-tick
 * countdown before it can be accepted. initData looks up the views and disables the button.
 * initView then loads the page, wires both buttons and starts the countdown, so it depends on the
 * views initData found. Agreeing stores the AgreementAgree flag and moves on to the login screen,
 * while cancelling only closes the screen. onDestroy stops the countdown and destroys the WebView.
 */
package com.iflytek.newclass.app_teacher_core.modules.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;
import com.iflytek.icola.lib_base.views.IflytekTextView;
import com.iflytek.icola.lib_utils.SharedPreferencesHelper;
import com.iflytek.newclass.app_teacher_core.R;
import com.iflytek.xrx.module_user_manager.teacher_core.LoginActivity;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class UserAgreementActivity extends BaseMvpActivity {

    private IflytekTextView titleView;
    private IflytekTextView backView;
    private LinearLayout rightLayout;
    Button agreeButton;
    private Button cancelButton;
    private String url = "https://www.baidu.com";
    private WebView webView;

    /**
     * Subscription to the countdown, kept so onDestroy can dispose it and stop the callbacks from
     * touching the button after the screen is gone.
     */
    private Disposable countdownDisposable;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserAgreementActivity.class));
    }

    @Override
    public int layoutId() {
        return R.layout.teac_activity_user_agreement;
    }

    @Override
    public void initData() {
        initTitleBar12();
        webView = $(R.id.wv_content);
        cancelButton = $(R.id.btn_cancel);
        agreeButton = $(R.id.btn_agree);
        // Disabled from the start so the agreement cannot be accepted before the first countdown
        // tick reaches the main thread.
        agreeButton.setEnabled(false);
    }

    private void initTitleBar12() {
        backView = $(R.id.ib_itv_back);
        titleView = $(R.id.ib_itv_title);
        titleView.setText("用户协议");
        rightLayout = $(R.id.ib_lly_right);
        rightLayout.setVisibility(View.GONE);
    }


    @Override
    public void initView() {
        WebSettings settings = webView.getSettings();
        //设置支持JavaScript脚本
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written under the key AgreementAgree before the screen closes;
                // cancel skips this step, so only agreeing sets it.
                SharedPreferencesHelper.putBoolean(UserAgreementActivity.this, "AgreementAgree", true);
                LoginActivity.start(UserAgreementActivity.this);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        webView.destroy();
        super.onDestroy();
    }

    /*
     * 开启倒计时
     */
    private void startCountdown() {
        // Emits 0 through 9, the first at once and then one per second, and the label shows 10 -
        // aLong, so it counts 同意(10) down to 同意(1). Completion follows right after the last tick,
        // about nine seconds in, and restores the plain label and enables the button. observeOn
        // moves these UI updates from the timer's computation thread onto the main thread.
        countdownDisposable = Flowable.intervalRange(0, 10, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        agreeButton.setText("同意(" + (10 - aLong) + ")");
                        agreeButton.setEnabled(false);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        agreeButton.setText("同意");
                        agreeButton.setEnabled(true);
                    }
                })
                .subscribe();
    }
}
