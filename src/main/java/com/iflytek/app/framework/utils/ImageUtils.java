/*
 * Launches the album picker and the system camera with fixed request codes, and decodes or saves
 * images, mostly by delegating to BitmapUtils. Callers match REQUEST_ALBUM or REQUEST_CAMERA in
 * onActivityResult. The camera writes its photo to the path passed to startCamera, so the caller
 * must keep that path to read the result. getBitmapFromUri decodes content URIs itself and
 * downsamples them to the screen size reported by OSUtils.
 */
package com.iflytek.app.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.iflytek.app.framework.application.AppInfo;
import com.iflytek.app.framework.widget.album.AlbumActivity;

import java.io.File;
import java.io.InputStream;

/**
 * Descriptions: 选图（相册 requestCode 200）、拍照（requestCode 201）与图片解码保存
 */
public class ImageUtils {
    /**
     * Request codes compared in onActivityResult to tell album results apart from camera results.
     */
    public static final int REQUEST_ALBUM = 200;
    public static final int REQUEST_CAMERA = 201;
    /**
     * This authority must match a FileProvider declared in the manifest, and the photo path must
     * lie under a path that provider shares, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER = "com.iflytek.elpmobile.marktool.fileProvider";

    public static void startAlbum(Activity activity, int maxSelectNum) {
        AlbumActivity.start(activity, maxSelectNum, REQUEST_ALBUM);
    }

    public static void startCamera(Activity activity, String photoPath) {
        File file = new File(photoPath);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(activity.getApplicationContext(), FILE_PROVIDER, file)
                : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 临时图片目录，以分隔符结尾
     */
    public static String getTempDir() {
        String dir = AppInfo.getAppTempPath();
        new File(dir).mkdirs();
        // The trailing separator lets callers append a file name directly, e.g. "/x/tmp" becomes
        // "/x/tmp/".
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    /**
     * This is a two-pass decode. The first pass reads only the dimensions, and the second decodes
     * pixels at the chosen sample size. It returns null on any exception or OutOfMemoryError,
     * including a URI that cannot be opened.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        InputStream in = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // The sample size doubles until both sides fit the screen. For example, a 4000x3000
            // photo on a 1080x1920 screen goes 1 → 2 (2000 > 1080) → 4 (1000 and 750 both fit), so
            // the decoded size is about 1000x750.
            while (options.outWidth / sample > OSUtils.getScreenWidth() || options.outHeight / sample > OSUtils.getScreenHeight()) {
                sample *= 2;
            }
            // Fresh options clear inJustDecodeBounds. The stream is reopened because the first
            // pass consumed it.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int[] getImageSize(String path) {
        return BitmapUtils.getImageSize(path);
    }

    /**
     * decodeFile 解码后的最大宽高
     */
    public static void setScreenSize(int width, int height) {
        // This limit applies to decodeFile via BitmapUtils, not to getBitmapFromUri, which uses
        // OSUtils screen sizes.
        BitmapUtils.setSizeLimit(width, height);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapUtils.loadBitmapFromPath(path);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        return BitmapUtils.saveBitmap(bitmap, path);
    }
}
