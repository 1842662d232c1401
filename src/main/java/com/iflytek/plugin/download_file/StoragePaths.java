/*
 * Builds path strings for the app's internal and external files and cache directories, plus the
 * public Downloads directory. Each Sub variant appends a normalized subpath to its root and
 * creates that directory before returning it. The remaining helpers check whether external storage
 * is mounted and whether a path exists.
 */
package com.iflytek.plugin.download_file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 沙盒目录工具类
 */
public class StoragePaths {

    /**
     * 内部-根目录
     */
    public static String getInternalFilesDir(Context ctx) {
        // Appending an empty string converts the File to its path text.
        return ctx.getFilesDir() + "";
    }

    /**
     * 内部-根目录下的子目录，自动创建文件夹
     *
     * @param sub 子目录路径
     */
    public static String getInternalFilesSubDir(Context ctx, String sub) {
        // The subpath is normalized first so that exactly one separator joins it to the root:
        // "docs/" and "/docs" both become root + "/docs".
        String path = ctx.getFilesDir() + normalizePath(sub);
        ensureDirExists(path);
        return path;
    }

    /**
     * 内部-cache根目录
     */
    public static String getInternalCacheDir(Context ctx) {
        return ctx.getCacheDir() + "";
    }

    /**
     * 内部-cache根目录下的子目录，自动创建文件夹
     *
     * @param sub 子目录路径
     */
    public static String getInternalCacheSubDir(Context ctx, String sub) {
        String path = ctx.getCacheDir() + normalizePath(sub);
        ensureDirExists(path);
        return path;
    }

    /**
     * 外部存储的file根目录
     */
    public static String getExternalFilesDir(Context ctx) {
        // An empty type asks for the root of the app's external files directory rather than a
        // typed subfolder.
        return ctx.getExternalFilesDir("") + "";
    }

    /**
     * 外部存储的file根目录下的子目录，自动创建文件夹
     *
     * @param sub 子目录路径
     */
    public static String getExternalFilesSubDir(Context ctx, String sub) {
        String path = ctx.getExternalFilesDir("") + normalizePath(sub);
        ensureDirExists(path);
        return path;
    }

    /**
     * 外部存储的cache根目录
     */
    public static String getExternalCacheDir(Context ctx) {
        return ctx.getExternalCacheDir() + "";
    }

    /**
     * 外部存储的cache根目录下的子目录，自动创建文件夹
     *
     * @param sub 子目录路径
     */
    public static String getExternalCacheSubDir(Context ctx, String sub) {
        String path = ctx.getExternalCacheDir() + normalizePath(sub);
        ensureDirExists(path);
        return path;
    }

    /**
     * 外部-download路径
     */
    public static String getPublicDownloadDir(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * 确保目录存在，没有就创建
     *
     * @param path 目录路径
     */
    public static void ensureDirExists(String path) {
        File folder = new File(path);
        if (!(folder.exists() && folder.isDirectory())) {
            // The result of mkdirs is not checked, so the caller still gets the path even if
            // creation fails. mkdirs also creates any missing parent directories.
            folder.mkdirs();
        }
    }


    //确保目录路径正常，避免连接路径时多余或者缺少路径分隔符
    private static String normalizePath(String path) {
        // A null path throws NullPointerException here, because the method calls startsWith on it
        // without a check.
        if (!path.startsWith("/")) {//路径首位不是路径分隔符
            path = "/" + path;
        }
        // Strips every trailing separator. For example "a//" becomes "/a", and "/" alone becomes
        // the empty string, which leaves the root itself.
        while (path.endsWith("/") == true) {
            char[] data = path.toCharArray();
            path = new String(data, 0, path.length() - 1);
        }
        return path;
    }

    //判断外部存储是否处于挂载可用状态
    public static boolean isExternalStorageMounted() {
        String stat = Environment.getExternalStorageState();
        // Only the fully mounted state counts; read-only or other states return false.
        return stat.equals(Environment.MEDIA_MOUNTED);
    }

    //文件是否存在
    public static boolean fileExists(String file) {
        try {
            // A null name makes the File constructor throw; the catch turns that into false.
            File f = new File(file);
            return f.exists();
        } catch (Exception ex) {
        }

        return false;
    }
}
