/*
 * Copies the output of logcat -v time into a new log file for as long as the service runs. The
 * first start command launches a worker thread that execs logcat and writes each line out.
 * onDestroy kills the process, which ends the read loop and closes the file. The process handle
 * and the destroyed flag are shared by both threads and are touched only under the service's own
 * lock.
 */
package com.iflytek.gensee.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.zkk.AppEngine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Runs while a player screen is open and copies the device log into a file under the pocket
 * directory (log/gensee_yyyyMMdd_HHmmss.txt), so a failed live or playback session can be looked
 * into afterwards.
 */
public class LogCatService extends Service {
    private static final String TAG = "LogCatService";
    private Process process;
    private Thread thread;
    private boolean destroyed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start commands arrive on the main thread, so this check keeps repeated starts from
        // launching a second collector.
        if (thread == null) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    collect();
                }
            }, TAG);
            thread.start();
        }
        return START_NOT_STICKY;
    }

    private void collect() {
        FileWriter writer = null;
        BufferedReader reader = null;
        try {
            // The pocket directory string is expected to end with a separator. If mkdirs fails,
            // opening the writer throws and the catch below ends collection.
            File dir = new File(AppEngine.getInstance().getPocketDir() + "log/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String name = "gensee_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".txt";
            writer = new FileWriter(new File(dir, name));
            // Holding the lock over both the check and the exec means onDestroy either finds the
            // process to kill or has already set destroyed, so logcat is not started after the
            // service stops.
            synchronized (this) {
                if (destroyed) {
                    return;
                }
                process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time"});
            }
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // readLine blocks until logcat prints a line or its output ends, which happens when
            // onDestroy kills it.
            while ((line = reader.readLine()) != null) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (Exception e) {
            Logger.e(TAG, "log collection stopped: " + e.getMessage());
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            destroyed = true;
            if (process != null) {
                // Killing logcat closes its output, so the worker's readLine returns null or
                // throws and the thread finishes.
                process.destroy();
            }
        }
        super.onDestroy();
    }
}
