/*
 * Wraps a caller's image-loading listener so that a failed load falls back to a backup picture.
 * Start and completion events go on to the wrapped listener when one is given. A failure goes to
 * the ShowBackUpPicturesInfo, which starts loading the backup URL instead.
 */
package com.iflytek.app.framework.httphelper;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 封装请求错误时候的备份图片加载
final class BackUpImageLoadingListener implements ImageLoadingListener {
	final ImageLoadingListener loadingListener;
	final ShowPicturesInfoUtis.ShowBackUpPicturesInfo backUpInfo;
	final ImageView imageView;
	
	BackUpImageLoadingListener(ImageLoadingListener originListener, ShowPicturesInfoUtis.ShowBackUpPicturesInfo backupInfo, ImageView image) {
		this.loadingListener = originListener;
		this.backUpInfo = backupInfo;
		this.imageView = image;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String url, View image, Bitmap bitmap) {
		if (null != loadingListener) {
			// Reports the ImageView held at construction rather than the view argument the loader
			// passed in.
			loadingListener.onLoadingComplete(url, imageView, bitmap);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		backUpInfo.showBackUpPicture();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (null != loadingListener) {
			loadingListener.onLoadingStarted(imageUri, view);
		}
	}
}
