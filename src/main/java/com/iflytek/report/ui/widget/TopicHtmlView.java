/*
 * Text view for question content that renders HTML through the shared HtmlLoader, with indent,
 * font scale and line spacing set for phone or tablet. Loading needs a width, so setHtml defers
 * the load to the first global layout when the width is still zero.
 */
package com.iflytek.report.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.iflytek.app.framework.utils.OSUtils;
import com.iflytek.app.framework.widget.htmlparse.HtmlLoader;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;

/**
 * 题目内容显示,使用htmltextview加载html
 */
public class TopicHtmlView extends HtmlTextView {
    public static final float BASE_FONT_SCALE = 3.3f;
    public static final float BASE_LINE_SPACING = 2.0f;
    public static final int BASE_WIDTH = 600;

    public TopicHtmlView(Context context) {
        super(context);
        applyDefaultSettings();
    }

    public TopicHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultSettings();
    }

    private void applyDefaultSettings() {
        if (!OSUtils.isTabletCached()) {
            setIndent(BASE_WIDTH, BASE_FONT_SCALE);
            setLineSpacingMultiplier(BASE_LINE_SPACING);
        } else {
            // Tablets get a base width of 750 (1.25 × 600), a scale of 2.0 and single line
            // spacing.
            setIndent((int) (1.25 * BASE_WIDTH), (float) ((2.0)));
            setLineSpacingMultiplier(1.0f);
        }
    }


    @Override
    public void setHtml(final String html) {
        // Old content is cleared first, so an empty or null html leaves the view blank.
        setText("");
        if (TextUtils.isEmpty(html)) {
            return;
        }

        if (getWidth() > 0) {
            HtmlLoader.getInstance().load(html, this);
        } else {
            // 等待布局完成、宽度确定后再加载
            ViewTreeObserver viewTreeObserver = getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (getWidth() > 0) {
                        HtmlLoader.getInstance().load(html, TopicHtmlView.this);
                    } else {
                        // 宽度仍未确定时，直接显示原文本
                        setText(html);
                    }
                    // The listener is removed after its first callback, so each deferred call
                    // loads at most once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }

        // This is queued in both branches, so a layout pass follows 10 ms after every non-empty
        // call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 10);
    }
}
