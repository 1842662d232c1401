/*
 * Static routes for loading marking-paper images into an ImageView with Universal Image Loader and
 * LoadMarkPictureHelper. loadImage relays the library's callbacks, substituting the caller's
 * ImageView for the view. loadCroppedImage fetches the bitmap and crops it to the cut block's
 * relative position before setting it. loadPictures and loadImages fetch several urls, join them
 * top to bottom and report the result under the first url, optionally caching it. For these manual
 * paths, showLoadingImage and showFailedImage set the placeholder drawables from the options
 * themselves.
 */
package com.iflytek.mark.ui.mark.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.httphelper.LoadMarkPictureHelper;
import com.iflytek.app.framework.httphelper.LoadMarkPictureHelper.LoadMarkPictureHelperListener;
import com.iflytek.mark.ui.mark.model.BaseQuestionDetailInfo;
import com.iflytek.mark.ui.mark.model.CutBlock;
import com.iflytek.mark.ui.mark.model.SplitImagePostionInfo;
import com.iflytek.mark.ui.mark.utils.ShowBackUpPicturesUtils;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

/**
 * 卷子图片裁剪加载器
 */
public class MarkImageLoader {
	/**
	 * Every member is static, so no instance is needed.
	 */
	protected MarkImageLoader() {
	}

	public static void loadPictures(Context context, List<String> urlList,
			final boolean isCacheEnabled,
			final ImageLoadingListener listener) {
		// Returns without any listener callback, so a caller waiting for one gets none.
		if (context == null || urlList == null || urlList.size() == 0) {
			return;
		}
		final LoadMarkPictureHelper helper = new LoadMarkPictureHelper(context);
		// The first url is the key used for the memory cache and for both callbacks.
		final String url = urlList.get(0);
		LoadMarkPictureHelperListener loadmarkpicturehelperlistener = new LoadMarkPictureHelperListener() {
			@Override
			public void onLoadPictureSuccess() {
				// All pictures are loaded; they are reported as one picture, joined top to bottom.
				Bitmap bitmap = helper.composeVertical(false);
				if (bitmap != null && !bitmap.isRecycled()) {
					if (isCacheEnabled) {
						MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
						if (memoryCache != null) {
							// Cached under the first url alone, so a later lookup by that url
							// returns the joined picture, not the single image.
							memoryCache.put(url, bitmap);
						}
					}
					if (listener != null) {
						listener.onLoadingComplete(url, null, bitmap);
					}
				} else if (listener != null) {
					listener.onLoadingFailed(url, null, null);
				}
			}

			@Override
			public void onLoadPictureFailuer() {
				if (listener != null) {
					listener.onLoadingFailed(url, null, null);
				}
			}

		};
		helper.setListener(loadmarkpicturehelperlistener);
		helper.loadPictures(urlList);

	}

	public static void loadImage(final BaseQuestionDetailInfo baseQuestionDetailInfo,
			String uri, final ImageView imageAware,
			DisplayImageOptions defaultOptions, final ImageLoadingListener listener) {
		final ShowBackUpPicturesUtils.ShowBackUpPicturesInfo info = new ShowBackUpPicturesUtils.ShowBackUpPicturesInfo();
		// Forwards each callback with imageAware in place of the view the library passes, so the
		// caller always receives the ImageView it gave.
		ImageLoadingListener tempLoadinglistener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (listener != null) {
					listener.onLoadingStarted(imageUri, imageAware);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				if (listener != null) {
					listener.onLoadingFailed(imageUri, imageAware, failReason);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				if (listener != null) {
					listener.onLoadingComplete(imageUri, imageAware, loadedImage);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (listener != null) {
					listener.onLoadingCancelled(imageUri, imageAware);
				}
			}
		};

		info.baseQuestionDetailInfo = baseQuestionDetailInfo;
		info.imageView = imageAware;
		info.options = defaultOptions;
		info.url = uri;
		info.originLoadinglistener = listener;
		info.tempLoadinglistener = tempLoadinglistener;

		// The view, options and relaying listener go straight to the library, which handles
		// placeholders and setting the bitmap.
		ImageLoader.getInstance().displayImage(uri, imageAware, defaultOptions,
				tempLoadinglistener);
	}

	public static void loadCroppedImage(
			final BaseQuestionDetailInfo baseQuestionDetailInfo, String uri,
			final ImageView imageAware, final DisplayImageOptions defaultOptions,
			final ImageLoadingListener listener) {
		CutBlock cb = baseQuestionDetailInfo != null ? baseQuestionDetailInfo
				.getCutBlock() : null;
		// Without a cut block or position there is nothing to crop, so the caller's listener is
		// handed to the library directly.
		if (cb == null || TextUtils.isEmpty(cb.getPosition())) {
			ImageLoader.getInstance().displayImage(uri, imageAware, defaultOptions,
					listener);
		} else {
			final ShowBackUpPicturesUtils.ShowBackUpPicturesInfo info = new ShowBackUpPicturesUtils.ShowBackUpPicturesInfo();
			final Context context = AppEngine2.getInstance().getContext();
			// 图片加载完成后按切块位置裁剪再显示
			ImageLoadingListener tempLoadinglistener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					// ImageLoader.loadImage does not bind to a view, so the loading and failure
					// placeholders are set here by hand.
					showLoadingImage(context, imageAware, imageUri,
							defaultOptions, listener);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					showFailedImage(context, imageAware, defaultOptions,
							listener);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// cropBitmap may recycle loadedImage, so only its return value is set and
					// reported. A null result leaves the view unchanged but is still passed to the
					// listener.
					Bitmap cropPicture = cropBitmap(loadedImage,
							baseQuestionDetailInfo);
					if (cropPicture != null) {
						imageAware.setImageBitmap(cropPicture);
					}
					if (listener != null) {
						listener.onLoadingComplete(imageUri, imageAware,
								cropPicture);
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if (listener != null) {
						listener.onLoadingCancelled(imageUri, imageAware);
					}
				}
			};

			info.baseQuestionDetailInfo = baseQuestionDetailInfo;
			info.imageView = imageAware;
			info.options = defaultOptions;
			info.url = uri;
			info.originLoadinglistener = listener;
			info.tempLoadinglistener = tempLoadinglistener;
			
			// Loads with the library's default options; defaultOptions is used here only for the
			// placeholder drawables.
			ImageLoader.getInstance().loadImage(uri, tempLoadinglistener);
		}
	}

	@SuppressWarnings("deprecation")
	public static void loadImages(final BaseQuestionDetailInfo baseQuestionDetailInfo,
			List<String> uriList, final boolean isCacheEnabled,
			final ImageView imageAware, DisplayImageOptions defaultOptions,
			final ImageLoadingListener listener) {
		// Returns silently with no callback. defaultOptions must be present because
		// showLoadingImage reads its drawables.
		if (uriList == null || imageAware == null || defaultOptions == null) {
			return;
		}
		final Context context = AppEngine2.getInstance().getContext();
		if (uriList.size() == 1) {
			try {
				ImageLoader.getInstance().displayImage(uriList.get(0), imageAware,
						defaultOptions, listener);
			} catch (OutOfMemoryError e) {
				// An OutOfMemoryError is swallowed after asking for garbage collection, and the
				// listener is not called.
				System.gc();
			}
		} else {
			// With more than one url, the loading image is shown for the first url. The pictures
			// are then reported once, joined top to bottom, under the first url, and are not set
			// on the view by this method. A failed load is reported with a null uri and a null
			// reason.
			showLoadingImage(context, imageAware, uriList.get(0),
					defaultOptions, listener);
			final ShowBackUpPicturesUtils.ShowBackUpPicturesInfo info = new ShowBackUpPicturesUtils.ShowBackUpPicturesInfo();
			final LoadMarkPictureHelper helper = new LoadMarkPictureHelper(context);
			final String url = uriList.get(0);
			LoadMarkPictureHelperListener loadmarkpicturehelperlistener = new LoadMarkPictureHelperListener() {
				@Override
				public void onLoadPictureFailuer() {
					if (listener != null) {
						listener.onLoadingFailed(null, imageAware, null);
					}
				}

				@Override
				public void onLoadPictureSuccess() {
					// All pictures are loaded; they are reported as one picture, joined top to
					// bottom.
					Bitmap bitmap = helper.composeVertical(false);
					if (bitmap != null && !bitmap.isRecycled()) {
						if (isCacheEnabled) {
							MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
							if (memoryCache != null) {
								// The joined bitmap replaces any cached image under the first url.
								memoryCache.put(url, bitmap);
							}
						}
						if (listener != null) {
							listener.onLoadingComplete(url, imageAware, bitmap);
						}
					} else {
						if (listener != null) {
							listener.onLoadingFailed(null, imageAware, null);
						}
					}

				}
			};
			info.baseQuestionDetailInfo = baseQuestionDetailInfo;
			info.imageView = imageAware;
			info.options = defaultOptions;
			info.urLList = uriList;
			info.originLoadinglistener = listener;
			info.loadMarkPictureHelperListener = loadmarkpicturehelperlistener;
			info.helper = helper;
			helper.setListener(loadmarkpicturehelperlistener);
			helper.loadPictures(uriList);

		}
	}

	@SuppressWarnings("deprecation")
	static void showLoadingImage(Context context, ImageView imageAware,
			String uri, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// Resources come from the supplied context; the options decide whether a loading drawable
		// exists.
		Drawable d = options.getImageOnLoading(context.getResources());
		if (d != null)
			imageAware.setImageDrawable(d);
		if (listener != null) {
			listener.onLoadingStarted(uri, imageAware);
		}
	}

	@SuppressWarnings("deprecation")
	static void showFailedImage(Context context, ImageView imageAware,
			DisplayImageOptions options,
			ImageLoadingListener listener) {
		// Failure is reported with a null uri and null reason, whatever url was being loaded.
		Drawable d = options.getImageOnFail(context.getResources());
		if (d != null)
			imageAware.setImageDrawable(d);
		if (listener != null) {
			listener.onLoadingFailed(null, imageAware, null);
		}
	}

	/**
	 * The cut block position is JSON whose left, top, width and height are taken as fractions of
	 * the bitmap size. Example: a 1000x800 bitmap with left 0.1, top 0.25, width 0.5 and height
	 * 1.0 gives x 100, y 200 and width 500. Height becomes 800, clamped to 800-200=600, so a
	 * 500x600 region is cut. A null bitmap or empty position returns the input unchanged.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, BaseQuestionDetailInfo baseQuestionDetailInfo) {
		String pos = baseQuestionDetailInfo != null
				&& baseQuestionDetailInfo.getCutBlock() != null ? baseQuestionDetailInfo
				.getCutBlock().getPosition() : null;
		if (bitmap == null || TextUtils.isEmpty(pos)) {
			return bitmap;
		}

		SplitImagePostionInfo spi = JSON.parseObject(pos,
				SplitImagePostionInfo.class);
		Bitmap cropPicture = null;
		if (bitmap != null) {
			int bmpWidth = 0;
			int bmpHeight = 0;
			bmpWidth = bitmap.getWidth();
			bmpHeight = bitmap.getHeight();
			if (spi != null && bmpWidth >= 0 && bmpHeight >= 0) {
				int x, y, width, height;
				// The casts truncate toward zero, so fractional pixels are dropped.
				x = (int) (spi.getLeft() * bmpWidth);
				y = (int) (spi.getTop() * bmpHeight);
				width = (int) (spi.getWidth() * bmpWidth);
				height = (int) (spi.getHeight() * bmpHeight);
				// Clamping keeps the region inside the bitmap on the right and bottom edges.
				width = Math.min(width, bmpWidth - x);
				height = Math.min(height, bmpHeight - y);
				if (width > 0 && height > 0) {
					cropPicture = Bitmap.createBitmap(bitmap, x, y, width,
							height);
					// createBitmap may hand back the source itself when the area covers it whole
					if (bitmap != null && cropPicture != bitmap && !bitmap.isRecycled()) {
						// The source is recycled once a separate copy exists, so after this call
						// only the returned bitmap may be drawn.
						bitmap.recycle();
					}
				} else {
					// A zero or negative area, for example left of 1.0 or more, returns the source
					// uncropped.
					cropPicture = bitmap;
				}
			} else {
				cropPicture = bitmap;
			}
		} else {
			cropPicture = bitmap;
		}
		return cropPicture;
	}

}
