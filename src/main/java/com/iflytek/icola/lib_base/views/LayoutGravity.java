package com.iflytek.icola.lib_base.views;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Bit flags for placing a popup against an anchor view. Horizontal flags use even bits (1, 4, 16,
 * 64, 256) and vertical flags use odd bits (2, 8, 32, 128, 512). The getters step by two bits, so
 * new flags must keep this interleaving.
 */
public class LayoutGravity {

    /**
     * Requests that the widget's left edge be moved to match the left edge of the specified anchor.
     */
    public static final int ALIGN_LEFT = 1 << 0;
    /**
     * Requests that the widget's top edge be moved to match the top edge of the specified anchor.
     */
    public static final int ALIGN_ABOVE = 1 << 1;
    /**
     * Requests that the widget's right edge be moved to match the right edge of the specified anchor.
     */
    public static final int ALIGN_RIGHT = 1 << 2;
    /**
     * Requests that the widget's bottom edge be moved to match the bottom edge of the specified anchor.
     */
    public static final int ALIGN_BOTTOM = 1 << 3;
    /**
     * Requests that the widget's right edge be moved to match the left edge of the specified anchor.
     */
    public static final int TO_LEFT = 1 << 4;
    /**
     * Requests that the widget's bottom edge be moved to match the top edge of the specified anchor.
     */
    public static final int TO_ABOVE = 1 << 5;
    /**
     * Requests that the widget's left edge be moved to match the right edge of the specified anchor.
     */
    public static final int TO_RIGHT = 1 << 6;
    /**
     * Requests that the widget's top edge be moved to match the bottom edge of the specified anchor.
     */
    public static final int TO_BOTTOM = 1 << 7;

    public static final int CENTER_HORI = 1 << 8;
    public static final int CENTER_VERT = 1 << 9;

    private int layoutGravity;


    public LayoutGravity(int layoutGravity) {
        this.layoutGravity = layoutGravity;
    }

    public int getLayoutGravity() {
        return layoutGravity;
    }

    public void setLayoutGravity(int layoutGravity) {
        this.layoutGravity = layoutGravity;
    }

    /**
     * 设置窗体在界面上的水平位置（左、中、右）与popupwindow的水平位置（左、中、右）
     */
    public void setHoriGravity(int param) {
        // 只保留垂直方向的位
        int keep = ALIGN_ABOVE | ALIGN_BOTTOM | TO_ABOVE | TO_BOTTOM | CENTER_VERT;
        layoutGravity &= keep;
        // param is not masked, so any vertical bits passed in are kept as well.
        layoutGravity |= param;
    }

    /**
     * 设置窗体在界面上的垂直位置（上、中、下）与popupwindow的垂直位置（上、中、下）
     */
    public void setVertGravity(int param) {
        // 只保留水平方向的位
        int keep = ALIGN_LEFT | ALIGN_RIGHT | TO_LEFT | TO_RIGHT | CENTER_HORI;
        layoutGravity &= keep;
        layoutGravity |= param;
    }

    public boolean isParamFit(int param) {
        // All flags are positive, so > 0 means any bit of param is set.
        return (layoutGravity & param) > 0;
    }

    public int getHoriParam() {
        // Checks ALIGN_LEFT, ALIGN_RIGHT, TO_LEFT, TO_RIGHT, CENTER_HORI in that order, and the
        // first set one wins. If none is set, the result is ALIGN_LEFT.
        for (int i = ALIGN_LEFT; i <= CENTER_HORI; i <<= 2) {
            if (this.isParamFit(i)) {
                return i;
            }
        }
        return ALIGN_LEFT;
    }

    public int getVertParam() {
        // Checks ALIGN_ABOVE, ALIGN_BOTTOM, TO_ABOVE, TO_BOTTOM, CENTER_VERT in that order. If
        // none is set, the result is TO_BOTTOM.
        for (int i = ALIGN_ABOVE; i <= CENTER_VERT; i <<= 2) {
            if (this.isParamFit(i)) {
                return i;
            }
        }
        return TO_BOTTOM;
    }

    /**
     * Returns {x, y} measured from the anchor's bottom-left corner; ALIGN_LEFT with TO_BOTTOM
     * gives {0, 0}. For an anchor of 100x40 and a window of 60x100, CENTER_HORI|CENTER_VERT gives
     * {20, -70}, which centres the window on the anchor.
     */
    public int[] getOffset(View rawView, PopupWindow window) {
        int offsetX = 0;
        int offsetY = 0;

        int rawViewWidth = rawView.getWidth();
        int rawViewHeight = rawView.getHeight();

        int windowWidth = window.getWidth();
        int windowHeight = window.getHeight();

        View contentView = window.getContentView();

        // WRAP_CONTENT and MATCH_PARENT are negative, so they fall back to the content view's
        // laid-out size. That size is 0 before layout.
        if (windowWidth <= 0)
            windowWidth = contentView.getWidth();

        if (windowHeight <= 0)
            windowHeight = contentView.getHeight();

        switch (this.getHoriParam()) {
            case ALIGN_LEFT:
                offsetX = 0;
                break;
            case ALIGN_RIGHT:
                offsetX = rawViewWidth - windowWidth;
                break;
            case TO_LEFT:
                offsetX = -windowWidth;
                break;
            case TO_RIGHT:
                offsetX = rawViewWidth;
                break;
            case CENTER_HORI:
                offsetX = (rawViewWidth - windowWidth) / 2;
                break;
        }
        switch (this.getVertParam()) {
            case ALIGN_ABOVE:
                offsetY = -rawViewHeight;
                break;
            case ALIGN_BOTTOM:
                offsetY = -windowHeight;
                break;
            case TO_BOTTOM:
                offsetY = 0;
                break;
            case TO_ABOVE:
                offsetY = -rawViewHeight - windowHeight;
                break;
            case CENTER_VERT:
                offsetY = (-rawViewHeight - windowHeight) / 2;
                break;
        }

        int[] offset = {offsetX, offsetY};
        return offset;
    }
}
