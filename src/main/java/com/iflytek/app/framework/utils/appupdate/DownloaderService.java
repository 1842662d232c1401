/*
 * Downloads an update package in a service, shows its progress in a custom notification, and
 * starts the installer once the package's MD5 matches. onStartCommand reads the url, target path
 * and UpdateInfo from the intent extras and starts a task. The task's listener posts progress to a
 * background handler thread and branches on the task status. Success verifies and installs,
 * failure broadcasts a cancel intent and queues a toast, and cancel deletes the package; every
 * path ends in stopSelf. The notification, its manager and the current task are static fields
 * shared with the handler and the cancel receiver, so onCreate builds the notification before
 * anything else uses it.
 */
package com.iflytek.app.framework.utils.appupdate;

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
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.FileUtils;
import com.iflytek.app.framework.utils.StringUtils2;
import com.iflytek.app.framework.utils.update.TaskInfo;
import com.iflytek.app.framework.utils.update.TaskLauncher;
import com.iflytek.app.framework.utils.update.model.TaskCallback;
import com.iflytek.app.framework.utils.update.model.TaskProcessListener;
import com.iflytek.app.framework.widget.CustomToast;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloaderService extends Service {
    private static final int MSG_PROGRESS = 0;
    private static final int MSG_DOWNLOAD_FAIL = 1002;
    private static final int MSG_VERIFY_FAIL = 1003;
    /**
     * One id for notify, cancel and startForeground, so every call addresses the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 0x1001;
    public static NotificationManager notificationManager = null;
    /**
     * Static so the static NotificationHandler can reach it; setting it to null is how the cancel
     * paths stop later progress messages from re-posting the notification.
     */
    public static Notification notification = null;
    /**
     * Replaced on each onStartCommand; the cancel receiver ends this task through onComplete.
     */
    public static TaskCallback currentTask = null;

    /**
     * Static and set through a bound instance; it is called from the handler thread, not the main
     * thread.
     */
    private static IProgressCallback progressCallback = null;
    /**
     * The MD5 check, the install and the deletes all use this directory plus getApkFileName,
     * independent of the filePath extra.
     */
    private String downloadDir = AppInfo.APP_PATH + File.separator + "download" + File.separator;
    private UpdateInfo updateInfo;
    NotificationHandler handler;

    public interface IProgressCallback{
        void updateProgress(int progress);
    }

    public void setProgressCallback(IProgressCallback callback){
        progressCallback = callback;
    }
    
    /**
     * Creates the background looper thread once; NotificationHandler.quit in onDestroy stops it.
     */
    private void initHandler() {
        if(handler == null) {
            HandlerThread handlerThread = new HandlerThread("download handler thread");
            handlerThread.start();
            handler = new NotificationHandler(handlerThread.getLooper(), this);
        }
    }

    /**
     * Called by the download task; a progress message is queued whenever the handler exists, then
     * the status picks the success, cancel or fail path.
     */
    private TaskProcessListener taskListener = new TaskProcessListener() {

        @Override
        public void onProcess(TaskInfo taskInfo) {
            // The handler is null after onDestroy, so progress reported after that is dropped.
            if (handler != null) {
                Message msg = new Message();
                msg.what = MSG_PROGRESS;
                // Percentage read by the handler against a bar whose maximum is 100.
                msg.arg1 = taskInfo.getProcess();
                handler.sendMessage(msg);
            }
            switch (taskInfo.getStatus()) {
            case Success:
                onDownloadSuccess();
                break;
            case Cancel:
                onDownloadCancel();
                break;
            case Fail:
                onDownloadFail(taskInfo);
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        initNotification();
        initHandler();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // On API 26+ the channel id matches the one set in initNotification, and the service goes
        // to the foreground with that notification; below 26 the notification first appears in
        // onStartCommand.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String id = "notificationId";//这个是channel的id
            String name = "notificationName";//这个是channel的名称
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
            startForeground(NOTIFICATION_ID, notification);
        }

        IntentFilter filters = new IntentFilter();
        filters.addAction("UPDATE_DOWNLOAD_CANCEL");
        // Only senders holding this permission can deliver the cancel action; the receiver is
        // removed in onDestroy.
        registerReceiver(cancelReceiver, filters, "com.iflytek.permission.UPDATE_DOWNLOAD", null);
    }

    @Override
    public void onDestroy() {
        // Clears the shared notification before the handler is quit, so nothing re-posts it.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
        }
        // Relies on onCreate having created the handler; quit also drops any queued messages.
        handler.quit();
        handler = null;
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent; then no task starts.
        if (intent != null) {
            // The extras must carry "url", "filePath" and a serializable "UpdateInfo"; updateInfo
            // is later needed for the package name and MD5.
            Bundle bundle = intent.getExtras();
            String url = bundle.getString("url");
            String filePath = bundle.getString("filePath");
            updateInfo = (UpdateInfo)bundle.getSerializable("UpdateInfo");

            // A new start replaces currentTask without ending the previous task here.
            currentTask = TaskLauncher.startDownload(url, filePath, taskListener);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Gives bound clients the service instance so they can register a progress callback.
     */
    public class DownloadBinder extends Binder {
        public DownloaderService getService() {
            return DownloaderService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }
    
    /**
     * Static with a weak reference so queued messages do not keep the service alive; once the
     * service is collected, messages are ignored.
     */
    static class NotificationHandler extends Handler {
        private WeakReference<DownloaderService> outter;

        public NotificationHandler(Looper looper, DownloaderService outter) {
            super(looper);
            this.outter = new WeakReference<DownloaderService>(outter);
        }
        
        public void quit() {
            // Pending progress and failure messages are removed first, so none runs after the
            // service is destroyed.
            removeCallbacksAndMessages(null);
            Looper looper = getLooper();
            // Below API 18 quitSafely is unavailable, so the looper is quit directly there.
            if (looper != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    looper.quit();
                } else {
                    looper.quitSafely();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            DownloaderService context = outter.get();
            if (context != null) {
                switch (msg.what) {
                    case MSG_PROGRESS :
                        // Example: arg1 45 sets the bar to 45 of 100 and the text to "45%", then
                        // re-notify pushes the changed RemoteViews; at 100 the notification is
                        // removed and a finish toast shown.
                        if (notification != null) {
                            notification.contentView
                                    .setProgressBar(R.id.update_download_profress, 100, msg.arg1, false);
                            notification.contentView.setTextViewText(R.id.update_progress_txt, msg.arg1 + "%");
                            notificationManager.notify(NOTIFICATION_ID, notification);
                            if (progressCallback != null) {
                                progressCallback.updateProgress(msg.arg1);
                            }
                            if (msg.arg1 == 100) {
                                // 移除Notification
                                notificationManager.cancel(NOTIFICATION_ID);
                                CustomToast.showWithDuration(context, context.getString(R.string.download_finish), 2000);
                            }
                        }
                        break;
                    case MSG_DOWNLOAD_FAIL :
                        // msg.obj is the reason text chosen in onDownloadFail; stopSelf leads to
                        // onDestroy.
                        CustomToast.showWithDuration(context, msg.obj.toString(), 2000);
                        context.stopSelf();
                        break;
                    case MSG_VERIFY_FAIL :
                        CustomToast.showWithDuration(context, context.getString(R.string.parse_error), 2000);
                        // 删除安装包
                        File apkFile = new File(context.getDownloadDir() + context.getApkFileName());
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        context.stopSelf();
                        break;
                    default :
                        break;
                }
                super.handleMessage(msg);
            }
        }
    }
    
    /**
     * Handles two senders: the notification button sends no "fail" extra, so it defaults to true
     * and gives the toast and stop, while onDownloadFail sends false, which only ends the task and
     * removes the notification.
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("UPDATE_DOWNLOAD_CANCEL")) {
                if (currentTask != null) {
                    currentTask.onComplete();
                    if (notificationManager != null && notification != null) {
                        notificationManager.cancel(NOTIFICATION_ID);
                        // Nulling the shared notification makes later progress messages skip their
                        // update.
                        notification = null;
                        if (intent.getBooleanExtra("fail", true)) {
                            CustomToast.showWithDuration(getApplicationContext(), getString(R.string.download_cancel),
                                    2000);
                        }

                    }
                }
            }
            // Stops the service for any delivered broadcast, even when no task is running. The
            // failure broadcast is the exception; its queued handler message stops the service.
            if (intent.getBooleanExtra("fail", true)) {
                stopSelf();
            }
        }
    };
    
    /**
     * Example: app version 3.2.1 gives "MarkToolApp_Android_3.2.1.apk"; updateInfo must already be
     * set by onStartCommand.
     */
    private String getApkFileName() {
        return "MarkToolApp_Android_" + updateInfo.getAppVersion() + ".apk";
    }
    
    /**
     * mkdir creates only the last directory level; a false result or an exception is ignored and
     * the path is returned anyway.
     */
    private String getDownloadDir() {
        try {
            File file = new File(downloadDir);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
        }

        return downloadDir;
    }

    //下载完成
    public void onDownloadSuccess() {
        // On a match the installer is started and the service stops right away; on a mismatch the
        // handler thread shows the error, deletes the package and stops.
        if (checkFileMd5()) {
            installApk(new File(getDownloadDir() + getApkFileName()), this);
            stopSelf();
        } else {
            handler.sendEmptyMessage(MSG_VERIFY_FAIL);
        }
    }
    
    //下载失败
    public void onDownloadFail(TaskInfo task) {
        // The broadcast carries fail=false so the receiver removes the notification and ends the
        // task without the cancel toast or stopSelf; the queued handler message shows the reason
        // and stops the service.
        Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
        intent.setPackage(getPackageName());
        intent.putExtra("fail", false);
        sendBroadcast(intent, "com.iflytek.permission.UPDATE_DOWNLOAD");
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_FAIL;
        // IOError selects the storage message; every other reason selects the network message.
        switch (task.getReason()) {
            case IOError :
                msg.obj = getString(R.string.no_sd_exist);
                break;
            default :
                msg.obj = getString(R.string.download_error_with_network);
                break;
        }
        handler.sendMessage(msg);
    }


    
    //下载取消
    public void onDownloadCancel() {
        // The package is deleted only while the notification still exists; once the cancel
        // receiver has nulled it, only stopSelf runs.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
            //删除apk文件
            File apkFile = new File(getDownloadDir() + getApkFileName());
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        stopSelf();
    }
    
    //校验md5的正确性
    private boolean checkFileMd5() {
        // Compares the expected MD5 from updateInfo with one computed from the downloaded file at
        // the fixed download path.
        return StringUtils2.isEqual(updateInfo.getMD5(), FileUtils.getFileMd5(new File(getDownloadDir() + getApkFileName())));
    }


    public void installApk(File file, Context context) {
        if (file.exists()) {
            try {
                // Waits two seconds on the calling thread before launching the installer; a
                // missing file skips the whole launch.
                Thread.currentThread().sleep(2000);
            } catch (Exception e) {
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // On API 24+ a content Uri from FileProvider is used; the authority must match a
            // provider the app declares.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致,参数3 共享的文件
                Uri apkUri = FileProvider.getUriForFile(context, "com.iflytek.elpmobile.marktool.fileProvider", file);
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {

                // Below API 24 a plain file Uri is used; FLAG_ACTIVITY_NEW_TASK is required in
                // both branches because the activity is started from a service context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);

        }
    }
    
    /**
     * 初始化通知栏
     */
    @SuppressLint("HandlerLeak")
    public void initNotification() {
        Notification.Builder builder = new Notification.Builder(this)
            .setSmallIcon(R.drawable.icon)
            .setContentTitle(getString(R.string.download_start));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId("notificationId");
        }
        notification = builder.build();
        // FLAG_NO_CLEAR keeps the user from swiping the progress notification away.
        notification.flags = Notification.FLAG_NO_CLEAR;
        RemoteViews remoteView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
        remoteView.setProgressBar(R.id.update_download_profress, 100, 0, false);
        remoteView.setTextViewText(R.id.update_progress_txt, "0%");
        // The cancel button starts hidden and is shown only on API 11+, where it gets the cancel
        // broadcast.
        remoteView.setViewVisibility(R.id.update_download_bt, View.GONE);
        // FLAG_IMMUTABLE on API 23+, no flags below.
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            remoteView.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                    "UPDATE_DOWNLOAD_CANCEL").setPackage(getPackageName()), pendingFlags);
            remoteView.setOnClickPendingIntent(R.id.update_download_bt, contentIntent);
        } else {
            // Below API 11 the content intent carries an action the cancel receiver does not
            // register for.
            PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, new Intent(
                    "UPDATE_DOWNLOAD_NULL").setPackage(getPackageName()), pendingFlags);
            notification.contentIntent = contentIntent;
        }
        notification.contentView = remoteView;
    }
}
