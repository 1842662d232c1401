/*
 * Gives the app one shared entry point for loading images into ImageViews, saving images and
 * managing image caches, and passes each call unchanged to the IImageLoaderStrategy held in
 * mStrategy. The enum's only constant is built once, when the enum is first used, and its
 * constructor asks ImgLoaderManager for the strategy that matches mStrategyType. Callers choose an
 * overload by source (URL string or resource id), placeholder, error drawable, circle crop, border
 * or GIF. setLoadImgStrategy can swap the strategy later, and every call after that, from any
 * caller, goes to the new one.
 */
package com.iflytek.icola.lib_utils.img_loader;

import android.content.Context;
import android.widget.ImageView;

import com.iflytek.icola.lib_utils.img_loader.listener.ImageLoadListener;
import com.iflytek.icola.lib_utils.img_loader.listener.ImageSaveListener;
import com.iflytek.icola.lib_utils.img_loader.strategy.IImageLoaderStrategy;

public enum ImgLoader {

    INSTANCE;//这里只定义一个实例

    /**
     * Every public method calls through this field. It holds whatever ImgLoaderManager returned,
     * is set in the constructor, and is replaced only by setLoadImgStrategy.
     */
    private IImageLoaderStrategy mStrategy;//创建一个图片加载策略的接口

    /**
     * Type handed to ImgLoaderManager when the instance is built. setLoadImgStrategy does not
     * update it, so it keeps its initial value of 1 even after the strategy is switched.
     */
    @ImgLoaderManager.StrategyType
    private int mStrategyType = 1;

    ImgLoader() {
        // Runs only once for the single constant, so the strategy chosen here stays in use until
        // setLoadImgStrategy is called.
        this.mStrategy = ImgLoaderManager.getImgLoaderStrategy(mStrategyType);
    }

    public void loadImage(String url, ImageView imageView) {

        mStrategy.loadImage(url, imageView);
    }

    public void loadImage(int resId, ImageView imageView) {

        mStrategy.loadImage(resId, imageView);
    }

    public void loadImage(String url, ImageView imageView,
                          final ImageLoadListener listener) {
        mStrategy.loadImage(url, imageView, listener);
    }

    public void loadImage(String url, int placeHolder,
                          ImageView imageView) {
        mStrategy.loadImage(url, placeHolder, imageView);
    }

    public void loadImage(int resId, int placeHolder,
                          ImageView imageView) {
        mStrategy.loadImage(resId, placeHolder, imageView);
    }

    public void loadImage(String url, int placeHolder,
                          int errorId, ImageView imageView) {
        mStrategy.loadImage(url, placeHolder, errorId, imageView);
    }

    public void loadImage(int resId, int placeHolder,
                          int errorId, ImageView imageView) {
        mStrategy.loadImage(resId, placeHolder, errorId, imageView);
    }

    /**
     * When isAutoFit is true, the strategy's loadImageAutoFit path is used. When it is false, the
     * result is the same as the four-argument URL overload above.
     */
    public void loadImage(String url, int placeHolder,
                          int errorId, ImageView imageView, boolean isAutoFit) {
        if (isAutoFit){
            mStrategy.loadImageAutoFit(url, placeHolder, errorId, imageView);
        }else{
            mStrategy.loadImage(url, placeHolder, errorId, imageView);
        }
    }

    public void loadCircleImage(String url, ImageView imageView) {

        mStrategy.loadCircleImage(url, imageView);
    }

    public void loadCircleImage(int resId, ImageView imageView) {

        mStrategy.loadCircleImage(resId, imageView);
    }

    public void loadCircleImage(String url, final int placeholder,
                                ImageView imageView) {
        mStrategy.loadCircleImage(url, placeholder, imageView);
    }

    public void loadCircleImage(int resId, final int placeholder,
                                ImageView imageView) {
        mStrategy.loadCircleImage(resId, placeholder, imageView);
    }

    public void loadCircleImage(String url, int placeHolder, int errorId,
                                ImageView imageView) {
        mStrategy.loadCircleImage(url, placeHolder, errorId, imageView);
    }

    public void loadCircleImage(int resId, int placeHolder, int errorId,
                                ImageView imageView) {
        mStrategy.loadCircleImage(resId, placeHolder, errorId, imageView);
    }

    public void loadCircleBorderImage(String url, int placeHolder, int errorId,
                                      ImageView imageView, float borderWidth, int borderColor) {
        mStrategy.loadCircleBorderImage(url, placeHolder, errorId, imageView, borderWidth, borderColor);
    }

    public void loadCircleBorderImage(String url, int placeHolder, int errorId,
                                      ImageView imageView, float borderWidth, int borderColor,int innerValue,int outerValue) {
        mStrategy.loadCircleBorderImage(url, placeHolder, errorId, imageView, borderWidth, borderColor,innerValue,outerValue);
    }

    public void loadGifImage(String url, ImageView imageView) {
        mStrategy.loadGifImage(url, imageView);
    }

    public void loadGifImage(String url, int placeHolder,
                             ImageView imageView) {
        mStrategy.loadGifImage(url, placeHolder, imageView);
    }

    public void loadGifImage(int resId, ImageView imageView) {
        mStrategy.loadGifImage(resId, imageView);
    }

    public void loadGifImage(int resId, int placeHolder,
                             int errorId, ImageView imageView) {
        mStrategy.loadGifImage(resId, placeHolder, errorId, imageView);
    }

    public void loadGifImage(String url, int placeHolder,
                             int errorId, ImageView imageView) {
        mStrategy.loadGifImage(url, placeHolder, errorId, imageView);
    }

    public void saveImage(Context context, String imgUrl, String savePath,
                          String imgName, ImageSaveListener listener){
        mStrategy.saveImage(context, imgUrl, savePath, imgName, listener);
    }

    /**
     * Asks ImgLoaderManager for a fresh strategy on each call and drops the old one. mStrategyType
     * is left as it was.
     */
    public void setLoadImgStrategy(@ImgLoaderManager.StrategyType int type) {
        this.mStrategy = ImgLoaderManager.getImgLoaderStrategy(type);
    }

    public void clearImageDiskCache(Context context) {

        mStrategy.clearImageDiskCache(context);
    }

    public void clearImageMemoryCache(Context context) {

        mStrategy.clearImageMemoryCache(context);
    }

    public void trimMemory(Context context, int level) {
        mStrategy.trimMemory(context, level);
    }

    /**
     * 清除图片所有缓存
     */
    public void clearImageAllCache(Context context) {
        // Both clears get the application context rather than the caller's context, so an Activity
        // passed in is not handed on. The disk cache is cleared before the memory cache, and
        // neither call returns a result here.
        this.clearImageDiskCache(context.getApplicationContext());
        this.clearImageMemoryCache(context.getApplicationContext());
    }

    /**
     * 得到图片缓存大小
     */
    public String getCacheSize(Context context) {
        return mStrategy.getCacheSize(context);
    }

    /**
     * Byte-count counterpart of getCacheSize. The value comes from the strategy and is not
     * formatted.
     */
    public long getCacheSizeByte(Context context) {
        return mStrategy.getCacheSizeByte(context);
    }

}
