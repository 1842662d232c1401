/*
 * Adds a tappable arrow icon after the text of ExpandableTextView. The parent calls
 * defaultListener after each setText. While the shortened text shows, it appends the
 * collapse-resource span; while the full text shows, it appends the expand-resource span. It then
 * forwards to the caller's listener. Its two final methods do not override the parent's private
 * ones of the same names; only defaultListener reaches them. Tapping an icon calls toggle.
 */
package com.iflytek.elpmobile.marktool.ui.notice.parent.sign;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;

public class ILExpandableTextView extends ExpandableTextView implements ExpandableTextView.ClickableImageSpan.OnSpanClickListener {

    private static final int DEFAULT_ICON_SIZE = 100;

    private int iconWidth = DEFAULT_ICON_SIZE;
    private int iconHeight = DEFAULT_ICON_SIZE;
    private ClickableImageSpan expandIcon = null;
    private ClickableImageSpan collapseIcon = null;
    private SpannableString expandSpan = null;
    private SpannableString collapseSpan = null;
    private int expandIconRes = -1;
    private int collapseIconRes = -1;
    private OnExpandListener userListener = null;
    private OnExpandListener defaultListener = new OnExpandListener() {
        @Override
        public void onExpand() {
            updateDisplay();
        }

        @Override
        public void onCollapse() {
            getDisplayText();
        }
    };

    public ILExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered after super returns, because field initializers such as defaultListener run
        // only then.
        setOnExpandListener(defaultListener);
    }

    public ILExpandableTextView(Context context) {
        this(context, null);
    }

    public void setExpandCallback(OnExpandListener listener) {
        userListener = listener;
    }

    public void setIconSize(int width, int height) {
        iconWidth = width;
        iconHeight = height;
    }

    /**
     * A resource left at -1 means no icon is appended for that state, and the callback for that
     * state is not called.
     */
    public void setIconResources(int expandResId, int collapseResId) {
        expandIconRes = expandResId;
        collapseIconRes = collapseResId;
    }

    final void getDisplayText() {
        if (expandIconRes != -1) {
            // Built once, with the icon size current at that moment. A later setIconSize does not
            // resize an existing span.
            if (expandIcon == null) {
                Drawable drawable = getContext().getResources().getDrawable(expandIconRes);
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                expandIcon = new ClickableImageSpan(drawable);
                // The placeholder's nine characters match the span end 9, so the whole placeholder
                // draws as the image.
                expandSpan = new SpannableString("icon_icon");
                expandSpan.setSpan(expandIcon, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                expandIcon.setSpanClickListener(this);
            }
            // Appended after the parent's setText, so the icon follows the current text.
            append(expandSpan);
            if (userListener != null) {
                userListener.onCollapse();
            }
        }
    }

    final void updateDisplay() {
        if (collapseIconRes != -1) {
            if (collapseIcon == null) {
                Drawable drawable = getContext().getResources().getDrawable(collapseIconRes);
                drawable.setBounds(0, 0, iconWidth, iconHeight);
                collapseIcon = new ClickableImageSpan(drawable);
                collapseSpan = new SpannableString("icon_icon");
                collapseSpan.setSpan(collapseIcon, 0, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                collapseIcon.setSpanClickListener(this);
            }
            append(collapseSpan);
            if (userListener != null) {
                userListener.onExpand();
            }
        }
    }

    @Override
    public void onSpanClick(View view, ClickableImageSpan imageSpan) {
        toggle();
    }
}
