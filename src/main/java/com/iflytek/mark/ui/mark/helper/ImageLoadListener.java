/*
 * Listens to the load of one topic image. It hands the loading and failure placeholders to
 * MarkImageLoader, crops a successful bitmap with the question info before showing it, and falls
 * back to the backup picture when the load fails. The downstream listener receives the cropped
 * bitmap, not the original.
 */
package com.iflytek.mark.ui.mark.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.utils.ShowBackUpPicturesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadListener implements ImageLoadingListener {
    final Context context;
    final ImageView imageView;
    final DisplayImageOptions options;
    final ImageLoadingListener loadingListener;
    final ShowBackUpPicturesUtils.ShowBackUpPicturesInfo backUpInfo;
    final BaseQuestionDetailInfo questionInfo;

    ImageLoadListener(Context context, ImageView imageView,
            DisplayImageOptions options, ImageLoadingListener loadingListener,
            ShowBackUpPicturesUtils.ShowBackUpPicturesInfo backUpInfo, BaseQuestionDetailInfo questionInfo) {
        this.context = context;
        this.imageView = imageView;
        this.options = options;
        this.loadingListener = loadingListener;
        this.backUpInfo = backUpInfo;
        this.questionInfo = questionInfo;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // MarkImageLoader handles the loading placeholder and is given the downstream listener,
        // instead of this method calling the listener itself.
        MarkImageLoader.showLoadingImage(context, imageView, imageUri, options,
                loadingListener);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        // 题图加载失败试卷备份
        backUpInfo.showBackUpPicture();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        // A completed load with a null bitmap is handled like a cancellation and shows the failure
        // image.
        if (loadedImage == null) {
            MarkImageLoader.showFailedImage(context, imageView, options,
                    loadingListener);
        } else {
            Bitmap bitmap2 = MarkImageLoader.cropBitmap(loadedImage, questionInfo);
            // If cropping returns null, the view keeps its current image, yet the listener is
            // still called with the null bitmap.
            if (bitmap2 != null) {
                imageView.setImageBitmap(bitmap2);
            }
            if (loadingListener != null) {
                loadingListener.onLoadingComplete(null, imageView, bitmap2);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // A cancelled load goes to the failure image, not to the backup picture used when a load
        // fails.
        MarkImageLoader.showFailedImage(context, imageView, options,
                loadingListener);
    }
}
