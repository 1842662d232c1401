/*
 * Small static helpers: an installed-package check delegated to AppInfoUtils, a list emptiness
 * test that accepts null, a media-scanner broadcast for one file, and wrapping one path into a
 * list.
 */
package com.iflytek.lib.tool.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInstallUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppInfoUtils.isAppInstalled(context, packageName);
    }

    /**
     * True for null as well as for a list with no elements.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 通知媒体库扫描新文件，使其出现在相册中
     */
    public static void scanMediaFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 单个图片路径转为路径列表；路径为空时列表为空
     */
    public static ArrayList<String> formatImagePath(String path) {
        // A fresh ArrayList on every call, so the caller owns it and may change it.
        ArrayList<String> paths = new ArrayList<String>();
        if (path != null && path.length() > 0) {
            paths.add(path);
        }
        return paths;
    }
}
