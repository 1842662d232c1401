package com.iflytek.mark.ui.mark.helper;

import android.widget.ImageView;

import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目图片显示辅助类
 */
public class ImageDisplayHelper {
	// 图片加载监听器
	private ImageLoadingListener loadingListener = null;

	/**
	 * Read when showPictures runs, so set it before that call.
	 */
	public void setLoadingListener(
			ImageLoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}

	/**
	 * One url goes to loadImage with no display options. More than one goes to loadImages with the
	 * library's simple display options. A null
	 * or empty list reports failure with a null uri and a null reason.
	 */
	public void showPictures(ImageView ivCardDescImage,
			ArrayList<String> picturesURL,
			BaseQuestionDetailInfo baseQuestionDetailInfo) {
		if (picturesURL != null && picturesURL.size() == 1) {
			MarkImageLoader.loadImage(baseQuestionDetailInfo,
					picturesURL.get(0), ivCardDescImage, null, loadingListener);
		} else if (picturesURL != null && picturesURL.size() > 1) {
			showPictureList(ivCardDescImage, baseQuestionDetailInfo,
					picturesURL);
		} else {
			if (loadingListener != null) {
				loadingListener.onLoadingFailed(null, ivCardDescImage, null);
			}
		}

	}

	private void showPictureList(ImageView ivCardDescImage,
			BaseQuestionDetailInfo baseQuestionDetailInfo,
			List<String> picturesURL) {
		MarkImageLoader.loadImages(baseQuestionDetailInfo, picturesURL, false,
				ivCardDescImage, DisplayImageOptions.createSimple(), loadingListener);
	}

}
