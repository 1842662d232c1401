package com.iflytek.elpmobile.marktool.project.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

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
        new Thread(new ToastPoster(context, toast)).start();
    }

    private static final class ToastPoster implements Runnable
    {
        final Context context;
        final String toast;

        ToastPoster(final Context context, final String toast) {
            this.context = context;
            this.toast = toast;
        }

        @Override
        public void run() {
            // Posts the Toast to the main thread's Looper so it can be requested from any thread
            // without blocking the caller.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ToastPoster.this.context, ToastPoster.this.toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
