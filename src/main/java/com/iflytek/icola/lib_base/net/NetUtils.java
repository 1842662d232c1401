/*
 * Answers whether the device has a connected network and which type it is; both checks are built
 * on one helper that tolerates a null context or a missing ConnectivityManager.
 */
package com.iflytek.icola.lib_base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Having an active network is not enough; it must also report that it is connected.
        return info != null && info.isConnected();
    }

    /**
     * The ConnectivityManager type of the connected network (0 = mobile, 1 = wifi), -1 when none.
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // The system service is looked up from the application context rather than the one passed
        // in.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
