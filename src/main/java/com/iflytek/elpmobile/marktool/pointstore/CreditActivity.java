/*
 * onCreate reads the extras, builds the title bar and web view in code, applies the colors and
 * loads the page. Messages from the JS interface reach a main-thread handler, which passes them to
 * the activity itself when it implements CreditsListener; finished pages update the title and
 * reach an optional CreditsLoadingListener. Back walks the web history first, and onDestroy drops
 * queued messages before destroying the web view.
 */
package com.iflytek.elpmobile.marktool.pointstore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.TbsWebView;
import com.iflytek.elpmobile.marktool.bridge.DuiBaPointStorJsInterface;
import com.tencent.smtt.sdk.WebView;

/**
 * The points mall web page: a title bar (back, title, share) over a web view. Extras: "url" (page
 * to load when "loadUrlFlag" is true), "navColor" and "titleColor". The page talks back through
 * the JS interface "duiba_app"; a subclass that implements CreditsListener hears it.
 */
public class CreditActivity extends Activity {

    protected static CreditActivity instance;

    /**
     * When false, onCreate loads nothing and finished pages leave the title unchanged; it stays
     * true unless a subclass changes it.
     */
    protected boolean loadUrlFlag = true;
    protected String loginUrl;
    protected String url;
    /**
     * Defaults for the bar and title text, replaced only by navColor and titleColor extras that
     * parse.
     */
    protected Integer navColor = 0xFF2F363E;
    protected Integer titleTextColor = 0xFF989BA8;

    protected LinearLayout contentView;
    protected RelativeLayout titleBar;
    protected TextView titleText;
    protected ImageView backButton;
    protected TextView shareButton;
    protected TbsWebView webView;

    private CreditsLoadingListener creditsLoadingListener;

    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread the JS
     * interface posts from; unknown what values are ignored.
     */
    private final Handler jsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The activity hears the page only if it implements CreditsListener itself; otherwise
            // every message is dropped.
            if (!(CreditActivity.this instanceof CreditsListener)) {
                return;
            }
            CreditsListener listener = (CreditsListener) CreditActivity.this;
            switch (msg.what) {
                case DuiBaPointStorJsInterface.LOGIN:
                    // The login message carries no data, so the listener gets the web view's
                    // current URL; copy-code and local-refresh messages carry a String in obj.
                    listener.onLoginClick(webView, webView.getUrl());
                    break;
                case DuiBaPointStorJsInterface.COPY_CODE:
                    listener.onCopyCode(webView, (String) msg.obj);
                    break;
                case DuiBaPointStorJsInterface.LOCAL_REFRESH:
                    listener.onLocalRefresh(webView, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        // Colors are parsed before any view exists and applied after buildContentView has created
        // titleBar and titleText.
        navColor = parseColor(getIntent().getStringExtra("navColor"), navColor);
        titleTextColor = parseColor(getIntent().getStringExtra("titleColor"), titleTextColor);

        buildContentView();
        setContentView(contentView);
        titleBar.setBackgroundColor(navColor);
        titleText.setTextColor(titleTextColor);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing or empty url extra leaves the web view blank.
        if (loadUrlFlag && !TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    /**
     * Example: "#2F363E" parses; null or "" gives the default directly, and "bad" gives it through
     * the caught IllegalArgumentException.
     */
    private static Integer parseColor(String color, Integer defaultColor) {
        try {
            return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    protected void buildContentView() {
        contentView = new LinearLayout(this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        buildTitleBar();
        // The title bar is 50dp tall and full width; the web view added next takes the rest.
        contentView.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toPx(this, 50.0F)));
        buildWebView();
        contentView.addView(webView);
    }

    protected void buildTitleBar() {
        titleBar = new RelativeLayout(this);
        titleText = new TextView(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // addView gives titleText generated RelativeLayout params, so the cast on the next line
        // works only after this call; its rule then centres the title.
        titleBar.addView(titleText);
        ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
        // With no position rules, backButton and shareButton both sit at the bar's top left
        // corner.
        backButton = new ImageView(this);
        titleBar.addView(backButton);
        shareButton = new TextView(this);
        // INVISIBLE hides the share view but keeps its space in the layout.
        shareButton.setVisibility(View.INVISIBLE);
        titleBar.addView(shareButton);
    }

    protected void buildWebView() {
        webView = new TbsWebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page reaches this object as window.duiba_app, and it posts its events to jsHandler.
        webView.addJavascriptInterface(new DuiBaPointStorJsInterface(this, webView, jsHandler), "duiba_app");
        webView.setOnLoadPageListener(new TbsWebView.OnLoadPageListener() {
            @Override
            public void pageStarted(WebView view, String url) {
            }

            @Override
            public void pageFinished(WebView view, String url) {
                // The title follows the page only while loadUrlFlag is true and the page reports a
                // non-empty title.
                if (!TextUtils.isEmpty(view.getTitle()) && loadUrlFlag) {
                    titleText.setText(view.getTitle());
                }
                if (creditsLoadingListener != null) {
                    creditsLoadingListener.onPageFinished(view, url);
                }
            }
        });
    }

    protected void loadUrl(String url) {
        // The field is stored before loading, so it names the last page requested through this
        // method.
        this.url = url;
        webView.loadUrl(url);
    }

    public void setCreditsLoadingListener(CreditsLoadingListener listener) {
        this.creditsLoadingListener = listener;
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the web view has no history left to go back through.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing all messages first stops queued JS events reaching the listener after
        // destruction.
        jsHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            // The web view is detached from its parent before destroy is called on it.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
        // Clears the shared reference only if it still points here, so another instance stored
        // there stays.
        if (instance == this) {
            instance = null;
        }
    }

    protected static int toPx(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 50dp at density 2.75 is 137.5 and becomes 138 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Not set from outside: jsHandler checks and casts the activity itself, so a subclass must
     * implement it.
     */
    public interface CreditsListener {
        void onShareClick(TbsWebView view, String shareUrl, String title, String description, String thumbUrl);

        void onLoginClick(TbsWebView view, String url);

        void onCopyCode(TbsWebView view, String code);

        void onLocalRefresh(TbsWebView view, String spendCredits);
    }

    /**
     * Set through setCreditsLoadingListener and called from pageFinished after the title update.
     */
    public interface CreditsLoadingListener {
        void onPageFinished(WebView view, String url);
    }
}
