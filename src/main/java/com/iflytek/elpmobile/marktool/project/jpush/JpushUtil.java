package com.iflytek.elpmobile.marktool.project.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helpers of the push setup.
 */
public class JpushUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the toast from any thread.
     */
    public static void showToast(final String toast, final Context context) {
        new Thread(new JpushUtil$1(context, toast)).start();
    }
}
