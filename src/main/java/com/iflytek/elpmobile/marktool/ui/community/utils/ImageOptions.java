/*
 * Builds Universal Image Loader display options for community images and for other images; each
 * call builds a new object. Both cache in memory and on disk, apply EXIF orientation and decode as
 * RGB_565, which uses two bytes per pixel and drops alpha. They differ only in the placeholder
 * drawable shown while loading, for an empty URI and on failure.
 */
package com.iflytek.elpmobile.marktool.ui.community.utils;

import android.graphics.Bitmap;

import com.iflytek.elpmobile.marktool.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {
	/**
	 * 社区图片的IMAGELOADER配置
	 */
	public static DisplayImageOptions createCommunityImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		DisplayImageOptions imageOptions = builder.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.community_img_default)
				.showImageOnFail(R.drawable.community_img_default)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.community_img_default)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return imageOptions;
	}
	
	public static DisplayImageOptions createDefaultImageOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		DisplayImageOptions imageOptions = builder.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.ic_default)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return imageOptions;
	}
}
