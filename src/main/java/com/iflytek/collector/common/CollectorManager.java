/*
 * Runs the collector's background work. start2 starts a HandlerThread whose handler reacts to a
 * delayed config check, explicit send requests and network changes, which arrive through a
 * broadcast receiver on the application context. When the network is available, scanCache walks
 * two roots: it queues SubmitTasks for packages under ROOT_DIR and sends files under
 * CacheFiles.CACHE_ROOT, while a send request processes a single ROOT_DIR package. Each package
 * directory is read through its info.txt and four log-type subdirectories, and emptied directories
 * are removed. The volatile flags scanning and sendingPackage stop a new scan, or a repeat request
 * for the package already being sent, from starting while one runs.
 */
package com.iflytek.collector.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.collector.common.task.SendTask;
import com.iflytek.collector.common.task.SubmitTask;
import com.iflytek.collector.common.ConfigFetcher;
import com.iflytek.collector.common.Logger2;
import com.iflytek.collector.common.NetworkUtil;
import com.iflytek.collector.common.config.CollectorConfig;
import com.iflytek.collector.common.entry.AppInfo;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CollectorManager {

    private static final String TAG = "Collector";

    /**
     * Second cache root beside CacheFiles.CACHE_ROOT; its package directories are handed to
     * SubmitTask rather than sent directly.
     */
    static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/android/com/iflytek/idata/collector/";
    private volatile static CollectorManager instance;
    /**
     * Single worker thread, so queued SubmitTasks and small SendTasks run one at a time in
     * submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler handler;
    private volatile boolean receiverRegistered;
    Context context;
    volatile boolean scanning;
    volatile String sendingPackage;

    private CollectorManager() {

    }

    /**
     * Must run before the other methods, because handler and context are set here; handleMessage
     * runs on the Iflytek_Collector thread, not on the caller's thread.
     */
    void start2(Context context) {
        this.context = context.getApplicationContext();
        HandlerThread handlerThread = new HandlerThread("Iflytek_Collector");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    switch (msg.what) {
                        case 1:
                            // Message 1 is the delayed check posted by scheduleCheck; config
                            // fetching gets its own thread so the handler thread stays free.
                            if (CollectorConfig.enabled) {
                                new Thread(new ConfigFetcher(CollectorManager.this.context)).start();
                            }
                            break;
                        case 2://处理send消息
                            String pkgName = msg.getData().getString("pkg_name");
                            // isPackageDir accepts only a direct child of ROOT_DIR, so names such
                            // as "../x" or "a/b" are dropped.
                            if (!TextUtils.isEmpty(pkgName) && isPackageDir(pkgName)) {
                                sendPackage(pkgName);
                            }
                            break;
                        case 3://网络变化
                        case 4://wifi变化
                            // Network and Wi-Fi messages both start a full scan, but only if a
                            // network is usable when the message is handled.
                            if (NetworkUtil.isNetworkAvailable(CollectorManager.this.context)) {
                                Logger2.debug(TAG, "network is available");
                                scanCache();
                            }
                            break;
                    }
                }
            }
        };
        registerReceiver(this.context);
        scheduleCheck();
    }

    /**
     * Canonical paths resolve ".." before comparing. For example, "com.app" maps to
     * ROOT_DIR/com.app, whose parent equals the root, so it passes; an IOException counts as not a
     * package directory.
     */
    private static boolean isPackageDir(String pkgName) {
        try {
            File root = new File(ROOT_DIR).getCanonicalFile();
            File dir = new File(ROOT_DIR + pkgName).getCanonicalFile();
            return root.equals(dir.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    private void sendPackage(final String pkgName) {
        // A request for the package that is already being sent is dropped; a request for a
        // different package starts another thread.
        if (!TextUtils.isEmpty(sendingPackage) && sendingPackage.equals(pkgName)) {
            Logger2.debug(TAG, pkgName + "is sending now, return");
        } else {
            sendingPackage = pkgName;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Task 0 only queues SubmitTasks on the executor, so sendingPackage is cleared
                    // once the files are queued, not once they are uploaded.
                    processDir(ROOT_DIR + pkgName, 0);
                    sendingPackage = null;
                }
            }).start();
        }
    }

    /**
     * 扫描缓存
     */
    final void scanCache() {
        // scanning is set here and cleared by the worker after both roots are walked, so network
        // events that arrive during a scan are ignored.
        if (scanning) {
            Logger2.debug(TAG, "is scanning now, return");
        } else {
            scanning = true;
            new Thread() {
                @Override
                public void run() {
                    // ROOT_DIR packages are submitted (task 0) before CACHE_ROOT packages are sent
                    // (task 1).
                    scanDir(ROOT_DIR, 0);
                    scanDir(CacheFiles.CACHE_ROOT, 1);
                    scanning = false;
                }
            }.start();
        }
    }

    /**
     * 调度检查
     */
    private void scheduleCheck() {
        // Posts message 1 five seconds after start2; it fetches the config once if
        // CollectorConfig.enabled is set.
        Message obtain = handler.obtainMessage(1);
        handler.sendMessageDelayed(obtain, 5000L);
    }

    public static CollectorManager getInstance() {
        // Double-checked locking; because instance is volatile, other threads see a fully built
        // object.
        if (instance == null) {
            synchronized (CollectorManager.class) {
                if (instance == null) {
                    instance = new CollectorManager();
                }
            }
        }
        return instance;
    }

    private void submitTask(AppInfo appInfo, Map<String, String> extra, File file, String fileType) {
        Runnable task = new SubmitTask(context, appInfo, extra, file, fileType);
        executor.execute(task);
    }

    private void registerReceiver(Context context) {
        // receiverRegistered makes repeat calls do nothing after the first registration.
        if (context != null && !receiverRegistered) {
            if (this.context == null) {
                this.context = context.getApplicationContext();
            }
            //注册广播
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction(CollectorFacade.SEND_MESSAGE_ACTION);
            intentFilter.addAction("android.net.wifi.STATE_CHANGE");
            // The receiver only forwards to handleIntent, which posts messages so the real work
            // runs on the handler thread.
            this.context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    handleIntent(intent);
                }
            }, intentFilter);
            receiverRegistered = true;
            Logger2.info(TAG, "receiver register success.");
        }
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    Logger2.info(TAG, "network state change.");
                    Message message = handler.obtainMessage(3);
                    handler.sendMessage(message);

                } else if (action.equals(CollectorFacade.SEND_MESSAGE_ACTION)) {
                    Logger2.info(TAG, "received new send request.");
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        // Extras without a pkg_name still post message 2, but handleMessage
                        // ignores them.
                        Message message = handler.obtainMessage(2);
                        message.setData(extras);
                        handler.sendMessage(message);
                    }
                } else if (action.equals("android.net.wifi.STATE_CHANGE")) {
                    Parcelable parcelableExtra = intent.getParcelableExtra("networkInfo");
                    if (parcelableExtra != null && parcelableExtra instanceof NetworkInfo) {
                        NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                        if (networkInfo.isConnected()) {
                            Logger2.debug(TAG, " wifi is connected");
                            // Each Wi-Fi connect replaces any pending message 4 and waits 3 s, so
                            // a burst of events gives one scan: connects at 0 s and 1 s lead to a
                            // single scan at 4 s.
                            handler.removeMessages(4);
                            Message message = handler.obtainMessage(4);
                            handler.sendMessageDelayed(message, 3 * 1000);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the whole walk as soon as the network drops and leaves the remaining packages for the
     * next scan. Entries that are not directories are skipped.
     */
    final void scanDir(String path, int task) {
        File[] dirFiles = CacheFiles.listCacheFiles(path);
        if (dirFiles != null && dirFiles.length > 0) {
            for (File subDir : dirFiles) {
                if (subDir != null && subDir.exists() && subDir.isDirectory()) {
                    if (!NetworkUtil.isNetworkAvailable(context)) {
                        Logger2.debug(TAG, "network disconnect, stop scan cache");
                        return;
                    }
                    processDir(subDir.getPath(), task);
                }
            }
        }
    }

    /**
     * @param parentFile 缓存目录，格式为 channel/包名 或者 collector/包名
     * @param task       任务类型，0表示只提交任务，1表示发送
     */
    final void processDir(String parentFile, int task) {
        // info.txt is split at its last comma: "<appinfo>,k1=v1" gives AppInfo.build("<appinfo>")
        // and the extras {k1=v1}, while text without a comma is treated as AppInfo only.
        AppInfo info = null;
        Map<String, String> extra = null;
        try {
            File f = new File(parentFile + "/info.txt");
            String infoStr = CacheFiles.readFile(f);
            if (!TextUtils.isEmpty(infoStr)) {
                int index = infoStr.lastIndexOf(",");
                if (index > -1) {
                    info = AppInfo.build(infoStr.substring(0, index));
                    extra = parseExtra(infoStr.substring(index + 1));
                } else {
                    info = AppInfo.build(infoStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed parse, no files are dispatched unless info was already built, but the
            // cleanup below still runs.
            extra = null;
        }
        File salogFile = new File(parentFile + "/salog");
        File freelogFile = new File(parentFile + "/freelog");
        File testSalogFile = new File(parentFile + "/testsalog");
        File testFreelogFile = new File(parentFile + "/testfreelog");
        // Each of the four log types lives in its own subdirectory, and that directory name is
        // passed on as the file type.
        if (info != null) {
            dispatchFiles("salog", info, extra, salogFile, task);
            dispatchFiles("freelog", info, extra, freelogFile, task);
            dispatchFiles("testsalog", info, extra, testSalogFile, task);
            dispatchFiles("testfreelog", info, extra, testFreelogFile, task);
        }
        // Cleanup runs only once all four type directories are gone. Deleting the package
        // directory succeeds only if nothing else remains in it.
        if (!salogFile.exists() && !freelogFile.exists() &&
                !testSalogFile.exists() && !testFreelogFile.exists()) {
            //没有缓存数据了，删除appinfo 信息文件
            CacheFiles.deleteFile(parentFile + "/info.txt");
            //删除目录
            CacheFiles.deleteFile(parentFile);
        }
    }

    private void sendFile(AppInfo appInfo, Map<String, String> extra, File file, String fileType) {
        Runnable r;
        // Files larger than CollectorConfig.logBufferSize are sent synchronously on the scanning
        // thread; smaller ones are queued on the single executor behind any pending tasks.
        if (file.length() > CollectorConfig.logBufferSize) {
            r = new SendTask(context, appInfo, file, extra, fileType);
            r.run();
        } else {
            r = new SendTask(context, appInfo, file, extra, fileType);
            executor.execute(r);
        }
    }

    /**
     * 处理该目录下的缓存文件
     */
    private void dispatchFiles(String logType, AppInfo appInfo, Map<String, String> extra, File parentFile, int taskType) {
        // After its files are handled, the type directory is deleted; File.delete succeeds only
        // once it is empty, so the directory survives while any file remains in it.
        if (parentFile.exists()) {
            File[] subFiles = CacheFiles.listCacheFiles(parentFile);
            if (subFiles != null && subFiles.length > 0) {
                for (File file : subFiles) {
                    if (file.exists() && file.isFile()) {
                        switch (taskType) {
                            case 0:
                                submitTask(appInfo, extra, file, logType);
                                break;
                            case 1:
                                // A lost network ends this directory at once and skips the delete
                                // below, so its remaining files stay for a later scan.
                                if (!NetworkUtil.isNetworkAvailable(context)) {
                                    Logger2.debug(TAG, "network is invalid, stop send");
                                    return;
                                }
                                sendFile(appInfo, extra, file, logType);
                                // Pauses 200 ms between the files sent in this loop.
                                SystemClock.sleep(200);
                                break;
                            default:
                                Logger2.warn(TAG, "unknown task type: " + taskType);
                                break;
                        }
                    }
                }
            }
            //扫描完成以后，删除目录
            parentFile.delete();
        }
    }

    /**
     * 格式：key1=value1;key2=value2;
     */
    private Map<String, String> parseExtra(String extras) {
        // Pairs without '=' are skipped, and only the text between the first and second '=' is
        // kept: "a=1;b;c=2=3;d=" gives {a=1, c=2, d=""}. The -1 limit keeps the empty value of d,
        // and a later duplicate key overwrites an earlier one.
        Map<String, String> map = new HashMap<>();
        String[] entries = extras.split(";");
        for (String entry : entries) {
            String[] entryString = entry.split("=", -1);
            if (entryString.length > 1) {
                map.put(entryString[0], entryString[1]);
            }
        }
        return map;
    }
}
