/*
 * Copies an installer package bundled in the app's assets to the app temp folder on a background
 * thread and then hands it to the system installer. InstallConfirmHandler serves as the confirm
 * handler of a message box: its commandHandler calls startInstall, which runs ApkInstallTask on a
 * new thread named "micro-install". The task reaches the Context and the main-thread Handler
 * through confirmHandler.installer. It posts the failure toast to that Handler so the toast is
 * shown on the main looper.
 */
package com.iflytek.app.framework.utils.microclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.app.zxcorelib.utils.FileUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Descriptions: 安装随应用附带的微课视频安装包（assets/microclassvideo.apk）
 */
class MicroClassInstaller {
    final Context context;
    /**
     * Bound to the main looper so the worker thread can post UI work, such as the failure toast,
     * back to it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final InstallConfirmHandler dialogHandler;

    MicroClassInstaller(Context context) {
        this.context = context;
        // The handler keeps a back-reference to this installer, so a confirm click leads back to
        // startInstall here.
        this.dialogHandler = new InstallConfirmHandler(this);
    }

    /**
     * 在后台线程复制安装包并调起安装
     */
    void startInstall() {
        new Thread(new InstallConfirmHandler.ApkInstallTask(dialogHandler), "micro-install").start();
    }

    /**
     * Builds the same temp path that ApkInstallTask writes to.
     */
    static String getApkPath(Context context) {
        return AppInfo.getAppTempPath() + "microclassvideo.apk";
    }

    static class InstallConfirmHandler
        extends MessageBox.MessageBoxHandler
    {
        final MicroClassInstaller installer;

        InstallConfirmHandler(MicroClassInstaller installer)
        {
            this.installer = installer;
        }

        @Override
        public void commandHandler()
        {
            // Runs on the confirm click; the copy happens on a new thread, so the dialog callback
            // returns at once.
            this.installer.startInstall();
        }

        private static class ApkInstallTask
            implements Runnable
        {
            final InstallConfirmHandler confirmHandler;

            ApkInstallTask(InstallConfirmHandler confirmHandler)
            {
                this.confirmHandler = confirmHandler;
            }

            // Copies the apk bundled in the assets to the temp folder and installs it; shows a toast on failure
            @Override
            public void run()
            {
                InputStream inputStream = null;
                String apkPath = null;
                // Stays false when opening or copying throws IOException, which leads to the
                // failure toast after the try.
                boolean copied = false;
                try
                {
                    inputStream = this.confirmHandler.installer.context.getResources().getAssets().open("microclassvideo.apk");
                    apkPath = AppInfo.getAppTempPath() + "microclassvideo.apk";
                    copied = FileUtils.copyStreamToFile(inputStream, apkPath);
                }
                catch (IOException e)
                {
                    // The IOException is only logged; copied is still false, so the check below
                    // shows the failure toast.
                    e.printStackTrace();
                }
                catch (Throwable e)
                {
                    // Any other throwable closes the stream, queues the failure toast and is
                    // rethrown, ending this worker thread.
                    FileUtils.closeQuietly(inputStream);
                    this.confirmHandler.installer.handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CustomToast.showWithDuration(ApkInstallTask.this.confirmHandler.installer.context, "微课视频安装失败！", 2000);
                        }
                    });
                    throw e;
                }
                FileUtils.closeQuietly(inputStream);
                // Short-circuit: installApk runs only after a successful copy, and it returns
                // false if the file is missing or no install activity starts.
                if (!copied || !MicroClassLauncher.installApk(this.confirmHandler.installer.context, apkPath))
                {
                    this.confirmHandler.installer.handler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            CustomToast.showWithDuration(ApkInstallTask.this.confirmHandler.installer.context, "微课视频安装失败！", 2000);
                        }
                    });
                }
            }
        }
    }
}
