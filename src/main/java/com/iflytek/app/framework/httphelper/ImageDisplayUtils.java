/*
 * Loads images into an ImageView through the Universal Image Loader singleton, and records each
 * request (view, options, URL or URL list, listeners) in a ShowBackUpPicturesInfo that travels
 * with the listener wrapping the caller's one. A single URL goes to ImageLoader with a
 * BackUpImageLoadingListener placed in front of the caller's listener. A list of two or more URLs
 * first shows the first URL's loading drawable, then hands the whole list to
 * LoadMarkPictureHelper, whose LoadMarkImageListener receives the isAddMark flag and the caller's
 * listener.
 */
package com.iflytek.app.framework.httphelper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.iflytek.app.framework.core.context.AppEngine2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 使用imageloader加载显示图片的工具类
 */
public class ImageDisplayUtils {

    /**
     * Protected, so the class cannot be created from outside its package except by a subclass.
     */
    protected ImageDisplayUtils() {
    }

    /**
     * 使用imageloader加载显示单张图片
     * 
     * @param url
     *            图片url
     * @param imageView
     *            图片加载到的imageView
     * @param options
     *            图片加载配置项
     * @param originLoadinglistener
     *            图片加载监听
     */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options,
            ImageLoadingListener originLoadinglistener) {
        // The record is created before the wrapping listener because the listener takes it in its
        // constructor. Its fields are filled afterwards but before displayImage starts, so they
        // are all set by the time the listener can be called.
        ShowPicturesInfoUtis.ShowBackUpPicturesInfo showBackUpPicturesInfo = new ShowPicturesInfoUtis.ShowBackUpPicturesInfo();
        BackUpImageLoadingListener tempLoadinglistener = new BackUpImageLoadingListener(originLoadinglistener,
                showBackUpPicturesInfo, imageView);
        showBackUpPicturesInfo.imageView = imageView;
        showBackUpPicturesInfo.options = options;
        showBackUpPicturesInfo.url = url;
        showBackUpPicturesInfo.originLoadinglistener = originLoadinglistener;
        showBackUpPicturesInfo.tempLoadinglistener = tempLoadinglistener;
        ImageLoader.getInstance().displayImage(url, imageView, options, tempLoadinglistener);
    }

    /**
     * 加载多张图片,这个和单张图片那个方法合并.
     * 
     * @param urLList
     *            图片url列表
     * @param isAddMark
     *            是否需要添加水印
     * @param imageView
     *            图片加载到的imageView
     * @param options
     *            图片加载配置项
     * @param originLoadinglistener
     *            图片加载监听
     */
    public static void displayImages(List<String> urLList, boolean isAddMark, ImageView imageView,
            DisplayImageOptions options, final ImageLoadingListener originLoadinglistener) {
        // Returns silently, with no listener callback, when the list, view or options is null,
        // or the list is empty.
        if (urLList == null || imageView == null || options == null
                || urLList.isEmpty()) {
            return;
        }

        // The context comes from the AppEngine2 singleton, not from the ImageView, and serves both
        // the loading-drawable lookup and the picture helper.
        Context context = AppEngine2.getInstance().getContext();
        // A one-element list skips marking and the backup record: the caller's listener reaches
        // ImageLoader unwrapped, and isAddMark has no effect.
        if (urLList.size() == 1) {
            // 只有一张图，使用默认的处理逻辑
            try {
                ImageLoader.getInstance().displayImage(urLList.get(0), imageView, options, originLoadinglistener);
            } catch (OutOfMemoryError e1) {
                // An OutOfMemoryError while starting the load is swallowed after asking for
                // garbage collection, and this method reports nothing further to the listener.
                System.gc();
            }
            return;
        }

        // 多张图片时，显示第一张图的loading图
        showLoadingPicture(context, imageView, urLList.get(0), options,
                originLoadinglistener);
        // From here the flow matches displayImage, but it keeps the URL list instead of a single
        // URL and goes through LoadMarkImageListener.
        ShowPicturesInfoUtis.ShowBackUpPicturesInfo showBackUpPicturesInfo = new ShowPicturesInfoUtis.ShowBackUpPicturesInfo();

        LoadMarkPictureHelper loadMarkPictureHelper = new LoadMarkPictureHelper(context);
        LoadMarkImageListener loadMarkPictureHelperListener = new LoadMarkImageListener(
                 showBackUpPicturesInfo, isAddMark, imageView, originLoadinglistener);
        showBackUpPicturesInfo.imageView = imageView;
        showBackUpPicturesInfo.options = options;
        showBackUpPicturesInfo.urLList = urLList;
        showBackUpPicturesInfo.originLoadinglistener = originLoadinglistener;
        showBackUpPicturesInfo.loadMarkPictureHelperListener = loadMarkPictureHelperListener;
        showBackUpPicturesInfo.helper = loadMarkPictureHelper;
        // The listener is attached before loadPictures starts, so the helper has it when results
        // arrive.
        loadMarkPictureHelper.setListener(loadMarkPictureHelperListener);
        loadMarkPictureHelper.loadPictures(urLList);
    }

    /**
     * 显示loading图片,多张图片使用该方法
     */
    private static void showLoadingPicture(Context context, ImageView imageView, String url,
            DisplayImageOptions options, ImageLoadingListener originLoadinglistener) {
        Drawable loadingDrawable = null;
        // When the options define no loading image, the view keeps its current drawable, but the
        // listener is still told that loading has started.
        loadingDrawable = options.getImageOnLoading(context.getResources());
        if (loadingDrawable != null) {
            imageView.setImageDrawable(loadingDrawable);
        }
        if (originLoadinglistener != null) {
            originLoadinglistener.onLoadingStarted(url, imageView);
        }
    }

    /**
     * 显示错误图片
     */
    private static void showFailurePicture(Context context, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener originLoadinglistener) {
        Drawable loadingFailDrawable = null;
        loadingFailDrawable = options.getImageOnFail(context.getResources());
        if (loadingFailDrawable != null) {
            imageView.setImageDrawable(loadingFailDrawable);
        }
        if (originLoadinglistener != null) {
            originLoadinglistener.onLoadingFailed(null, imageView, null);
        }
    }

}
