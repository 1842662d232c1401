package com.iflytek.lib_update.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.Log;

import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.StringUtils;
import com.iflytek.icola.lib_utils.TDevice;
import com.iflytek.lib_update.event.DownloadApkEvent;
import com.iflytek.lib_update.event.UpdateProgressEvent;
import com.iflytek.newclass.app_teacher_core.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends IntentService, but onStartCommand is overridden and handles each command itself through
 * dealCmd.
 */
public class UpgradeService extends IntentService {
    private static final String TAG = "UpdateService";
    /**
     * Intent extra keys written by the static start helpers and read back in dealCmd; both sides
     * must use the same keys.
     */
    private static final String EXTRA_CMD = "cmd";
    private static final String EXTRA_APK_URL = "EXTRA_APK_URL";
    private static final String EXTRA_APK_PATH = "EXTRA_APK_PATH";
    private static final String EXTRA_APK_NAME = "EXTRA_APK_NAME";
    private static final String EXTRA_APK_MD5 = "EXTRA_APK_MD5";

    /**
     * Lets lint check that only these four command values are passed where ServiceCmd is
     * annotated.
     */
    @IntDef({
            CMD_START_DOWNLOAD,
            CMD_STOP_DOWNLOAD,
            CMD_INSTALL,
            CMD_DO_NOTHING
    })
    public @interface ServiceCmd {
    }

    /**
     * 开始下载命令
     */
    public static final int CMD_START_DOWNLOAD = 1;
    /**
     * 停止下载
     */
    public static final int CMD_STOP_DOWNLOAD = 2;
    /**
     * Installs a file that is already on disk at the given path and name, with no download.
     */
    public static final int CMD_INSTALL = 3;
    /**
     * Also the default that dealCmd uses when the intent carries no command extra.
     */
    public static final int CMD_DO_NOTHING = 4;

    private static final int NOTIFICATION_ID = 16385;
    /**
     * Static, so that the static showNotification can fill them before the service exists;
     * onCreate then passes whatever notification was last built to startForeground.
     */
    public static NotificationManager mNotificationManager = null;
    public static Notification mNotification = null;

    /**
     * Volatile because dealCmd writes it on the service's thread and the download thread writes it
     * too. It blocks a second download, tells the read loop to stop, and decides whether
     * onStartCommand stops the service.
     */
    volatile boolean isDownloading = false;

    public UpgradeService() {
        super("UpgradeService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later, the channel id must match the one set in showNotification so
        // that the notification lands in this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "UpgradeServiceId";
            NotificationChannel channel = new
                    NotificationChannel(channelId, "UpgradeServiceName", NotificationManager.IMPORTANCE_LOW);
            mNotificationManager.createNotificationChannel(channel);
            // A service started through startForegroundService has to call startForeground; it
            // reuses the same id as showNotification.
            startForeground(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * 启动服务，开始下载
     */
    public static void startForDownload(Context context, String url, String apkPath, String apkName, String md5) {
        // A null context is ignored silently, and no event is posted.
        if (context != null) {
            Intent intent = new Intent(context, UpgradeService.class);
            intent.putExtra(EXTRA_CMD, CMD_START_DOWNLOAD);
            intent.putExtra(EXTRA_APK_URL, url);
            intent.putExtra(EXTRA_APK_PATH, apkPath);
            intent.putExtra(EXTRA_APK_NAME, apkName);
            intent.putExtra(EXTRA_APK_MD5, md5);
            // On O and later the service starts in the foreground and shows its notification right
            // away; older versions use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                showNotification(context);
            } else {
                context.startService(intent);
            }

        }
    }

    /**
     * Carries no URL or MD5, so dealCmd goes straight to installing the file at apkPath/apkName.
     */
    public static void startForInstall(Context context, String apkPath, String apkName) {
        if (context != null) {
            Intent intent = new Intent(context, UpgradeService.class);
            intent.putExtra(EXTRA_CMD, CMD_INSTALL);
            intent.putExtra(EXTRA_APK_PATH, apkPath);
            intent.putExtra(EXTRA_APK_NAME, apkName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
                showNotification(context);
            } else {
                context.startService(intent);
            }

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; any attempt to bind throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {

        // dealCmd sets isDownloading before it returns when a download starts, so the service
        // stays alive for it; for install, stop, ignored or failed commands the flag is false and
        // this start id is stopped.
        dealCmd(intent);
        if (!isDownloading) {
            stopSelf(startId);
        }

        // The system does not recreate the service after it is killed, so an interrupted download
        // is not resumed.
        return Service.START_NOT_STICKY;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        dealCmd(intent);
    }

    private void dealCmd(@Nullable Intent intent) {
        if (intent != null) {
            // A missing command extra falls back to CMD_DO_NOTHING.
            int cmd = intent.getIntExtra(EXTRA_CMD, CMD_DO_NOTHING);
            switch (cmd) {
                case CMD_START_DOWNLOAD: {
                    // A start command that arrives during a download is dropped without posting
                    // any event.
                    if (!isDownloading) {
                        String urlPath = intent.getStringExtra(EXTRA_APK_URL);
                        if (!StringUtils.isEmpty(urlPath)) {
                            String apkPath = intent.getStringExtra(EXTRA_APK_PATH);
                            String apkName = intent.getStringExtra(EXTRA_APK_NAME);
                            downloadApk(urlPath, apkPath, apkName, intent.getStringExtra(EXTRA_APK_MD5));
                        } else {
                            // An empty URL fails at once with a TYPE_FAIL event, and no thread is
                            // started.
                            EventBus.getDefault().post(new DownloadApkEvent(DownloadApkEvent.TYPE_FAIL));
                        }
                    }
                    break;
                }
                case CMD_STOP_DOWNLOAD: {
                    // Clearing the flag makes the read loop exit after its current chunk, which
                    // then ends as a TYPE_FAIL event.
                    isDownloading = false;
                    break;
                }
                case CMD_INSTALL: {
                    String apkName = intent.getStringExtra(EXTRA_APK_NAME);
                    String apkDir = intent.getStringExtra(EXTRA_APK_PATH);
                    // The file is built from the directory and name extras, the same pair that
                    // downloadApk writes to.
                    TDevice.installAPK(getApplicationContext(), new File(apkDir, apkName));
                    break;
                }
                case CMD_DO_NOTHING:
                default:
                    break;
            }
        }
    }

    private void downloadApk(String urlPath, String apkPath, String apkName, String md5) {
        // Set before the thread starts, so onStartCommand already sees true when dealCmd returns.
        isDownloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                InputStream is = null;
                OutputStream os = null;
                HttpURLConnection conn = null;
                Log.d(TAG, "run: 开始下载新的apk包");
                try {
                    url = new URL(urlPath);
                    conn = (HttpURLConnection) url.openConnection();
                    // Waits at most 5 seconds to connect.
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestProperty("Accept-Encoding", "musixmatch");
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                    is = conn.getInputStream();

                    // Creates the target directory and any parents when they are absent.
                    File file = new File(apkPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File ApkFile = new File(apkPath, apkName);
                    // Removes any earlier file of the same name so that the new download starts
                    // from an empty file.
                    if (ApkFile.exists()) {
                        ApkFile.delete();
                    }
                    ApkFile.createNewFile();
                    os = new FileOutputStream(ApkFile);

                    // Total bytes the server declares, used as the denominator for the progress
                    // percentage.
                    int fileLength = conn.getContentLength();
                    long total = 0; // 总共读取的长度
                    int byteCount = 0; // 每次读取的长度
                    int previousProgress = 0; // 上次读取的百分比
                    byte[] bytes = new byte[1024 * 4];
                    while (isDownloading && (byteCount = is.read(bytes)) != -1) {
                        os.write(bytes, 0, byteCount);
                        total += byteCount;
                        // Example: with fileLength 2,000,000, after five 4 KiB reads total is
                        // 20,480, so 20,480 × 100 / 2,000,000 = 1.024 gives 1. An event is posted
                        // only when the value has risen at least one point, which keeps the number
                        // of EventBus posts near 100.
                        int progress = (int) ((total * 100.0f) / fileLength);
                        if (progress - previousProgress >= 1) {
                            previousProgress = progress;
                            Log.d(TAG, "run: 下载进度 " + progress);
                            EventBus.getDefault().post(new UpdateProgressEvent(progress));
                        }
                    }
                    // A stop request ends the loop early; throwing sends it down the same failure
                    // path as a network error.
                    if (!isDownloading) {
                        throw new IOException("download stopped");
                    }
                    // The check is skipped when no MD5 was supplied. Otherwise the file hash must
                    // match, ignoring case, or the download counts as failed.
                    if (!StringUtils.isEmpty(md5) && !md5.equalsIgnoreCase(MD5.getFileMD5(ApkFile.getPath()))) {
                        throw new IOException("apk md5 mismatch");
                    }
                    // Success is posted before the install starts.
                    EventBus.getDefault().post(new DownloadApkEvent(DownloadApkEvent.TYPE_SUCCESS));
                    TDevice.installAPK(getApplicationContext(), new File(apkPath, apkName));
                } catch (IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new DownloadApkEvent(DownloadApkEvent.TYPE_FAIL));
                } finally {
                    // Runs on every outcome: it clears the flag so that a new download can start,
                    // and it stops the service.
                    isDownloading = false;
                    stopSelf();
                    // Resources are closed in the order output stream, input stream, connection.
                    try {
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            }
        }).start();
    }

    /**
     * Builds the ongoing notification and posts it under the same id that startForeground uses, so
     * both refer to one entry. It stores the result in the static fields for onCreate. Any
     * exception here is only logged.
     */
    public static void showNotification(Context context) {
        try {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(R.mipmap.teac_ico_default_round)
                    .setContentTitle("智学")
                    .setContentText("服务正在运行");
            // The channel id is needed only from O on, and it has to match the channel created in
            // onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "UpgradeServiceId";
                builder.setChannelId(channelId);
            }
            mNotification = builder.build();
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        } catch (Exception e) {
            Log.e("UpgradeService", e.getMessage());
        }
    }
}
