/*
 * Reacts to the end of loading an image list. On failure it asks the ShowBackUpPicturesInfo to
 * load the backup version of the list. On success it joins the loaded images, side by side or
 * stacked, into one bitmap for the ImageView.
 */
package com.iflytek.app.framework.httphelper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 加载拼接图片结束
final class LoadMarkImageListener implements LoadMarkPictureHelper.LoadMarkPictureHelperListener {
	
	final ShowPicturesInfoUtis.ShowBackUpPicturesInfo backUpInfo;
	final boolean isComposition;
	final ImageView imageView;
	final ImageLoadingListener loadingListener;
	
	LoadMarkImageListener(ShowPicturesInfoUtis.ShowBackUpPicturesInfo info, boolean isCompositionHorizontal, ImageView iv, ImageLoadingListener listener) {
		this.backUpInfo = info;
		this.isComposition = isCompositionHorizontal;
		this.imageView = iv;
		this.loadingListener = listener;
	}
	
	@Override
	public void onLoadPictureFailuer() {
		backUpInfo.showBackUpPictureList(); // 加载图片失败，此时展示列表中的备份图片
	}

	@Override
	public void onLoadPictureSuccess() {
		// Reads the helper from backUpInfo at call time, so it composes from whichever helper is
		// current there.
		LoadMarkPictureHelper helper =  backUpInfo.helper;
		Bitmap result = null;
		if (isComposition) {
			result = helper.composeHorizontal(true); // 由于是横向拼接所以这里缩放控制使用高度判断最大
		} else {
			result = helper.composeVertical(false);
		}
		if (null != result) {
			imageView.setImageBitmap(result);
		}
		// Called even when composing returned null, and always with a null URI, so the listener
		// must accept both.
		if (null != loadingListener) {
			loadingListener.onLoadingComplete(null, imageView, result);
		}
	}
}
