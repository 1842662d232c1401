/*
 * Callbacks that report an image load's start, the resulting bitmap, or the exception the load
 * failed with.
 */
package com.iflytek.icola.lib_utils.img_loader.listener;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadingComplete(Bitmap bitmap);
    void onLoadingStarted();
    void onLoadingFailed(Exception e);
}
