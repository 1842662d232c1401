/*
 * FileProvider subclass with one helper that builds a content URI under an authority formed from
 * the app's package name.
 */
package com.iflytek.newclass.app_teacher_core.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 练习模块的 FileProvider（安装包、图片），authority 为 包名 + ".homeworkFileProvider"，路径见 xml/teac_file_paths
 */
public class HomeworkFileProvider extends FileProvider {

    public static Uri getFileUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return getUriForFile(context, context.getPackageName() + ".homeworkFileProvider", file);
    }
}
