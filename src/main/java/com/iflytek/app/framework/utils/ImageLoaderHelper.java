/*
 * Sets up the process-wide Universal-Image-Loader singleton once and builds DisplayImageOptions
 * presets for it. initImageLoader must run before displayImage, because displayImage goes straight
 * to ImageLoader.getInstance(). The installed configuration uses a byte-bounded LRU memory cache,
 * an unbounded disk cache in the given directory with MD5-hashed file names, and
 * AuthImageDownloader for fetching. Every option preset decodes with EXACTLY scaling into RGB_565
 * and honours EXIF orientation. The presets differ only in which placeholders they set and whether
 * caching is on.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

/**
 * Descriptions: Universal-Image-Loader 初始化与显示
 */
public class ImageLoaderHelper {
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes is the budget for the LRU memory cache, which measures
     * bitmaps by their byte size.
     */
    private static final int MEMORY_CACHE_SIZE = 8 * 1024 * 1024;

    /**
     * The directory is created if absent, and the result of mkdirs is not checked. The application
     * context goes to both the builder and the downloader, so the long-lived singleton holds no
     * shorter-lived context. The priority works out to 5 - 2 = 3. LIFO loads the most recently
     * requested image first. The default options pass resource 0, which Universal-Image-Loader
     * treats as no placeholder.
     */
    public static void initImageLoader(Context context, String cacheDir) {
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(MEMORY_CACHE_SIZE))
                .diskCache(new UnlimitedDiskCache(dir))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .imageDownloader(new AuthImageDownloader(context.getApplicationContext()))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(createDisplayOptions(0, true, true))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The given options override the defaults installed by initImageLoader. Universal-Image-Loader
     * throws IllegalStateException if init has not run yet.
     */
    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    /**
     * 加载失败及地址为空时显示 defaultRes
     */
    public static DisplayImageOptions getDisplayOptions(int defaultRes) {
        // These match the default options, except that defaultRes is the image shown on failure
        // and for an empty URI.
        return createDisplayOptions(defaultRes, true, true);
    }

    /**
     * 加载中显示 loadingRes，加载失败及地址为空时显示 failRes
     */
    public static DisplayImageOptions getDisplayOptionsWithLoading(int loadingRes, int failRes) {
        // Unlike createDisplayOptions, this preset also shows a placeholder while loading, and it
        // always caches both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageOnFail(failRes)
                .showImageForEmptyUri(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * RGB_565 stores 2 bytes per pixel and no alpha, so a 1000x1000 image takes 2,000,000 bytes
     * instead of 4,000,000 with ARGB_8888. EXACTLY scales the decoded image down to the exact
     * target size.
     */
    public static DisplayImageOptions createDisplayOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk) {
        return new DisplayImageOptions.Builder()
                .showImageOnFail(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
