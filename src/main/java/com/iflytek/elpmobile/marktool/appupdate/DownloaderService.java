/*
 * Downloads an app update package in the background, shows its progress in a notification, and
 * checks the file's MD5 before opening the system installer. onCreate must run first: it builds
 * the notification, starts the handler thread and registers the cancel receiver. onStartCommand
 * then reads the url, path and UpdateInfo extras and starts the download. onDownloadFinished and
 * onDownloadError post messages to DownloadHandler, which updates the notification, shows toasts
 * and stops the service. The notification, its manager, the task and the progress listener are
 * static, so the static handler reaches them without holding the service.
 */
package com.iflytek.elpmobile.marktool.appupdate;

import android.annotation.SuppressLint;
import android.app.Notification;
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
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.Md5Utils;
import com.iflytek.app.framework.utils.StringUtils;
import com.iflytek.app.framework.utils.update.DownloadError;
import com.iflytek.app.framework.utils.update.Downloader;
import com.iflytek.app.framework.utils.update.model.DownloadListener;
import com.iflytek.app.framework.utils.update.model.DownloadTask;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloaderService extends Service {

    /**
     * Progress message; arg1 carries the percent, drawn against a bar whose maximum is 100.
     */
    private static final int MSG_PROGRESS = 0;

    private static final int MSG_DOWNLOAD_ERROR = 1002;

    private static final int MSG_PARSE_ERROR = 1003;

    private static final int NOTIFICATION_ID = 4097;

    /**
     * Static, so a listener set through any bound instance stays in place until it is replaced,
     * even after the service is destroyed.
     */
    private static ProgressListener progressListener;

    public static NotificationManager notificationManager = null;

    public static Notification notification = null;

    public static DownloadTask downloadTask;

    /**
     * A fixed folder under the app path; the APK name is appended to it for checking, installing
     * and deleting the package.
     */
    private String downloadDir = AppInfo.APP_PATH + File.separator + "download" + File.separator;

    private UpdateInfo updateInfo;

    private DownloadListener downloadListener = new UpdateDownloadListener(this);

    /**
     * Runs on its own HandlerThread, so messages are handled off the main thread; it is null after
     * onDestroy.
     */
    DownloadHandler handler;

    private BroadcastReceiver cancelReceiver = new DownloadCancelReceiver(this);

    private void initHandler() {
        // The guard keeps repeated calls from starting a second thread.
        if (null == handler) {
            HandlerThread thread = new HandlerThread("download handler thread");
            thread.start();

            handler = new DownloadHandler(thread.getLooper(), this);
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        DownloaderService.progressListener = progressListener;
    }

    /*
     * （非 Javadoc）
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        buildNotification();

        initHandler();

        // buildNotification only creates the Notification object and does not post it; posting
        // waits for onStartCommand.
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_DOWNLOAD_CANCEL");
        registerReceiver(cancelReceiver, filter);
    }

    /*
     * （非 Javadoc）
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        if (null != notificationManager && null != notification) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
        }
        // Drops queued messages and quits the looper, so the HandlerThread started in onCreate can
        // end.
        handler.release();
        handler = null;
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    /*
     * （非 Javadoc）
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent starts no download and no notification. Otherwise the extras must hold
        // "url", "filePath" and a Serializable "UpdateInfo", which is needed later for the APK
        // name and the MD5 check.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String downloadUrl = bundle.getString("url");
            String tempPath = bundle.getString("filePath");
            updateInfo = (UpdateInfo) bundle.getSerializable("UpdateInfo");
            // The returned task goes into a static field, so a second start replaces it.
            downloadTask = Downloader.download(downloadUrl, tempPath, downloadListener);
            // This is the first time the progress notification is posted, after the download has
            // begun.
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class DownloadBinder extends Binder {
        public DownloaderService getService() {
            return DownloaderService.this;
        }
    }

    /*
     * （非 Javadoc）
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    /**
     * 从版本号信息生成apk文件名
     * @return
     */
    private String getApkFileName() {
        // A version name of 2.1 gives MarkToolApp_Android_2.1.apk. This needs updateInfo, which
        // onStartCommand sets.
        return "MarkToolApp_Android_" + updateInfo.getAppVersion() + ".apk";
    }

    private String getDownloadDir() {
        try {
            File dir = new File(downloadDir);
            // mkdir creates only the last folder, so the app path must already exist. Any failure
            // is ignored and the path is still returned.
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
        }

        return downloadDir;
    }

    public void onDownloadFinished() {
        // The installer opens only when the MD5 matches; otherwise the handler deletes the file
        // and stops the service.
        if (isFileValid()) {
            installApk(new File(getDownloadDir() + getApkFileName()), this);
            stopSelf();
        } else {
            handler.sendEmptyMessage(MSG_PARSE_ERROR);
        }
    }

    public void onDownloadError(DownloadError error) {
        // Broadcasts the cancel action with fail set to false, only to receivers holding the named
        // permission, before it reports the error.
        Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
        intent.putExtra("fail", false);
        sendBroadcast(intent, "com.iflytek.permission.UPDATE_DOWNLOAD");
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_ERROR;
        // Only IOError gets the storage message; every other error type shows the network message.
        switch (error.getErrorType()) {
            case IOError:
                msg.obj = getString(R.string.no_sd_exist);
                break;
            default:
                msg.obj = getString(R.string.download_error_with_network);
                break;
        }
        handler.sendMessage(msg);
    }

    public void cancelDownload() {
        // The file is deleted only while the notification is still set. A second cancel after the
        // first, or after onDestroy, just stops the service.
        if (null != notificationManager && null != notification) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;

            File cancelFile = new File(getDownloadDir() + getApkFileName());
            if (cancelFile.exists()) {
                cancelFile.delete();
            }
        }
        stopSelf();
    }

    private boolean isFileValid() {
        // Compares the expected MD5 from UpdateInfo with the hash of the APK in the download
        // folder, using StringUtils.isEqual.
        return StringUtils.isEqual(updateInfo.getMD5(), Md5Utils.getFileMd5(new File(getDownloadDir() + getApkFileName())));
    }

    /**
     * 安装新apk
     * @param file：存放在temp目录下的新版客户端安装文件
     * @param context
     */
    public void installApk(File file, Context context) {
        if (file.exists()) {
            try {
                // Blocks the calling thread for two seconds before the installer starts.
                Thread.currentThread().sleep(2000);
            } catch (Exception ex) {
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the caller passes the Service as context, and a Service
            // has no activity task to start into.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }

    }

    static class DownloadHandler extends Handler {
        /**
         * Weak, so queued messages do not keep a destroyed service alive; handleMessage returns
         * early once the service is collected.
         */
        private WeakReference<DownloaderService> serviceRef;

        public DownloadHandler(Looper looper, DownloaderService service) {
            super(looper);
            serviceRef = new WeakReference<DownloaderService>(service);
        }

        public void release() {
            this.removeCallbacksAndMessages(null);
            Looper looper = getLooper();
            if (looper != null) {
                looper.quit();
            }
        }

        /*
         * （非 Javadoc）
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            DownloaderService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PROGRESS:
                    // Progress updates are skipped once cancel or onDestroy has cleared the
                    // notification.
                    if (notification != null) {
                        notification.contentView.setProgressBar(R.id.update_download_profress, 100, msg.arg1, false);
                        notification.contentView.setTextViewText(R.id.update_progress_txt, msg.arg1 + "%");
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        if (progressListener != null) {
                            progressListener.onProgress(msg.arg1);
                        }
                        // At 100 the notification is removed and a finish toast is shown; the
                        // install itself happens in onDownloadFinished.
                        if (msg.arg1 == 100) {
                            notificationManager.cancel(NOTIFICATION_ID);
                            ToastUtil.show(service,
                                    service.getString(R.string.download_finish), 2000);
                        }
                    }
                    break;
                case MSG_DOWNLOAD_ERROR:
                    // msg.obj holds the message string that onDownloadError chose.
                    ToastUtil.show(service, msg.obj.toString(), 2000);
                    service.stopSelf();
                    break;
                case MSG_PARSE_ERROR:
                    ToastUtil.show(service, service.getString(R.string.parse_error), 2000);
                    // Removes the file that failed the MD5 check, so it is not kept in the
                    // download folder.
                    File cancelFile = new File(service.getDownloadDir() + service.getApkFileName());
                    if (cancelFile.exists()) {
                        cancelFile.delete();
                    }
                    service.stopSelf();
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public interface ProgressListener {
        public void onProgress(int process);
    }

    @SuppressLint("HandlerLeak")
    public void buildNotification() {
        notification = new Notification(R.drawable.icon,
                getString(R.string.download_start),
                System.currentTimeMillis());
        // FLAG_NO_CLEAR stops the user from swiping the notification away, so it leaves only
        // through cancel.
        notification.flags = Notification.FLAG_NO_CLEAR;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_notification_layout);
        contentView.setProgressBar(R.id.update_download_profress, 100, 0, false);
        contentView.setTextViewText(R.id.update_progress_txt, "0%");
        contentView.setViewVisibility(R.id.update_download_bt, View.GONE);
        // From API 11 the cancel button is shown and broadcasts the cancel action. Older versions
        // keep the button hidden and instead set a content intent that broadcasts a different
        // action.
        if (Build.VERSION.SDK_INT >= 11) {
            contentView.setViewVisibility(R.id.update_download_bt, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.update_download_bt,
                    PendingIntent.getBroadcast(this, 0, new Intent("UPDATE_DOWNLOAD_CANCEL"), 0));
        } else {
            PendingIntent pendIntent = PendingIntent.getBroadcast(this, 0, new Intent("UPDATE_DOWNLOAD_NULL"), 0);
            notification.contentIntent = pendIntent;
        }
        notification.contentView = contentView;
    }
}
