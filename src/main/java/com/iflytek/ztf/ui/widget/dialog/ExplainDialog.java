/*
 * Shows a web page in a title-less dialog whose root frame holds a close mark in the top-right
 * corner over a web view. The constructor builds the frame and the close button. show adds the web
 * view once and loads the URL again on every show. The close button only calls the listener and
 * does not dismiss the dialog itself.
 */
package com.iflytek.ztf.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.app.framework.widget.TbsWebView;

/**
 * Shows an H5 page (explanation or guide) in a dialog heightDp high, with a close button that calls
 * the listener. The page is built on the first show.
 */
public class ExplainDialog extends Dialog {
    private final String url;
    private final int webHeight;
    private final FrameLayout root;
    private TbsWebView webView;

    public ExplainDialog(Context context, String url, final DialogCloseListener closeListener, int heightDp) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.url = url;
        float density = context.getResources().getDisplayMetrics().density;

        // Converts dp to pixels; for example, heightDp 400 at density 3.0 gives 1200 px, used as
        // the frame's minimum height and the web view's height.
        webHeight = (int) (heightDp * density);
        root = new FrameLayout(context);
        root.setMinimumHeight(webHeight);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextSize(24);
        int padding = (int) (10 * density);
        close.setPadding(padding, 0, padding, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END | android.view.Gravity.TOP);
        root.addView(close, closeParams);
        setContentView(root);
    }

    @Override
    public void show() {
        if (webView == null) {
            webView = new TbsWebView(getContext());
            // Index 0 puts the web view first in the frame, so the close mark added earlier is
            // drawn above it.
            root.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, webHeight));
        }
        webView.loadUrl(url);
        super.show();
    }
}
