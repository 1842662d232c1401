/*
 * Loads fallback cropped images for a question. Each source url is cut down to its file name and
 * appended to the question's marking crop path, or to BASE_URL when that path is empty. The caller
 * fills ShowBackUpPicturesInfo field by field, then either shows one picture through ImageLoader
 * into imageView or loads a list of pictures through LoadMarkPictureHelper. Failures on both paths
 * go to originLoadinglistener. A single-image success goes to tempLoadinglistener, and a list
 * success goes to loadMarkPictureHelperListener.
 */
package com.iflytek.mark.ui.mark.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.framework.httphelper.LoadMarkPictureHelper;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ShowBackUpPicturesUtils {

	/**
	 * Used as a prefix when the question has no marking crop path; a bare file name is appended to
	 * it directly.
	 */
	private static final String BASE_URL = "http://203.0.113.10/image/crop/";

	/**
	 * Returns null for an empty path, or when the last '/' is at index 0 or absent. a/b/c.png
	 * gives c.png, and a/b/ gives an empty string rather than null.
	 */
	private static String getFileName(String path) {
		String fileName = null;
		if (!TextUtils.isEmpty(path)) {
			int lastIndexOf = path.lastIndexOf("/");
			if (lastIndexOf > 0) {
				fileName = path.substring(lastIndexOf + 1);
			}
		}
		return fileName;
	}

	/**
	 * A null file name is passed on as null, and callers treat that as a failure.
	 */
	private static String getCropUrl(final BaseQuestionDetailInfo baseQuestionDetailInfo, final String originUrl) {

		String fileName = getFileName(originUrl);
		if (fileName == null) {
			return null;
		}
		String cropAddress = TextUtils.isEmpty(baseQuestionDetailInfo
				.getMarkingCropPath()) ? BASE_URL : baseQuestionDetailInfo
				.getMarkingCropPath();
		return cropAddress + fileName;
	}

	/**
	 * Keeps one entry per input url, nulls included, so the result has the same size as urls.
	 */
	private static List<String> getCropUrls(final BaseQuestionDetailInfo baseQuestionDetailInfo, List<String> urls) {
		List<String> cropUrls = new ArrayList<String>();
		for (String org : urls) {
			cropUrls.add(getCropUrl(baseQuestionDetailInfo, org));
		}
		return cropUrls;
	}

	public static class ShowBackUpPicturesInfo {

		// 外部调用
		public BaseQuestionDetailInfo baseQuestionDetailInfo;
		public String url;
		public List<String> urLList;
		public DisplayImageOptions options;
		public ImageLoadingListener originLoadinglistener;
		public ImageLoadingListener tempLoadinglistener;
		public LoadMarkPictureHelper.LoadMarkPictureHelperListener loadMarkPictureHelperListener;
		public ImageView imageView;
		public LoadMarkPictureHelper helper;

		/**
		 * Uses only the question, url, imageView, options and the two image listeners; helper and
		 * the helper listener are not used on this path.
		 */
		public void showBackUpPicture() {
			loadBackUpPicture(baseQuestionDetailInfo, url, imageView, options, originLoadinglistener, tempLoadinglistener);
		}

		/**
		 * An empty urLList, or one with a url that gives no crop url, sends a failure to
		 * originLoadinglistener instead of starting a load.
		 */
		public void showBackUpPictureList() {
			List<String> list = getCropUrls(baseQuestionDetailInfo, urLList);
			if (list == null || list.isEmpty() || list.contains(null)) {
				originLoadinglistener.onLoadingFailed(null, imageView, null);
			} else {
				// Detaches the previous helper before replacing it, so its late callbacks cannot
				// reach the caller.
				if (helper != null) {
					helper.setListener(null);
				}
				helper = new LoadMarkPictureHelper();
				// Success goes to loadMarkPictureHelperListener and failure goes to
				// originLoadinglistener, so both must be set before this is called.
				helper.setListener(new LoadMarkPictureHelper.LoadMarkPictureHelperListener() {
					@Override
					public void onLoadPictureSuccess() {
						loadMarkPictureHelperListener.onLoadPictureSuccess();
					}

					@Override
					public void onLoadPictureFailuer() {
						originLoadinglistener.onLoadingFailed(null, imageView, null);
					}
				});
				helper.loadPictures(list);
			}
		}
	}

	private static void loadBackUpPicture(final BaseQuestionDetailInfo baseQuestionDetailInfo, final String url, final ImageView img,
										  DisplayImageOptions options, final ImageLoadingListener originListener,
										  final ImageLoadingListener tempListener) {
		final String imgUrl = getCropUrl(baseQuestionDetailInfo, url);
		// Reports failure synchronously with the raw url, before any load starts.
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(imgUrl)) {
			originListener.onLoadingFailed(url, img, null);
			return;
		}
		// Start and cancel events are ignored, so a cancelled load reports neither success nor
		// failure.
		ImageLoader.getInstance().loadImage(imgUrl, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {
				originListener.onLoadingFailed(s, view, failReason);
			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {
				// loadImage is given no view, so the bitmap is placed on img here and img is what
				// tempListener receives.
				img.setImageBitmap(bitmap);
				tempListener.onLoadingComplete(s, img, bitmap);
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}
		});
	}
}
