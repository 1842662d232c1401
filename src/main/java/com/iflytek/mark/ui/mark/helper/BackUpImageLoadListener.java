/*
 * Adapts a Universal Image Loader callback so that a failed load falls back to the backup picture
 * held in the backup info, while start and completion events go on to an optional downstream
 * listener. Cancellation does nothing.
 */
package com.iflytek.mark.ui.mark.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.mark.ui.mark.utils.ShowBackUpPicturesUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BackUpImageLoadListener implements ImageLoadingListener {
    final ShowBackUpPicturesUtils.ShowBackUpPicturesInfo backUpInfo;
    final ImageLoadingListener loadingListener;
    final ImageView imageView;

    BackUpImageLoadListener(ImageLoadingListener loadingListener,
            ShowBackUpPicturesUtils.ShowBackUpPicturesInfo backUpInfo, ImageView imageView) {
        this.loadingListener = loadingListener;
        this.backUpInfo = backUpInfo;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (loadingListener != null) {
            loadingListener.onLoadingStarted(imageUri, view);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure is not passed to the downstream listener; the backup picture path takes over
        // instead.
        backUpInfo.showBackUpPicture();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadingListener != null) {
            // The stored image view is reported here, not the view the loader passed in.
            loadingListener.onLoadingComplete(imageUri, imageView,
                    loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
