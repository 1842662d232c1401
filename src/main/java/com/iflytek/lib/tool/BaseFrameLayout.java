/*
 * A FrameLayout that gives subclasses short helpers over its Context: sending broadcasts,
 * registering and unregistering receivers, showing toasts, and reading the application context and
 * package name. Each helper forwards to getContext(), so a receiver registered through register
 * must be unregistered through unregister on the same view.
 */
package com.iflytek.lib.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Toast;

public class BaseFrameLayout extends FrameLayout {

    public BaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFrameLayout(Context context) {
        super(context);
    }

    public void broadcast(Intent data) {
        getContext().sendBroadcast(data);
    }

    public Context getAppContext(){
        return getContext().getApplicationContext();
    }

    public void unregister(BroadcastReceiver receiver) {
        getContext().unregisterReceiver(receiver);
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        getContext().registerReceiver(receiver, filter);
    }

    /**
     * Builds the toast from the application context returned by getAppContext rather than from the
     * view's own context.
     */
    public void showToast(String text) {
        Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public String getAppPackageName() {
        return getContext().getPackageName();
    }
}
