/*
 * Requests a screenshot from another component by broadcast and post-processes the returned image.
 * The constructor registers a receiver on an action unique to this instance, and capture sends the
 * shared screenshot broadcast with that action in "fromaction", so only replies meant for this
 * instance are handled. The receiver reports failure for error code -1, or passes the returned
 * path to a background task that decodes the image, may crop it, saves a JPEG at savePath and
 * reports on the main thread. Each capture overwrites callback and savePath, so a reply is handled
 * with the most recent call's values; release unregisters the receiver.
 */
package com.iflytek.lib.tool.interaction;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.lib.tool.config.AppConfig;
import com.iflytek.lib.tool.utils.BitmapUtils;
import com.iflytek.lib.tool.utils.DensityUtil;
import com.iflytek.lib.tool.utils.DeviceUtils;
import com.iflytek.lib.tool.utils.FileUtil;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureController {
    static final String LOG_TAG = "ScreenCaptureController";

    /**
     * One cached pool shared by all instances, so image tasks from several captures can run at the
     * same time.
     */
    static ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private Context context;

    private String captureAction;

    private CaptureReceiver receiver;
    
    String savePath;
    
    private ScreenCaptureCallback callback;

    public ScreenCaptureController(Context context) {

        this.context = context;

        // The package name plus a random UUID makes the action unique to each controller, so two
        // controllers in one app do not receive each other's replies.
        captureAction = context.getPackageName() + "_screenshot:" + UUID.randomUUID().toString();
        receiver = new CaptureReceiver();
        this.captureAction = captureAction;
        IntentFilter filter = new IntentFilter(captureAction);
        context.registerReceiver(receiver, filter);
    }
    
    /**
     * The context passed here only sends the broadcast; the constructor's context holds the
     * receiver registration.
     */
    public void capture(Context context, String savePath, ScreenCaptureCallback callback) {
    	
    	this.callback = callback;
    	this.savePath = savePath;
    	
        Intent intent = new Intent();
        intent.setAction("com.iflytek.action.SCREEN.SHOOT");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in apps that are in the
        // stopped state.
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        Bundle bundle = new Bundle();
        bundle.putString("fromaction", this.captureAction);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Unregisters the receiver and drops the context, so the controller cannot be used after this.
     */
    public void release() {
        context.unregisterReceiver(receiver);
        receiver = null;
        context = null;
    }

    class CaptureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (captureAction.equals(intent.getAction()) == false) {
                return;
            }

            Bundle bundle = intent.getExtras();
            int errorCode = bundle.getInt("errorcode");
            // Only -1 counts as failure. Any other code, including a missing extra that getInt
            // reads as 0, is treated as success when a path is present; with no path, nothing is
            // reported.
            if (errorCode == -1) {
                Log.e(LOG_TAG, "capture err -1");
                
                if (callback != null) {
                	callback.onCaptureFailure();
                }
                
            } else {
                String inPath = bundle.getString("path");
                if (inPath != null) {
                    processCapturedImage(context, inPath, callback);
                }
            }
        }
    }
    
    private void processCapturedImage(final Context context, final String inputPath, final ScreenCaptureCallback callback) {
    	
    	// Both values come from DensityUtil.dpToPx with 65 and 48; cropBitmap uses them as the
    	// widths of the strips it removes.
    	final int densityDpi = DensityUtil.dpToPx(context, 65f);
        final int statbarHeight = DensityUtil.dpToPx(context, 48f);
        
    	new AsyncTask<String, Void, String>(){
			@Override
			protected String doInBackground(String... params) {
				
				String inPath = params[0];
				
				// An empty result string is how a failure reaches onPostExecute.
				if (FileUtil.fileExists(inPath) == false) {
					return "";
				}
				
				String savePng = savePath;
				Bitmap bitmap = BitmapFactory.decodeFile(inPath);
				if (bitmap == null) {
					return "";
				}
				if (bitmap != null) {
			           
					// Only paths under these two AppConfig directories are cropped and saved at
					// quality 50; any other path is saved uncropped through the two-argument
					// saveJpeg.
					if (savePath.startsWith(AppConfig.INTERACTION_IMG_DIR)
		                || savePath.startsWith(AppConfig.STU_SHARE_SCREEN_DIR)) {
						Bitmap result = cropBitmap(bitmap,densityDpi, statbarHeight);
						BitmapUtils.saveJpeg(result,savePath,50);
					} else {
						BitmapUtils.saveJpeg(bitmap,savePng);
					}
				}
			    
			    return savePath;
			}
			
			@Override
			protected void onPostExecute(String resultPath) {
				// onPostExecute runs on the main thread; isEmpty treats both null and "" as
				// failure.
				if (TextUtils.isEmpty(resultPath)) {
					if (callback != null) {
						callback.onCaptureFailure();
					}
				} else {
					if (callback != null) {
						callback.onCaptureSuccess(resultPath);
					}
				}
			}
    		
    	}.executeOnExecutor(EXECUTOR, inputPath);
	}
    
    /**
     * Removes a strip densityDpi pixels wide on the left, plus a statbarHeight strip on the right
     * for the two models DeviceUtils checks and at the bottom for all others. For a 1920x1200
     * bitmap with 130 and 96 this gives a 1790x1104 result normally and 1694x1200 on those models.
     * Returns null if createBitmap throws, for example when the strips are larger than the bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int densityDpi,int statbarHeight) {
        Bitmap result = null;
        try {
            int x = 0;
            int y = 0;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (DeviceUtils.isHisenseE9() || DeviceUtils.isHuaweiM2801w()) {
                result = Bitmap.createBitmap(bitmap, x + densityDpi, y, width - densityDpi - statbarHeight, height);
            } else {
                result = Bitmap.createBitmap(bitmap, x + densityDpi, y, width - densityDpi, height - statbarHeight);
            }
        } catch (Exception e) {
            Log.e("processScreenShot", e.getMessage());			
        }
        return result;		
    }


    
    /**
     * onCaptureFailure is called from onReceive for error code -1 and from onPostExecute for image
     * failures; both run on the main thread.
     */
    public interface ScreenCaptureCallback {
        void onCaptureSuccess(String filePath);

        void onCaptureFailure();
    }
}
