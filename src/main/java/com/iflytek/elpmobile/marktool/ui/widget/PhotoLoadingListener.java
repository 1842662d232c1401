/*
 * Image-loader callback for PhotoViewActivity that toggles the activity's loadingBar. The bar
 * becomes visible when a load starts and is hidden when the load fails, completes or is cancelled,
 * so it disappears however the load ends. The activity's loadingBar must be assigned before any
 * load starts.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the viewer's progress bar while its picture loads.
 */
class PhotoLoadingListener implements ImageLoadingListener {

    private final PhotoViewActivity activity;

    PhotoLoadingListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        activity.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
