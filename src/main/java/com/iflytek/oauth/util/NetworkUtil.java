/*
 * Reports whether the device has an active, connected network.
 */
package com.iflytek.oauth.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        // A null context, a missing connectivity service or no active network all give false
        // rather than an exception.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
