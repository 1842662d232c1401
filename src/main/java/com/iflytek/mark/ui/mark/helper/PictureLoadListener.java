/*
 * Turns the result of a multi-picture load into Universal Image Loader callbacks without touching
 * any view. On success it composes horizontally for compositions and vertically otherwise, and
 * passes the bitmap to onLoadingComplete; on failure it calls onLoadingFailed with all arguments
 * null.
 */
package com.iflytek.mark.ui.mark.helper;

import android.graphics.Bitmap;

import com.iflytek.app.framework.httphelper.LoadMarkPictureHelper;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class PictureLoadListener implements LoadMarkPictureHelper.LoadMarkPictureHelperListener {
    final boolean isComposition;
    final LoadMarkPictureHelper helper;
    final ImageLoadingListener loadingListener;

    PictureLoadListener(boolean isComposition, LoadMarkPictureHelper helper,
            ImageLoadingListener loadingListener) {
        this.isComposition = isComposition;
        this.helper = helper;
        this.loadingListener = loadingListener;
    }

    @Override
    public void onLoadPictureSuccess() {
        Bitmap bitmap = null;
        if (isComposition) {
            bitmap = helper.composeHorizontal(true);
        } else {
            bitmap = helper.composeVertical(false);
        }
        if (loadingListener != null) {
            // The uri and view are null, so the listener can only use the bitmap, which may also
            // be null.
            loadingListener.onLoadingComplete(null, null, bitmap);
        }
    }

    @Override
    public void onLoadPictureFailuer() {
        if (loadingListener != null) {
            loadingListener.onLoadingFailed(null, null, null);
        }
    }
}
