/*
 * Returns the path of a marktool folder under the public Pictures directory, creating the folder
 * when it does not exist.
 */
package com.iflytek.app.framework.utils;

import android.os.Environment;

import java.io.File;

/**
 * Descriptions: 应用使用的公共目录
 */
public class AppDirectories {

    /**
     * 网页保存图片的目录（系统相册 Pictures 下），以分隔符结尾
     */
    public static String getSaveImageDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "marktool");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }
}
