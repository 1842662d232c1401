/*
 * Lets NineGridView display images through Universal Image Loader. onDisplayImage loads a URL into
 * the view with shared caching options, and getCacheImage only checks the loader's memory cache
 * without loading anything. The ImageLoader singleton must be initialised before either call, as
 * that library requires.
 */
package com.iflytek.report.ui.adpters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.iflytek.report.ui.widget.nineGirdImage.NineGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class UniversalNineGridLoader implements NineGridView.ImageLoader {

    /**
     * Images are cached in memory and on disk and rotated according to their EXIF data. RGB_565
     * uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory at the cost of
     * transparency.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build(); // 构建完成

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        // A null or empty url returns null without touching the cache, and a cache miss also
        // returns null.
        return !TextUtils.isEmpty(url) ? com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().get(url) : null;
    }
}
