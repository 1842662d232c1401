/*
 * Downloads a user's avatar on a new background thread and stores it under the head-image cache
 * path, in a file named by the MD5 of the login name, so it can later be decoded from the login
 * name alone. Each preload call starts its own thread. The download writes to a temporary file
 * beside the target and renames it only after the whole body is written, so a reader does not pick
 * up a half-written image.
 */
package com.iflytek.app.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.iflytek.app.framework.application.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Descriptions: 登录头像缓存：登录成功后在后台下载头像，按登录名保存；登录页按账号读取
 */
public class HeadImageCacheUtil {

    public static void preloadHeadImage(final String url, final String loginName) {
        // An empty URL or name does nothing and starts no thread.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(loginName)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, cacheFile(loginName));
            }
        }, "head-image").start();
    }

    /**
     * @return 缓存的头像；没有时为 null
     */
    public static Bitmap loadHeadImage(String loginName) {
        if (TextUtils.isEmpty(loginName)) {
            return null;
        }
        File file = cacheFile(loginName);
        // A missing file gives null; decodeFile also returns null for bytes that are not an image.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private static File cacheFile(String loginName) {
        // Hashing the login name keeps characters that are not valid in file names out of the
        // path.
        return new File(AppInfo.getHeadImageCachePath(), FileUtils.md5(loginName));
    }

    private static void download(String url, File target) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        File temp = new File(target.getPath() + ".tmp");
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // A reply other than 200 leaves both the cached image and the temp file untouched.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            in = conn.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closing before the rename makes sure every byte is written under the temp name.
            // Setting out to null stops the finally block from closing it again.
            out.close();
            out = null;
            temp.renameTo(target);
        } catch (Exception ignored) {
            // Any failure removes the partial temp file, and any image cached earlier stays in
            // place.
            temp.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
