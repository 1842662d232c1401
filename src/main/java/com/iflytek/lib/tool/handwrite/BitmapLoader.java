/*
 * Pools reusable bitmaps for handwriting and loads image files off the main thread. A lazily
 * created singleton owns four single-slot caches; obtainBitmap and recycleBitmap use slot 0, and
 * the secondary pair use slot 1. Obtaining reuses the pooled bitmap when its size is within one
 * pixel of the request and clears it to transparent; otherwise the old one is recycled and a new
 * one allocated. BitmapLoaderTask decodes a file with a sample size and config in the background
 * and hands the bitmap, possibly null, to its IBitmapLoader.
 */
package com.iflytek.lib.tool.handwrite;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class BitmapLoader {
	private static BitmapLoader instance = null;
	private BitmapCache[] caches;

	private BitmapLoader() {
		this.caches = null;

		this.caches = new BitmapCache[4];

		for (int i = 0; i < this.caches.length; i++)
			this.caches[i] = new BitmapCache();
	}

	public static BitmapLoader getInstance() {
		if (instance == null) {
			instance = new BitmapLoader();
		}

		return instance;
	}

	/**
	 * A pooled 100x200 bitmap serves a request for 101x199 but not for 102x200. The config of a
	 * reused bitmap is not compared, so it keeps its own.
	 */
	private Bitmap obtainPooled(int poolIndex, int width, int height,
                                Bitmap.Config config) {
		Bitmap bitmap = this.caches[poolIndex].pop();
		if ((bitmap == null)
				|| (bitmap.isRecycled())
				|| (Math.abs(bitmap.getWidth() - width) > 1)
				|| (Math.abs(bitmap.getHeight() - height) > 1)) {
			if ((bitmap != null)
					&& (!bitmap.isRecycled())) {
				bitmap.recycle();
			}
			bitmap = Bitmap.createBitmap(width, height, config);
		} else {
			Canvas canvas = new Canvas(bitmap);
			// Color 0 with SRC mode replaces every pixel with full transparency, wiping the
			// previous drawing.
			canvas.drawColor(0, PorterDuff.Mode.SRC);
		}

		return bitmap;
	}

	private void returnPooled(int poolIndex, Bitmap bitmap) {
		this.caches[poolIndex].push(bitmap);
	}

	public class BitmapCache {
		private List<Bitmap> mList;

		public BitmapCache() {
			this.mList = new ArrayList<Bitmap>(4);
		}

		/**
		 * Each slot holds at most one bitmap, because pushing recycles whatever is stored first.
		 * Pushing the bitmap the slot already holds recycles it and leaves the slot empty, and an
		 * already recycled bitmap is dropped.
		 */
		public void push(Bitmap inBitmap) {
			clear();
			if (!inBitmap.isRecycled()) {
				this.mList.add(inBitmap);
			}
		}

		public Bitmap pop() {
			// Removes the bitmap, so the caller owns it until it is pushed back.
			return (this.mList.isEmpty()) ? null : this.mList.remove(0);
		}

		private void clear() {
			for (Bitmap bitmap : this.mList) {
				bitmap.recycle();
			}
			this.mList.clear();
		}
	}

	/**
	 * Recycles the pooled bitmaps in all four slots; bitmaps already handed out are untouched.
	 */
	public void clearPools() {
		for (int i = 0; i < this.caches.length; i++)
			this.caches[i].clear();
	}

	public Bitmap obtainBitmap(int width, int height, Bitmap.Config config) {
		return obtainPooled(0, width, height, config);
	}

	public void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			returnPooled(0, bitmap);
		}
	}

	public Bitmap obtainSecondaryBitmap(int width, int height,
                                        Bitmap.Config config) {
		return obtainPooled(1, width, height, config);
	}

	public void recycleSecondaryBitmap(Bitmap bitmap) {
		if (bitmap != null)
			returnPooled(1, bitmap);
	}

	public static abstract interface IBitmapLoader {
		public abstract void onPostExecute(Bitmap bitmap);
	}

	public static class BitmapLoaderTask extends AsyncTask<Void, Integer, Boolean> {
		private BitmapLoader.IBitmapLoader mLoader;

		/**
		 * Passed to BitmapFactory: a value of 2 decodes at half width and half height, a quarter
		 * of the pixels.
		 */
		private int mInSampleSize = 1;
		private Bitmap.Config mConfig;
		private String mPath;
		private Bitmap mBitmap;

		public BitmapLoaderTask(String path, int inSampleSize) {
			this.mConfig = Bitmap.Config.ARGB_8888;
			this.mBitmap = null;
			this.mPath = null;
			this.mLoader = null;

			this.mPath = path;
			this.mInSampleSize = inSampleSize;
		}

		public BitmapLoaderTask(String path, int inSampleSize,
                                Bitmap.Config config) {
			this.mConfig = Bitmap.Config.ARGB_8888;
			this.mBitmap = null;
			this.mPath = null;
			this.mLoader = null;

			this.mPath = path;
			this.mInSampleSize = inSampleSize;
			this.mConfig = config;
		}

		public void setLoader(BitmapLoader.IBitmapLoader loader) {
			this.mLoader = loader;
		}

		/**
		 * Runs on a worker thread; decodeFile returns null for a missing or undecodable file,
		 * which gives false.
		 */
		protected Boolean doInBackground(Void[] params) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = false;
			options.inSampleSize = this.mInSampleSize;
			options.inPreferredConfig = this.mConfig;
			this.mBitmap = BitmapFactory.decodeFile(this.mPath, options);

			return this.mBitmap != null;
		}

		/**
		 * Runs on the main thread and delivers the bitmap, null on failure; the Boolean result
		 * itself is not passed on.
		 */
		protected void onPostExecute(Boolean b) {
			super.onPostExecute(b);
			if (this.mLoader != null)
				this.mLoader.onPostExecute(this.mBitmap);
		}
	}
}
