/*
 * Loads a list of picture URLs one at a time through ImageLoader, saves each under the app temp
 * "micro" folder and then passes all saved paths to MicroClassLauncher's comment screen. A caller
 * registers a CallBack first; start runs when a run begins, and end comes later through the
 * handler, which also clears isBusy. Each path that ends a run posts the same delayed message, so
 * success and every failure finish the same way. reportRecord is a separate entry point that
 * launches the micro-class with a single file.
 */
package com.iflytek.app.framework.utils.microclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.model.PhaseAndSubjectConstants;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.zxcorelib.utils.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class MicroRecordHandler
{
  private static MicroRecordHandler instance;
  CallBack callBack;
  Context context;
  /**
   * Set when the first picture load starts and cleared only by the handler, so startRecord ignores
   * calls while a run is in progress.
   */
  boolean isBusy;
  /**
   * Index in picturePaths of the picture now loading; while the chain runs it equals
   * savedPicturePaths.size().
   */
  int pictureIndex;
  String[] picturePaths;
  ArrayList<String> savedPicturePaths;
  /**
   * Every message, 700 ms after a failure or 1000 ms after success, ends the run. The end callback
   * fires only if a callback is still set at that moment.
   */
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      MicroRecordHandler.this.isBusy = false;
      if (MicroRecordHandler.this.callBack != null) {
        MicroRecordHandler.this.callBack.end();
      }
    }
  };
  
  public void setCallBack(CallBack callBack)
  {
    this.callBack = callBack;
  }
  
  public static MicroRecordHandler getInstance()
  {
    if (instance == null) {
      synchronized (MicroRecordHandler.class)
      {
        if (instance == null) {
          instance = new MicroRecordHandler();
        }
      }
    }
    return instance;
  }
  
  /**
   * With ["a/1.jpg", "a/2.jpg"] this loads 1.jpg. Its completion loads 2.jpg, and the completion
   * of that last one opens the comment screen with both saved paths.
   */
  public void startRecord(Context context, String... picturePaths)
  {
    if (!this.isBusy)
    {
      this.pictureIndex = 0;
      if (this.callBack == null)
      {
        // No start call is made here, and with no callback set the later end message only clears
        // isBusy.
        this.handler.sendEmptyMessageDelayed(0, 700L);
        CustomToast.showLong(context, context.getString(R.string.app_report_white_get_picture_fail_prompt));
      }
      else
      {
        this.callBack.start();
        this.context = context;
        this.picturePaths = picturePaths;
        if ((picturePaths != null) && (picturePaths.length != 0))
        {
          // The list is reused across runs, so paths from a previous run are cleared before the
          // new one starts.
          if (this.savedPicturePaths == null) {
            this.savedPicturePaths = new ArrayList<>();
          } else {
            this.savedPicturePaths.clear();
          }
          loadPicture(context, this.picturePaths[0]);
        }
        else
        {
          this.handler.sendEmptyMessageDelayed(0, 700L);
          CustomToast.showLong(context, context.getString(R.string.app_report_white_get_picture_fail_prompt));
        }
      }
    }
  }
  
  private void loadPicture(final Context context, String url)
  {
    this.isBusy = true;
    // Images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    ImageLoader.getInstance().loadImage(url, options, new SimpleImageLoadingListener()
    {
      @Override
      public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
      {
        // A null bitmap, or an index past the end of the list after a new run replaced
        // picturePaths, counts as a failure.
        if ((MicroRecordHandler.this.picturePaths != null) && (MicroRecordHandler.this.pictureIndex < MicroRecordHandler.this.picturePaths.length) && (bitmap != null))
        {
          String fileName = MicroRecordHandler.this.picturePaths[MicroRecordHandler.this.pictureIndex];
          int index = fileName.lastIndexOf("/");
          if (index != -1) {
            fileName = fileName.substring(index + 1, fileName.length());
          }
          if (TextUtils.isEmpty(fileName))
          {
            CustomToast.showLong(context, context.getString(R.string.app_report_white_get_picture_fail_prompt));
            MicroRecordHandler.this.handler.sendEmptyMessageDelayed(0, 700L);
          }
          else
          {
            String savePath = String.format("%s%s%s", new Object[] { AppInfo.getAppTempPath(), "/micro/", fileName });
            boolean saved = MicroRecordHandler.this.pictureIndex == 0
                ? FileUtils.saveBytesToFile(savePath, FileUtils.bitmapToBytes(bitmap), true)
                : FileUtils.saveBytesToFile(savePath, FileUtils.bitmapToBytes(bitmap), false);
            if ((!TextUtils.isEmpty(savePath)) && (saved))
            {
              MicroRecordHandler.this.savedPicturePaths.add(savePath);
              // For three paths the indices are 0, 1 and 2, and the upload happens once index 2
              // has been saved.
              if (MicroRecordHandler.this.pictureIndex == MicroRecordHandler.this.picturePaths.length - 1)
              {
                MicroRecordHandler.this.uploadPictures(MicroRecordHandler.this.context, MicroRecordHandler.this.savedPicturePaths);
                MicroRecordHandler.this.handler.sendEmptyMessageDelayed(0, 1000L);
              }
              else
              {
                // The next load starts from inside this completion callback, so only one picture
                // is in flight at a time.
                MicroRecordHandler.this.pictureIndex += 1;
                MicroRecordHandler.this.loadPicture(context, MicroRecordHandler.this.picturePaths[MicroRecordHandler.this.pictureIndex]);
              }
            }
            else
            {
              CustomToast.showLong(context, context.getString(R.string.app_report_white_get_picture_fail_prompt));
              MicroRecordHandler.this.handler.sendEmptyMessageDelayed(0, 700L);
            }
          }
        }
        else
        {
          CustomToast.showLong(context, context.getString(R.string.app_report_white_get_picture_fail_prompt));
          MicroRecordHandler.this.handler.sendEmptyMessageDelayed(0, 700L);
        }
      }
      
      @Override
      public void onLoadingFailed(String imageUri, View view, FailReason failReason)
      {
        // A failure at any index ends the run; pictures already saved stay in the list but are not
        // passed on.
        MicroRecordHandler.this.handler.sendEmptyMessageDelayed(0, 700L);
        CustomToast.showLong(context, context.getString(R.string.app_report_white_get_picture_fail_prompt));
      }
    });
  }
  
  public void reportRecord(Context context, String phaseCode, String subjectCode, String filePath, String params, boolean commentMode)
  {
    // In comment mode on this channel, only the comment screen is opened with the single file, and
    // no usage is logged.
    if ((commentMode) && (AppInfo.isZhiKeChannel()))
    {
      MicroClassLauncher.openCommentWithFile(context, filePath, true);
      return;
    }
    // The phase code is turned into its name first, and the "Analysis" event is logged only when
    // the launch reports true.
    if (MicroClassLauncher.launchWithParams(context, filePath, params, PhaseAndSubjectConstants.getPhaseName(phaseCode), subjectCode, commentMode)) {
      AppEngine2.getInstance().getApiClient().logMicroVideo("Analysis");
    }
  }
  
  private void uploadPictures(Context context, ArrayList<String> picturePaths)
  {
    MicroClassLauncher.openCommentWithFiles(context, picturePaths, true);
  }
  
  /**
   * Pending end messages still clear isBusy after this, but they notify nobody.
   */
  public void clearCallBack()
  {
    this.callBack = null;
  }
  
  /**
   * start is called at once from startRecord, before any loading begins; end is delivered later
   * through the handler.
   */
  public static abstract interface CallBack
  {
    public abstract void end();
    
    public abstract void start();
  }
}
