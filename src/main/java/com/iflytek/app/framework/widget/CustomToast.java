/*
 * Shows one toast at a time from any thread. Every public entry point funnels into the private
 * show, which reposts itself to the main looper when called from another thread, cancels the
 * previous toast and any pending timed cancel, and picks a Toast length. The static sToast and
 * sHandler are shared by all callers and are only touched on the main thread.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Descriptions: 提示框；时长可为 Toast.LENGTH_SHORT/LENGTH_LONG，或毫秒数
 */
public class CustomToast {
    /**
     * Main-looper Handler, also used for the delayed cancels, which carry CustomToast.class as
     * their token.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Last toast shown; it is cancelled before the next one so messages replace each other instead
     * of queueing.
     */
    private static Toast sToast;

    public static void showShort(Context context, CharSequence msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence msg) {
        showWithDuration(context, msg, Toast.LENGTH_LONG);
    }

    public static void show(Context context, CharSequence msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence msg, int duration) {
        showWithDuration(context, msg, duration);
    }

    public static void showToast(Context context, CharSequence msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence msg) {
        showWithDuration(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showTimedToast(Context context, CharSequence msg, int duration) {
        showWithDuration(context, msg, duration);
    }

    public static void showResource(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        showWithDuration(context, context.getString(resId), duration);
    }

    public static void showWithDuration(Context context, CharSequence msg, int duration) {
        show(context, msg, duration, Gravity.NO_GRAVITY, 0);
    }

    /**
     * 在底部距离 offsetY 处显示
     */
    public static void showWithTextSize(Context context, CharSequence msg, int offsetY, int duration) {
        show(context, msg, duration, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, offsetY);
    }

    private static void show(final Context context, final CharSequence msg, final int duration,
                             final int gravity, final int offsetY) {
        // A null context or an empty message does nothing.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, duration, gravity, offsetY);
                }
            });
            return;
        }
        // Removes only the token-tagged timed cancel of an earlier toast, so it cannot cut the new
        // toast short; plain posts from other threads are untouched.
        sHandler.removeCallbacksAndMessages(CustomToast.class);
        if (sToast != null) {
            sToast.cancel();
        }
        // Values above LENGTH_LONG (1) are read as milliseconds. For example, 2000 shows
        // LENGTH_SHORT and cancels after 2000ms, while 3000 shows LENGTH_LONG and cancels after
        // 3000ms.
        boolean millis = duration > Toast.LENGTH_LONG;
        int length = millis ? (duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT) : duration;
        // The application context keeps the toast from holding the caller's Activity.
        final Toast toast = Toast.makeText(context.getApplicationContext(), msg, length);
        if (gravity != Gravity.NO_GRAVITY) {
            toast.setGravity(gravity, 0, offsetY);
        }
        sToast = toast;
        toast.show();
        if (millis) {
            // The token lets the next show remove this runnable; uptimeMillis is the clock that
            // postAtTime uses.
            sHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    toast.cancel();
                }
            }, CustomToast.class, SystemClock.uptimeMillis() + duration);
        }
    }
}
