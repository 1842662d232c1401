/*
 * Holds the look and width of one swipe-menu button, which SwipeMenuListView turns into a TextView
 * in each row's menu; values are returned exactly as set.
 */
package com.iflytek.app.framework.widget.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, width in px, title, title size in sp and title colour.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private Drawable mBackground;
    /**
     * Width in pixels; it becomes the button's layout width and adds to the row's menu width, so
     * an item left unset is zero wide.
     */
    private int mWidth;
    private String mTitle;
    /**
     * In sp, and 14 unless changed.
     */
    private int mTitleSize = 14;
    /**
     * Defaults to 0, a fully transparent colour, so a title stays invisible until a colour is set.
     */
    private int mTitleColor;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
