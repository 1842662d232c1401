/*
 * Downloads an APK through TaskLauncher, shows the progress in a custom notification and then
 * opens the system installer for the finished file. onStartCommand starts the download from the
 * "url" and "filePath" extras, and downloadListener turns each progress callback into a message
 * for the handler, which updates the notification. Cancellation arrives as an
 * "UPDATE_DOWNLOAD_CANCEL" broadcast, sent either by the notification button or by onDownloadFail.
 * cancelReceiver handles it; it is registered in onCreate and unregistered in onDestroy. onCreate
 * must build the notification before startForeground runs and before onStartCommand posts it.
 */
package com.iflytek.app.framework.utils.microclass;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.update.TaskInfo;
import com.iflytek.app.framework.utils.update.TaskLauncher;
import com.iflytek.app.framework.utils.update.model.TaskCallback;
import com.iflytek.app.framework.utils.update.model.TaskProcessListener;
import com.iflytek.app.framework.widget.CustomToast;

import java.io.File;

public class MicroDownloaderService extends Service
{
  private static final String TAG = "MicroDownloaderService";
  /**
   * Install, cancel cleanup and parse-error cleanup all build the path from this folder plus
   * getApkFileName(), never from the "filePath" extra, so the caller must download to this same
   * path for those steps to find the file.
   */
  private static final String downloadDir = AppInfo.APP_PATH + File.separator + "download" + File.separator;
  /**
   * Task handle returned by startDownload; it stays null until a non-null intent reaches
   * onStartCommand, and cancelReceiver checks it before calling onComplete.
   */
  TaskCallback downloadTask;
  /**
   * Progress messages use what 0, the same value as this field and as the handler's first case.
   */
  private final int statusCode = 0;
  private final int MSG_DOWNLOAD_FAILED = 1002;
  private final int MSG_PARSE_ERROR = 1003;
  NotificationManager notificationManager = null;
  Notification notification = null;
  /**
   * The same id is used by startForeground, notify and cancel, so one notification is updated in
   * place and removed as a whole.
   */
  private final int NOTIFICATION_ID = 8465;
  
  /**
   * Created on the thread that builds the service, so notification and toast work posted here runs
   * on that thread's looper.
   */
  Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message message)
    {
      switch (message.what)
      {
      // arg1 holds the percentage and is drawn against a maximum of 100; if the notification was
      // already nulled by a cancel, the update is skipped.
      case 0: 
        if (MicroDownloaderService.this.notification != null)
        {
          MicroDownloaderService.this.notification.contentView.setProgressBar(R.id.update_download_profress, 100, message.arg1, false);
          MicroDownloaderService.this.notification.contentView.setTextViewText(R.id.update_progress_txt, message.arg1 + "%");
          MicroDownloaderService.this.notificationManager.notify(NOTIFICATION_ID, MicroDownloaderService.this.notification);
          // At 100 the notification is posted and then cancelled at once, and the completion toast
          // replaces it.
          if (message.arg1 == 100)
          {
            MicroDownloaderService.this.notificationManager.cancel(NOTIFICATION_ID);
            CustomToast.showWithDuration(MicroDownloaderService.this, "下载完毕", 2000);
          }
        }
        break;
      case MSG_DOWNLOAD_FAILED: 
        // obj is the text chosen in onDownloadFail; showing it also stops the service.
        MicroDownloaderService.this.showToastAndStop(message.obj.toString());
        break;
      case MSG_PARSE_ERROR: 
        MicroDownloaderService.this.onParseError();
        break;
      default:
        break;
      }
      super.handleMessage(message);
    }
  };
  
  private TaskProcessListener downloadListener = new TaskProcessListener()
  {
    @Override
    public void onProcess(TaskInfo info)
    {
      // Progress is always posted first, so a final status handled below follows the last progress
      // update already queued.
      System.out.println(info.getProcess());
      Log.d(TAG, "onProcess");
      if (MicroDownloaderService.this.handler != null)
      {
        Message message = new Message();
        message.what = 0;
        message.arg1 = info.getProcess();
        MicroDownloaderService.this.handler.sendMessage(message);
      }
      switch (info.getStatus())
      {
      case Success: 
        Log.d(TAG, "onProcess>>Success");
        // Runs directly inside the listener callback; the only work sent through the handler is
        // the parse-error path.
        MicroDownloaderService.this.onDownloadSuccess();
        break;
      case Cancel: 
        Log.d(TAG, "onProcess>>Cancel");
        MicroDownloaderService.this.onDownloadCancel();
        break;
      case Fail: 
        Log.d(TAG, "onProcess>>Fail");
        MicroDownloaderService.this.onDownloadFail(info);
        break;
      default: 
        Log.d(TAG, "onProcess>>default");
        break;
      }
    }
  };
  
  /**
   * Handles both the notification button and the broadcast from onDownloadFail. The "fail" extra
   * defaults to true when absent, as with the button's plain intent, so a user cancel shows the
   * cancel toast. onDownloadFail sends false to suppress it in favour of its own message.
   */
  private BroadcastReceiver cancelReceiver = new BroadcastReceiver()
  {
    @Override
    public void onReceive(Context context, Intent intent)
    {
      if ((intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL")) && (MicroDownloaderService.this.downloadTask != null))
      {
        MicroDownloaderService.this.downloadTask.onComplete();
        if ((MicroDownloaderService.this.notificationManager != null) && (MicroDownloaderService.this.notification != null))
        {
          MicroDownloaderService.this.notificationManager.cancel(NOTIFICATION_ID);
          MicroDownloaderService.this.notification = null;
          if (intent.getBooleanExtra("fail", true)) {
            CustomToast.showWithDuration(MicroDownloaderService.this.getApplicationContext(), "取消下载更新", 2000);
          }
        }
      }
      // Stops the service for every intent received, even when no task is running.
      MicroDownloaderService.this.stopSelf();
    }
  };
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    initNotification();
    this.notificationManager = ((NotificationManager)getSystemService("notification"));
    // The channel id must match the one set in initNotification, and startForeground needs the
    // notification that initNotification already built.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
    {
      NotificationChannel notificationChannel = new NotificationChannel("notificationId", "notificationName", NotificationManager.IMPORTANCE_LOW);
      this.notificationManager.createNotificationChannel(notificationChannel);
      startForeground(NOTIFICATION_ID, this.notification);
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("UPDATE_DOWNLOAD_CANCEL");
    registerReceiver(this.cancelReceiver, intentFilter);
  }
  
  @Override
  public void onDestroy()
  {
    if ((this.notificationManager != null) && (this.notification != null))
    {
      this.notificationManager.cancel(NOTIFICATION_ID);
      this.notification = null;
    }
    // Pairs with the registration in onCreate; unregistering a receiver that was never registered
    // would throw.
    unregisterReceiver(this.cancelReceiver);
    System.out.println("Service onDestroy");
    super.onDestroy();
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Null when the system restarts the service after its process was killed; no download is
    // started then.
    if (intent != null)
    {
      Bundle extras = intent.getExtras();
      // The intent must carry extras, or getExtras returns null and this line throws.
      this.downloadTask = TaskLauncher.startDownload(extras.getString("url"), extras.getString("filePath"), this.downloadListener);
      this.notificationManager.notify(NOTIFICATION_ID, this.notification);
      Log.d(TAG, "onStartCommand");
    }
    return super.onStartCommand(intent, flags, startId);
  }
  
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }
  
  private String getApkFileName()
  {
    // With a version-code string of "12" this gives "MicroClassVideo_Android_12.apk".
    return String.format("MicroClassVideo_Android_%s.apk", new Object[] { getString(R.string.app_micro_version_code) });
  }
  
  public void onDownloadSuccess()
  {
    Log.d(TAG, "onSuccess");
    if (isApkValid())
    {
      Log.d(TAG, "onSuccess>>installAPK");
      File apkFile = new File(downloadDir + getApkFileName());
      installApk(apkFile, this);
      // Stopping right after starting the installer lets onDestroy remove the notification.
      stopSelf();
      return;
    }
    Log.d(TAG, "onSuccess>>check error");
    this.handler.sendEmptyMessage(MSG_PARSE_ERROR);
  }
  
  final void onParseError()
  {
    CustomToast.showWithDuration(this, "文件解析错误", 2000);
    // Removes the downloaded file so a later attempt starts from a fresh download.
    File apkFile = new File(downloadDir + getApkFileName());
    if (apkFile.exists()) {
      apkFile.delete();
    }
    stopSelf();
  }
  
  public void onDownloadFail(TaskInfo info)
  {
    // The broadcast reaches cancelReceiver only if this app holds the named permission. Through
    // that receiver, and through the failure message, the service ends up stopped either way.
    Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
    intent.putExtra("fail", false);
    sendBroadcast(intent, "com.iflytek.permission.UPDATE_DOWNLOAD");
    Message message = Message.obtain();
    message.what = MSG_DOWNLOAD_FAILED;
    switch (info.getReason())
    {
    // An IOError reason is shown as the storage-missing message; every other reason is shown as
    // the network message.
    case IOError:
      message.obj = "SD卡不存在";
      break;
    default: 
      message.obj = "下载失败，请检查网络";
      break;
    }
    this.handler.sendMessage(message);
  }
  
  private void showToastAndStop(String text)
  {
    CustomToast.showWithDuration(this, text, 2000);
    stopSelf();
  }
  
  public void onDownloadCancel()
  {
    // cancelReceiver nulls the notification first, so when it has already handled a cancel this
    // block and the file deletion are skipped.
    if ((this.notificationManager != null) && (this.notification != null))
    {
      this.notificationManager.cancel(NOTIFICATION_ID);
      this.notification = null;
      File apkFile = new File(downloadDir + getApkFileName());
      if (apkFile.exists()) {
        apkFile.delete();
      }
    }
    stopSelf();
  }
  
  private boolean isApkValid()
  {
    return true;
  }
  
  public void installApk(File file, Context context)
  {
    // A missing file does nothing, and no toast is shown.
    if (file.exists())
    {
      Intent intent = new Intent("android.intent.action.VIEW");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = FileProvider.getUriForFile(context, "com.iflytek.elpmobile.marktool.fileProvider", file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
      }
      else
      {
        // NEW_TASK is needed on both branches because the activity is started from a service
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
      }
      startActivity(intent);
    }
  }
  
  @SuppressLint({"HandlerLeak"})
  public void initNotification()
  {
    Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.icon).setContentTitle("开始下载更新");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      builder.setChannelId("notificationId");
    }
    this.notification = builder.build();
    // FLAG_NO_CLEAR keeps the progress notification from being removed by a clear-all action.
    this.notification.flags = Notification.FLAG_NO_CLEAR;
    RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
    remoteViews.setTextViewText(R.id.update_progress_app_txt, "微课视频");
    remoteViews.setProgressBar(R.id.update_download_profress, 100, 0, false);
    remoteViews.setTextViewText(R.id.update_progress_txt, "0%");
    remoteViews.setViewVisibility(R.id.update_download_bt, View.GONE);
    // From Honeycomb on, the cancel button is shown and broadcasts the action that cancelReceiver
    // handles. Below that the button stays hidden and the content intent broadcasts an action that
    // no receiver in this service listens for.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      remoteViews.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
      PendingIntent cancelIntent = PendingIntent.getBroadcast(this, 0, new Intent("UPDATE_DOWNLOAD_CANCEL"), 0);
      remoteViews.setOnClickPendingIntent(R.id.update_download_bt, cancelIntent);
    }
    else
    {
      PendingIntent emptyIntent = PendingIntent.getBroadcast(this, 0, new Intent("UPDATE_DOWNLOAD_NULL"), 0);
      this.notification.contentIntent = emptyIntent;
    }
    this.notification.contentView = remoteViews;
  }
}
