/*
 * Loads a list of images through ImageLoader and, once every one has arrived, stitches them in
 * list order into a single RGB_565 bitmap on a white background, either stacked or side by side.
 * loadPictures resets the shared state (urls, bitmaps, loadedCount, failureNotified), and the
 * loader callbacks fill it. They report success only when every URL has completed, and failure at
 * most once per batch. The compose methods size the canvas from the bitmaps map, shrink oversized
 * images via scaleToFit, draw and recycle each source, and leave the map empty.
 */
package com.iflytek.app.framework.httphelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.iflytek.app.framework.utils.ArrayUtils;
import com.iflytek.app.framework.utils.BitmapUtils;
import com.iflytek.app.framework.utils.OSUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadMarkPictureHelper {

	/**
	 * Both limits are the screen size read at construction; scaleToFit compares against one of
	 * them.
	 */
	private int maxWidth = 0; // 图片最大显示宽度
	private int maxHeight = 0; // 图片最大显示高度
	
	List<String> urls = null;
	/**
	 * Keyed by the URL the loader reports, so duplicate URLs in the list share one entry.
	 */
	Map<String, Bitmap> bitmaps = null;
	int loadedCount = 0;
	boolean failureNotified = false; // 是否已经通知过错误消息
	
	LoadMarkPictureHelperListener listener = null;

	public LoadMarkPictureHelper(Context context) {
		this();
	}
	
	public LoadMarkPictureHelper() {
    	urls = new ArrayList<String>();
    	bitmaps = new HashMap<String, Bitmap>();
    	
    	// 获取屏幕宽度
   	 	maxWidth = OSUtils.getScreenWidth();
   	 	maxHeight = OSUtils.getScreenHeight();
	}
	
	/*
	 * 设置加载完成后的监听器
	 * 
	 */
	public void setListener(LoadMarkPictureHelperListener l) {
		this.listener = l;
	}
	
	/*
	 * 加载一组图片，所有图片加载完成后才能进行拼接操作
	 */
    public void loadPictures(List<String> l) {
    	// 初始化内部变量
    	urls.clear();
    	bitmaps.clear();
    	loadedCount = 0;
    	failureNotified = false;
    	urls.addAll(l);
    	for (String url : urls) {
    		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

				@Override
				public void onLoadingComplete(String url, View view, Bitmap bm) {
					loadedCount++;
					bitmaps.put(url, bm);
                    // The non-zero check means an empty list never reports success; a failed load
                    // does not increment the count, so after any failure the count cannot reach
                    // the list size.
                    if (loadedCount == urls.size() && loadedCount != 0 && null != listener) {
                    	// 全部加载完成
                    	listener.onLoadPictureSuccess();
                    }
				}

				@Override
				public void onLoadingFailed(String url, View view , FailReason failReason) {
					// 某张图片失败了，清空已加载的图片
					bitmaps.clear();
					if (null != listener && !failureNotified) {
						// 只通知一次错误
						failureNotified = true;
                    	// failureNotified was reset by loadPictures, so each batch reports at most
                    	// one failure.
                    	listener.onLoadPictureFailuer();
					}
				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
    			
    		});
    	}
    }
    
    /*
     * 从上到下拼接图片
     * 
     * 调用该函数执行耗时操作要注意，适合在子线程或者异步中执行
     */
    public Bitmap composeVertical(boolean isHeightPriority) {
		// 根据传入的图片信息测量拼接图片大小
		int[] compositeSize = computeVerticalSize(bitmaps);
		Bitmap result = null;

		// A zero width or height skips drawing, and null is returned.
		if ((compositeSize[0] > 0) && (compositeSize[1] > 0)) {
			// 如果图片最小边超过了最大边界那么需要进行等比例缩放
			boolean isScale = scaleToFit(compositeSize, isHeightPriority);
			if (isScale) {
				// 当执行了缩放操作那么必定需要重新计算拼接图片的尺寸
				compositeSize = computeVerticalSize(bitmaps);
			}

			// 根据传入的图片长宽创建拼接图片
			result = Bitmap.createBitmap(compositeSize[0], compositeSize[1],
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(result);
			canvas.drawColor(Color.WHITE); // 背景色白色

			// 逐个添加图片
			int height = 0;
			// Iterates urls rather than the map, so the images are drawn in list order, each
			// placed directly below the previous one's bottom edge.
			for (String url : urls) {
				Bitmap mark = bitmaps.get(url);
				// Null or already recycled entries are skipped without advancing the offset.
				if (null != mark && !mark.isRecycled()) {
					canvas.drawBitmap(mark, 0, height, null);
					height = height + mark.getHeight();
					BitmapUtils.recycleBitmap(mark); // 回收图片
				}
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			bitmaps.clear();
		}
		return result;
	}

	/*
	 * 左右拼接图片
	 * 
	 * 调用该函数执行耗时操作要注意，适合在子线程或者异步中执行
	 */
	public Bitmap composeHorizontal(boolean isHeightPriority) {
		// 根据传入的图片信息获取拼接图片大小
		int[] compositeSize = computeHorizontalSize(bitmaps);
		Bitmap result = null;

		if ((compositeSize[0] > 0) && (compositeSize[1] > 0)) {
			// 如果图片最小边超过了最大边界那么需要进行等比例缩放
			boolean isScale = scaleToFit(compositeSize, isHeightPriority);
			if (isScale) {
				// 当执行了缩放操作那么必定需要重新计算拼接图片的尺寸
				compositeSize = computeHorizontalSize(bitmaps);
			}

			// 根据传入的图片长宽创建拼接图片
			result = Bitmap.createBitmap(compositeSize[0], compositeSize[1],
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(result);
			canvas.drawColor(Color.WHITE); // 背景色白色

			// 逐个添加图片
			int width = 0;
			// Same as the vertical pass, except that each image starts at the right edge of the
			// one before it.
			for (String url : urls) {
				Bitmap mark = bitmaps.get(url);
				if (null != mark && !mark.isRecycled()) {
					canvas.drawBitmap(mark, width, 0, null);
					width = width + mark.getWidth();
					BitmapUtils.recycleBitmap(mark); // 回收图片
				}
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			bitmaps.clear();
		}

		return result;
	}

	/**
	 * 判断是否需要缩放以避免图片过大，如果需要缩放则在内部进行缩放
	 * 
	 * 该方法需要在线程内部进行调度，否则会阻塞主线程
	 * 
	 * @param compositeSize
	 *            拼接图片的大小{宽，高}
	 * @param isHeightMax
	 *            指定是否判断高度最大
	 * @return 是否执行了缩放
	 */
	private boolean scaleToFit(int[] compositeSize, boolean isHeightMax) {
		boolean isScale = false;

		if (!(null == compositeSize || compositeSize.length != 2)) {
			// 指定了高度高度最大那么只判断高度，如果指定宽度最大那么只判断宽度
			int max = isHeightMax ? maxHeight : maxWidth;

			// 屏幕宽度为480时适当放大限制
			if (maxWidth == 480) {
				// Example: on a 480-pixel-wide screen with maxWidth as the limit, max becomes 720.
				max = (int) (max * 1.5f);
			}

			// Scaling is triggered by the shorter side, but the ratio uses the longer side, so the
			// longer side lands on max unless the ratio is clamped.
			int min = Math.min(compositeSize[0], compositeSize[1]);

			float ratio = 1.0f; // 图片大小控制比例
			if (min > max) {
				// 图片需要按比例缩放
				ratio = max * 1.0f / Math.max(compositeSize[0],
						compositeSize[1]);
				// Example: composite {1200, 900} with max 800 gives min 900 > 800 and ratio 800 /
				// 1200 ≈ 0.67; composite {4000, 1000} gives 0.2, which is clamped to 0.5 and
				// leaves a 2000-pixel side.
				ratio = ratio < 0.5f ? 0.5f : ratio;

				// 逐个缩放图片
				for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
					String url = entry.getKey();
					Bitmap bm = entry.getValue();

					if (!(null == bm || bm.isRecycled())) {
						// Every image is scaled by the same ratio, so the layout keeps its
						// proportions; the (int) casts truncate, so 301 × 0.5 becomes 150.
						Bitmap scaleBitmap = Bitmap.createScaledBitmap(bm,
								(int) (bm.getWidth() * ratio),
								(int) (bm.getHeight() * ratio), true);
						bitmaps.put(url, scaleBitmap);
					}
				}
				isScale = true;
			}
		}
		return isScale;
	}

	/**
	 * 横向拼接图片的时候，根据传入的图片链表逐个判断图片宽度和高度
	 * 
	 * 
	 * @param bmList
	 * @return 返回图片的新的大小{宽， 高}
	 */
	private int[] computeHorizontalSize(Map<String, Bitmap> bmList) {
		int heightList[] = new int[bmList.size()];

		int widthSum = 0;

		int i = 0;
		for (Map.Entry<String, Bitmap> entry : bmList.entrySet()) {
			Bitmap bm = entry.getValue();
			if (null == bm) {
				// 跳过空图片
				continue;
			}
			// i advances only for non-null bitmaps, so skipped entries leave trailing zeros in
			// heightList, which do not raise the maximum.
			heightList[i] = bm.getHeight();
			widthSum += bm.getWidth();
			i++;
		}

		// The width is the sum of all widths and the height is the tallest image; for example,
		// 100×50 and 200×80 give {300, 80}.
		return new int[] { widthSum, ArrayUtils.max(heightList) };
	}

	/**
	 * 纵向拼接图片的时候，根据传入的图片链表逐个判断图片宽度和高度
	 * 
	 * 
	 * @param bmList
	 * @return 返回图片的新的大小{宽， 高}
	 */
	private int[] computeVerticalSize(Map<String, Bitmap> bmList) {
		int widthList[] = new int[bmList.size()];

		int heightSum = 0;

		int i = 0;
		for (Map.Entry<String, Bitmap> entry : bmList.entrySet()) {
			Bitmap bm = entry.getValue();
			if (null == bm) {
				// 跳过空图片
				continue;
			}
			widthList[i] = bm.getWidth();
			heightSum += bm.getHeight();
			i++;
		}

		// Mirror of the horizontal case: the widest image and the summed heights, so 100×50 and
		// 200×80 give {200, 130}.
		return new int[] { ArrayUtils.max(widthList), heightSum };
	}

	// //////////////////////////////////////////////////////////////////////////
	// 事件接口
	// //////////////////////////////////////////////////////////////////////////
	public interface LoadMarkPictureHelperListener {
		// 加载图片成功
		public void onLoadPictureSuccess();
		// 加载图片失败
		public void onLoadPictureFailuer();
	}
}
