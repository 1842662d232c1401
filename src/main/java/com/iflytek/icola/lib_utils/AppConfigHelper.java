/*
 * Works out, on each init, the app's storage root and a pics folder under it, creating that
 * folder. The root is the external files folder, or the internal one when external storage is
 * unavailable. getInstance returns null until init has run, and each later init replaces the
 * instance.
 */
package com.iflytek.icola.lib_utils;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders (each path ends with a separator), set up by init.
 */
public class AppConfigHelper {

    private static AppConfigHelper sInstance;

    private String APP_STORAGE_ROOT;
    private String PATH_PICS;

    private AppConfigHelper(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // The trailing separator lets callers append a file name directly, as in root + "a.jpg".
        APP_STORAGE_ROOT = root.getAbsolutePath() + File.separator;
        File pics = new File(root, "pics");
        pics.mkdirs();
        PATH_PICS = pics.getAbsolutePath() + File.separator;
    }

    public static void init(Context context) {
        sInstance = new AppConfigHelper(context.getApplicationContext());
    }

    public static AppConfigHelper getInstance() {
        return sInstance;
    }

    public String getAPP_STORAGE_ROOT() {
        return APP_STORAGE_ROOT;
    }

    public String getPATH_PICS() {
        return PATH_PICS;
    }
}
