/*
 * Handles the result of a multi-picture load. On success it composes the downloaded pictures into
 * one bitmap, fades it into the image view and reports it to an optional listener; on failure it
 * switches to the backup picture list.
 */
package com.iflytek.mark.ui.mark.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.app.framework.httphelper.LoadMarkPictureHelper;
import com.iflytek.app.framework.utils.ViewUtils;
import com.iflytek.mark.ui.mark.common.MarkState;
import com.iflytek.mark.ui.mark.utils.ShowBackUpPicturesUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BackUpPictureListListener implements LoadMarkPictureHelper.LoadMarkPictureHelperListener {
    final ShowBackUpPicturesUtils.ShowBackUpPicturesInfo backUpInfo;
    final boolean isComposition;
    final ImageLoadingListener loadingListener;
    final ImageView imageView;

    BackUpPictureListListener(ShowBackUpPicturesUtils.ShowBackUpPicturesInfo backUpInfo,
            boolean isComposition, ImageView imageView, ImageLoadingListener loadingListener) {
        this.backUpInfo = backUpInfo;
        this.isComposition = isComposition;
        this.imageView = imageView;
        this.loadingListener = loadingListener;
    }

    @Override
    public void onLoadPictureSuccess() {
        LoadMarkPictureHelper loader = backUpInfo.helper;
        Bitmap bitmap = null;
        // Horizontal composition is used only when the caller flagged a composition and the shared
        // mark state has both paint and mark enabled; otherwise the pictures are stacked
        // vertically.
        if (isComposition 
                && MarkState.getInstance().isPaintEnabled()
                && MarkState.getInstance().isMarkEnabled()) {
            bitmap = loader.composeHorizontal(true);
        } else {
            bitmap = loader.composeVertical(false);
        }

        if (bitmap != null) {
            // Any running animation is cleared first so that the 300 ms fade from 0.1 to full
            // alpha starts fresh.
            if (imageView.getAnimation() != null) {
                imageView.clearAnimation();
            }
            ViewUtils.startAlphaAnimation(imageView, 300, 0.1f, 1f);
            imageView.setImageBitmap(bitmap);
        }

        if (loadingListener != null) {
            // This runs even when composition returned null, so the listener must accept a null
            // bitmap.
            loadingListener.onLoadingComplete(null, imageView, bitmap);
        }
    }

    @Override
    public void onLoadPictureFailuer() {
        backUpInfo.showBackUpPictureList();
    }
}
