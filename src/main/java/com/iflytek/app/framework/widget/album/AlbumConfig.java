/*
 * Computes, from the screen width, the sizes for the album thumbnail grid: three columns, 4-pixel
 * gaps, and a cell width and height derived from the width. The values are fixed once, when the
 * class first loads.
 */
package com.iflytek.app.framework.widget.album;

import com.iflytek.app.framework.utils.OSUtils;

public class AlbumConfig {
    private static final int mThumbNumColumn = 3;
    private static int mHorizontalSpace;
    private static int mVerticalSpace;
    private static int mAlbumItemWidth;
    private static int mAlbumItemHeight;

    static {
        int screenWidth = OSUtils.getScreenWidth();
        mHorizontalSpace = 4;
        mVerticalSpace = mHorizontalSpace;
        // Two gaps fall between three columns; for example, a width of 1080 gives (1080 - 8) / 3 =
        // 357, and the height is 357 * 1.2236, truncated to 436.
        mAlbumItemWidth = (screenWidth - 2 * mVerticalSpace) / 3;
        mAlbumItemHeight = (int) (mAlbumItemWidth * 1.2236f);
    }

    public static int getAlbumItemWidth() {
        return mAlbumItemWidth;
    }

    public static int getAlbumItemHeight() {
        return mAlbumItemHeight;
    }

    public static int getHorizontalSpace() {
        return mHorizontalSpace;
    }

    public static int getVerticalSpace() {
        return mVerticalSpace;
    }

    public static int getThumbNumColumn() {
        return mThumbNumColumn;
    }
}
