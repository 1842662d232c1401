/*
 * Opens the external micro-lesson recording app, a comment screen for images, a video player and
 * the system package installer. checkAvailable is the gate for recording: when the package is
 * absent, it shows a confirm box whose handler copies and installs the bundled package through
 * MicroClassInstaller, which then calls installApk here. Each launch adds FLAG_ACTIVITY_NEW_TASK
 * so a non-Activity Context works. A missing target activity becomes a false return or a toast
 * rather than an exception.
 */
package com.iflytek.app.framework.utils.microclass;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.iflytek.app.framework.widget.CustomToast;
import com.iflytek.app.framework.widget.MessageBox;
import com.iflytek.lib.tool.ActivityLauncher;

import java.io.File;
import java.util.ArrayList;

/**
 * Descriptions: 启动外部的微课录制应用（未安装时提示安装）、拍照讲解和视频播放
 */
public class MicroClassLauncher {
    public static final String MCV_PACKAGE = "com.iflytek.elpmobile.mcv";
    /**
     * Authority handed to FileProvider.getUriForFile; it has to match the authority of a
     * FileProvider declared for this app.
     */
    private static final String FILE_PROVIDER = "com.iflytek.elpmobile.marktool.fileProvider";

    /**
     * 微课应用已安装返回 true；未安装时弹框询问是否安装并返回 false
     */
    public static boolean checkAvailable(Context context) {
        if (isInstalled(context)) {
            return true;
        }
        MessageBox.showConfirm(context, "需要安装“微课视频”才能录制微课，是否安装？", null,
                new MicroClassInstaller.InstallConfirmHandler(new MicroClassInstaller(context)));
        // The install prompt is asynchronous, so the caller gets false even if the user goes on to
        // install; it has to call again afterwards.
        return false;
    }

    /**
     * 带题目图片和参数打开微课录制
     */
    public static boolean launchWithParams(Context context, String imagePath, String params, String phase,
                                           String subject, boolean commentMode) {
        if (!checkAvailable(context)) {
            return false;
        }
        // Can still be null when the package has no launcher activity; then nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(MCV_PACKAGE);
        if (intent == null) {
            return false;
        }
        // The extra keys are plain strings that the recording app has to read under the same
        // names.
        intent.putExtra("imagePath", imagePath);
        intent.putExtra("params", params);
        intent.putExtra("phase", phase);
        intent.putExtra("subject", subject);
        intent.putExtra("commentMode", commentMode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void openCommentWithFile(Context context, String filePath, boolean fromRecord) {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(filePath);
        // Wraps the single path in a one-element list and delegates.
        openCommentWithFiles(context, paths, fromRecord);
    }

    /**
     * 用拍照讲解应用打开图片
     */
    public static void openCommentWithFiles(Context context, ArrayList<String> paths, boolean fromRecord) {
        ActivityLauncher.startCommentActivity(context, paths);
    }

    public static void playVideo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showShort(context, "没有可以播放视频的应用");
        }
    }

    public static boolean installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        if (!file.exists()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(FileProvider.getUriForFile(context, FILE_PROVIDER, file),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before API 24 a plain file Uri is accepted by the installer.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; flags 0 asks
            // for no extra info.
            context.getPackageManager().getPackageInfo(MCV_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
