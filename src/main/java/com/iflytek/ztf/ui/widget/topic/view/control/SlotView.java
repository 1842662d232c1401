/*
 * Base for slot views: a full-width, content-height LinearLayout that records its slot type. It
 * can push font changes down to every FontModeHtmlTextView inside it, at any nesting depth.
 */
package com.iflytek.ztf.ui.widget.topic.view.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.ztf.ui.widget.topic.view.baseview.FontModeHtmlTextView;

/**
 * 所有的插槽 view 都继承
 */
public class SlotView extends LinearLayout implements TypedSlot {

    private boolean fontMode = false;
    /**
     * Always overwritten by the constructor's argument.
     */
    private int viewType = 65543;

    public SlotView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isFontMode() {
        return fontMode;
    }

    public void setFontMode(boolean fontMode) {
        this.fontMode = fontMode;
    }

    public void applyFontSize(int sizeSp) {
        // Zero or negative sizes are ignored, and current text sizes stay unchanged.
        if (sizeSp > 0) {
            applyFontSizeRecursive(this, sizeSp);
        }
    }

    protected void applyFontSizeRecursive(ViewGroup rootView, int sizeSp) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof FontModeHtmlTextView) {
                ((FontModeHtmlTextView) child).setRawTextSize(sizeSp);
                // Once a FontModeHtmlTextView has been sized, the walk does not go inside it; only
                // other ViewGroups are searched further.
                continue;
            }
            if (child instanceof ViewGroup) {
                applyFontSizeRecursive((ViewGroup) child, sizeSp);
            }
        }
    }

    /**
     * Calls reload on each FontModeHtmlTextView reached by the same depth-first walk as
     * applyFontSizeRecursive. The fontMode flag is only stored and is not read here.
     */
    public void refreshFontMode() {
        refreshFontModeRecursive(this);
    }

    private void refreshFontModeRecursive(ViewGroup rootView) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof FontModeHtmlTextView) {
                ((FontModeHtmlTextView) child).reload();
                continue;
            }
            if (child instanceof ViewGroup) {
                refreshFontModeRecursive((ViewGroup) child);
            }
        }
    }

    @Override
    public int getViewType() {
        return viewType;
    }
}
