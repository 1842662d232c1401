/*
 * Saves a Bitmap as a JPEG file off the main thread and reports only success. saveBitmap starts an
 * AsyncTask whose background step creates any missing folders and the file, compresses the image
 * and passes "ok" or "fail" to onPostExecute, which calls ScreenCapCallback with the path only on
 * "ok". The single instance is created lazily by getInstance.
 */
package com.iflytek.lib.tool.screenshot;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.iflytek.lib.tool.utils.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotPhoto {

	public static final int jpegQuality = 100;

	private static ScreenShotPhoto instance;
	
	AsyncTask<Void, Void, Void> task;
	
	private ScreenShotPhoto() {

	}

	public static ScreenShotPhoto getInstance() {
		if (instance == null) {
			instance = new ScreenShotPhoto();
		}
		return instance;
	}

	public void saveBitmap(final Bitmap bitmap, final String path, final ScreenCapCallback callback) {
		
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... arg0) {
				FileOutputStream fos = null;
				// This string is the only value handed to onPostExecute; any caught exception or a
				// false return from compress turns it into "fail".
				String result = "ok";
				try {
					File desFile = new File(path);
					if (!desFile.getParentFile().exists()) {
						if (!desFile.getParentFile().mkdirs()) {
						}
					}
					if (!desFile.exists()) {
						desFile.createNewFile();
					}
					fos = new FileOutputStream(desFile);
					if (null != fos) {
						if (!bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, fos)) {
							result = "fail";
						}
						fos.flush();
						fos.close();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					result = "fail";
					
				} catch (IOException e) {
					e.printStackTrace();
					result = "fail";
				} finally {
					FileUtil.closeQuietly(fos);
				}
				// The bitmap is recycled on success and failure alike, so the caller's Bitmap
				// cannot be drawn again once the task has run.
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				if(result.equals("ok")) {
					if(callback != null) {
						callback.screenCapSuccess(path);
					}
				}
			}

		}.execute();
	}
	
	public void cancelTask(String path) {
		if(task != null) {
			task.cancel(true);
			task = null;
		}
	}
}
