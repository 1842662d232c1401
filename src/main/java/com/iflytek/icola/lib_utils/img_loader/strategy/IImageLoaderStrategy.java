/*
 * Declares the operations an image-loading backend offers, as returned by ImgLoaderManager.
 * Overloads of loadImage, loadCircleImage and loadGifImage take the source either as a URL string
 * or as an int resource id, with optional placeholder and error ids. Other methods save an image,
 * clear disk or memory caches, trim memory and report the cache size.
 */
package com.iflytek.icola.lib_utils.img_loader.strategy;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;

public interface IImageLoaderStrategy {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resId, ImageView imageView);

    void loadImage(String url, ImageView imageView, ImageLoadListener listener);

    void loadImage(String url, int placeHolder, ImageView imageView);

    void loadImage(int resId, int placeHolder, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorId, ImageView imageView);

    void loadImage(int resId, int placeHolder, int errorId, ImageView imageView);

    void loadImageAutoFit(String url, int placeHolder, int errorId, ImageView imageView);

    void loadCircleImage(String url, ImageView imageView);

    void loadCircleImage(int resId, ImageView imageView);

    void loadCircleImage(String url, int placeholder, ImageView imageView);

    void loadCircleImage(int resId, int placeholder, ImageView imageView);

    void loadCircleImage(String url, int placeHolder, int errorId, ImageView imageView);

    void loadCircleImage(int resId, int placeHolder, int errorId, ImageView imageView);

    /**
     * borderWidth, borderColor, innerValue and outerValue match the parameters of
     * GlideCircleTransform's full constructor; the shorter overload leaves out the last two.
     */
    void loadCircleBorderImage(String url, int placeHolder, int errorId, ImageView imageView, float borderWidth, int borderColor);

    void loadCircleBorderImage(String url, int placeHolder, int errorId, ImageView imageView, float borderWidth, int borderColor, int innerValue, int outerValue);

    void loadGifImage(String url, ImageView imageView);

    void loadGifImage(int resId, ImageView imageView);

    void loadGifImage(int resId, int placeHolder, int errorId, ImageView imageView);

    void loadGifImage(String url, int placeHolder, ImageView imageView);

    void loadGifImage(String url, int placeHolder, int errorId, ImageView imageView);

    /**
     * saveImage returns void, so its outcome can only reach the caller through the listener.
     */
    void saveImage(Context context, String imgUrl, String savePath, String imgName, ImageSaveListener listener);

    void clearImageDiskCache(Context context);

    void clearImageMemoryCache(Context context);

    void trimMemory(Context context, int level);

    /**
     * The cache size comes in two forms: a String from getCacheSize and a byte count from
     * getCacheSizeByte.
     */
    String getCacheSize(Context context);

    long getCacheSizeByte(Context context);
}
