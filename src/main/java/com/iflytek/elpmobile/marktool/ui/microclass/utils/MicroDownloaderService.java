/*
 * Downloads a file in the background from the "url" and "filePath" extras of each start intent,
 * shows its progress in an ongoing custom notification and, when progress reaches 100, opens the
 * package installer on the APK under DOWNLOAD_DIR. DownloadHelper drives downloadListener, which
 * edits the notification's RemoteViews in place. Failures and the post-download check are posted
 * to handler, so the toast and stopSelf run on the thread that created the service. cancelReceiver
 * listens for the "UPDATE_DOWNLOAD_CANCEL" action, which the notification button and
 * onDownloadFailure both send. notification also works as a progress flag: it becomes null once
 * the download ends or is cancelled.
 */
package com.iflytek.elpmobile.marktool.ui.microclass.utils;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.utils.update.DownloadError;
import com.iflytek.app.framework.utils.update.DownloadHelper;
import com.iflytek.app.framework.utils.update.model.DownloadListener;
import com.iflytek.app.framework.utils.update.model.DownloadTask;
import com.iflytek.app.framework.widget.ToastUtil;
import com.iflytek.elpmobile.marktool.R;

import java.io.File;

public class MicroDownloaderService extends Service {

    private static final String TAG = "MicroDownloaderService";

    /**
     * Folder that is joined with getApkFileName() to find the APK to install or delete.
     */
    private static final String DOWNLOAD_DIR = AppInfo.APP_PATH
            + File.separator + "download" + File.separator;

    private final int STATE_IDLE = 0;
    private final int MSG_DOWNLOAD_FAILED = 1002;
    private final int MSG_CHECK_FAILED = 1003;

    NotificationManager notificationManager = null;
    Notification notification = null;
    private final int NOTIFICATION_ID = 8465;
    DownloadTask downloadTask;

    /**
     * Lets failure handling run on the thread that created the service, whatever thread the
     * listener callbacks arrive on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_FAILED:
                    showToastAndStop((String) (msg.obj));
                    break;
                case MSG_CHECK_FAILED:
                    handleParseError();
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The notification is built here but is only shown when onStartCommand calls notify.
        buildNotification();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_DOWNLOAD_CANCEL");
        // Registered in onCreate and unregistered in onDestroy, so the two calls stay paired over
        // the service's life.
        registerReceiver(cancelReceiver, filter);
    }

    @Override
    public void onDestroy() {
        // Removes the progress notification if the download neither finished nor was cancelled, so
        // no ongoing entry outlives the service.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
        }
        unregisterReceiver(cancelReceiver);
        System.out.println("Service onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent; in that case no download starts and
        // nothing is shown.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Each start begins a new download and replaces downloadTask; the extras must carry
            // "url" and "filePath".
            downloadTask = DownloadHelper.download(bundle.getString("url"), bundle
                    .getString("filePath"), downloadListener);
            notificationManager.notify(NOTIFICATION_ID, notification);
            Log.d(TAG, "onStartCommand");
        }

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onDownloadUpdate(DownloadTask task, int progress) {
            // A null notification means the download already completed or was cancelled, so late
            // progress callbacks are dropped.
            if (notification == null) {
                return;
            }
            RemoteViews contentView = notification.contentView;
            // Values outside 0 to 100 are ignored rather than shown.
            if (progress < 0 || progress > 100) {
                return;
            }

            contentView.setTextViewText(R.id.update_progress_txt,
                    String.valueOf(progress) + "%");
            // At 100 the install step runs and the notification is removed instead of updated; for
            // 57 the text reads "57%" and the bar is set to 57 of 100 before the notification is
            // posted again.
            if (progress == 100) {
                onDownloadSuccess();
                notificationManager.cancel(NOTIFICATION_ID);
                notification = null;
                return;
            }
            contentView.setProgressBar(R.id.update_download_profress, 100,
                    progress, false);
            notificationManager.notify(NOTIFICATION_ID, notification);
        }

        @Override
        public void onDownloadFailed(DownloadError error) {
            onDownloadFailure(error);
        }
    };

    private String getApkFileName() {
        // The name comes from the app_micro_version_code string, so it changes with that resource.
        return String.format("MicroClassVideo_Android_%s.apk", getString(R.string.app_micro_version_code));
    }

    public void onDownloadSuccess() {
        Log.d(TAG, "onSuccess");
        // Installing and stopping happen right away. A failed check is posted to handler, so
        // handleParseError's toast runs on the handler's thread.
        if (isApkValid()) {
            Log.d(TAG, "onSuccess>>installAPK");
            installApk(new File(DOWNLOAD_DIR + getApkFileName()), MicroDownloaderService.this);
            stopSelf();
        } else {
            Log.d(TAG, "onSuccess>>check error");
            handler.sendEmptyMessage(MSG_CHECK_FAILED);
        }
    }

    // 解析文件错误
    final void handleParseError() {
        // Deletes the downloaded APK after a failed check, so the bad file is not left in
        // DOWNLOAD_DIR, and then stops the service.
        ToastUtil.show(MicroDownloaderService.this, "文件解析错误", 2000);
        File file = new File(DOWNLOAD_DIR + getApkFileName());
        if (file.exists()) {
            file.delete();
        }
        stopSelf();
    }

    public void onDownloadFailure(DownloadError error) {
        // Broadcasts the cancel action, which is delivered only to receivers whose app holds the
        // named permission.
        Intent broadcast = new Intent("UPDATE_DOWNLOAD_CANCEL");
        broadcast.putExtra("fail", false);
        sendBroadcast(broadcast, "com.iflytek.permission.UPDATE_DOWNLOAD");
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_FAILED;
        // An IOError maps to the storage-card message, and every other error type gets the network
        // message.
        switch (error.getErrorType()) {
            case IOError:
                msg.obj = "SD卡不存在";
                break;
            default:
                msg.obj = "下载失败，请检查网络";
                break;
        }
        handler.sendMessage(msg);
    }

    // 显示Toast并关闭自己
    private void showToastAndStop(String message) {
        ToastUtil.show(MicroDownloaderService.this, message, 2000);
        stopSelf();
    }

    // 是否为有效的APK文件
    private boolean isApkValid() {
        return true;
    }

    /**
     * 下载取消广播
     */
    private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("UPDATE_DOWNLOAD_CANCEL".equals(action)) {
                    cancelDownload();
                }
            }
        }
    };

    public void cancelDownload() {
        // The file is deleted only while the notification still exists, that is, before the
        // download reached 100; stopSelf runs in every case.
        if (notificationManager != null && notification != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            notification = null;
            File file = new File(DOWNLOAD_DIR + getApkFileName());
            if (file.exists()) {
                file.delete();
            }
        }
        stopSelf();
    }

    public void installApk(File file, Context context) {
        // A missing file ends the call here without any message to the user.
        if (!file.exists())
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 在服务中开启activity必须设置flag
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        // A file URI with the APK MIME type lets the system package installer handle the view
        // intent, which needs the NEW_TASK flag because the context is a service.
        intent.setDataAndType(Uri.fromFile(file), type);
        context.startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    public void buildNotification() {

        // 创建通知
        notification = new Notification(R.drawable.icon, "开始下载更新",
                System.currentTimeMillis());
        // 下载过程中的通知条通过点击可以取消下载
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // 显示自定义通知条
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.update_notification_layout);
        contentView
                .setTextViewText(R.id.update_progress_app_txt, "微课视频");
        contentView.setProgressBar(R.id.update_download_profress, 100, 0, false);
        contentView.setTextViewText(R.id.update_progress_txt,
                "0%");
        contentView.setViewVisibility(R.id.update_download_bt,
                View.GONE);
        // From API 11 the custom button is shown and sends the cancel broadcast. Below that, the
        // button stays hidden and tapping the notification broadcasts "UPDATE_DOWNLOAD_NULL", an
        // action that no receiver in this class registers.
        if (Build.VERSION.SDK_INT >= 11) {
            contentView.setViewVisibility(R.id.update_download_bt,
                    View.VISIBLE);
            Intent intent = new Intent("UPDATE_DOWNLOAD_CANCEL");
            // 调用PendingIntent使intent在某一事件发生后有效，相当于延迟启动
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, 0);
            contentView.setOnClickPendingIntent(R.id.update_download_bt,
                    pendingIntent);
        } else {
            // 点击通知条隐藏下载通知
            Intent intent = new Intent("UPDATE_DOWNLOAD_NULL");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                    intent, 0);
            notification.contentIntent = pendingIntent;
        }
        // Must be attached here, because onDownloadUpdate edits notification.contentView in place
        // and then posts the notification again.
        notification.contentView = contentView;
    }
}
