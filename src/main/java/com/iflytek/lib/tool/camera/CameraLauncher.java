/*
 * Launches screens of the com.iflytek.commoncamera app (continuous shooting, camera, photo
 * selector and comment viewer) through Intents naming the exact activity class. Each method that
 * builds an Intent first checks through AppInfoUtils that the package is installed, and shows a
 * toast instead of launching when it is not. The ForResult methods start from an Activity with a
 * request code so the caller gets the outcome in onActivityResult; the others start directly from
 * a Context. No state is shared, and the string extra keys must match what the camera app reads.
 */
package com.iflytek.lib.tool.camera;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.lib.tool.config.AppConfig;
import com.iflytek.lib.tool.utils.AppInfoUtils;

import java.util.ArrayList;

public class CameraLauncher {

    /**
     * capture_mode is 1 here, while the plain shooting launchers pass 0. The author comes from
     * AppConfig's stored user, so a user must be stored before calling.
     */
    public static void openContinuousShootForResult(Activity activity, int requestCode, int from) {
        if (!AppInfoUtils.isAppInstalled(activity, "com.iflytek.commoncamera")) {
            Toast.makeText(activity, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.ContinuousShootActivity");
        intent.putExtra("from", from);
        intent.putExtra("capture_mode", 1);
        intent.putExtra("no_album", true);
        intent.putExtra("author", AppConfig.getUserInfo(activity).getUserAccount());
        intent.putExtra("anim", "change");
        // No FLAG_ACTIVITY_NEW_TASK is added, because an activity started in a new task returns
        // RESULT_CANCELED at once instead of its real result.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Matches openPhotoSelector except that to_comment is false, the selection returns to
     * requestCode, and an author extra is sent.
     */
    public static void openPhotoSelectorForResult(Activity activity, int requestCode, int from, int maxNumber) {
        if (!AppInfoUtils.isAppInstalled(activity, "com.iflytek.commoncamera")) {
            Toast.makeText(activity, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.photoselector.ui.PhotoSelectorActivity");
        intent.putExtra("from", from);
        intent.putExtra("key_max", maxNumber);
        intent.putExtra("to_comment", false);
        intent.putExtra("anim", "change");
        intent.putExtra("author", AppConfig.getUserInfo(activity).getUserAccount());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openContinuousShoot(Context context, int from, boolean showGallery) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.ContinuousShootActivity"));
        intent.putExtra("capture_mode", 0);
        intent.putExtra("from", from);
        intent.putExtra("no_album", showGallery);
        intent.putExtra("anim", "change");
        // NEW_TASK lets this call work from a Service or application context as well as from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openContinuousShootWithFlag(Context context, int from, boolean showGallery, boolean flag) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.ContinuousShootActivity"));
        intent.putExtra("capture_mode", 0);
        intent.putExtra("from", from);
        intent.putExtra("no_album", showGallery);
        intent.putExtra("anim", "change");
        // NEW_TASK is set only when flag is true. With false, the context must be an Activity,
        // because Android refuses a start from any other context without that flag.
        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCameraActivity(Context context) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.CameraActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPhotoSelector(Context context, int maxNumber, int from) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.photoselector.ui.PhotoSelectorActivity");
        intent.putExtra("from", from);
        intent.putExtra("key_max", maxNumber);// 可选择图片的最大数量
        intent.putExtra("to_comment", true);
        intent.putExtra("anim", "change");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the viewer at the first path.
     */
    public static void openCommentActivity(Context context, ArrayList<String> paths) {
        openCommentActivity(context, paths, 0);
    }

    public static void openCommentActivity(Context context, ArrayList<String> paths, int index) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.CommentActivity");
        // Clamps the start index. With two paths, index 1 stays 1 and index 4 becomes 0, and a
        // single path always opens at 0. paths must be non-null because its size is read here.
        if (index < paths.size()) {
            if (paths.size() == 1) {
                intent.putExtra("index", 0);
            } else {
                intent.putExtra("index", index);
            }
        } else {
            intent.putExtra("index", 0);
        }
        intent.putExtra("from", 0);
        intent.putExtra("file_paths", paths);
        intent.putExtra("needFocus", false);
        // Only a Service context gets NEW_TASK here, so other non-Activity contexts must not call
        // this.
        if (context instanceof Service) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCommentActivity(Context context, ArrayList<String> paths, int index, boolean need) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.CommentActivity");
        if (index < paths.size()) {
            if (paths.size() == 1) {
                intent.putExtra("index", 0);
            } else {
                intent.putExtra("index", index);
            }
        } else {
            intent.putExtra("index", 0);
        }
        intent.putExtra("from", 0);
        intent.putExtra("file_paths", paths);
        // Identical to the three-argument form, except that needFocus takes the caller's value
        // instead of false.
        intent.putExtra("needFocus", need);
        if (context instanceof Service) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Behaves like openContinuousShootWithFlag: capture_mode 0, and NEW_TASK only when flag is
     * true.
     */
    public static void openContinuousShootWithFlags(Context context, int from, boolean showGallery, boolean flag, boolean b) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.continuousshoot.ContinuousShootActivity"));
        intent.putExtra("capture_mode", 0);
        intent.putExtra("from", from);
        intent.putExtra("no_album", showGallery);
        intent.putExtra("anim", "change");


        if (flag) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openPhotoSelectorWithComment(Context context, int maxNumber, int from, boolean showComment) {
        if (!AppInfoUtils.isAppInstalled(context, "com.iflytek.commoncamera")) {
            Toast.makeText(context, "请安装\"拍照讲解\"应用", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent();
        intent.setClassName("com.iflytek.commoncamera",
                "com.iflytek.commoncamera.photoselector.ui.PhotoSelectorActivity");

        intent.putExtra("from", from);
        intent.putExtra("key_max", maxNumber);// 可选择图片的最大数量
        intent.putExtra("to_comment", true);
        intent.putExtra("anim", "change");
        // No NEW_TASK flag is added, so the context must be an Activity. to_comment is fixed at
        // true.
        context.startActivity(intent);
    }
}
