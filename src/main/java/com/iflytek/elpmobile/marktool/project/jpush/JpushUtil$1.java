package com.iflytek.elpmobile.marktool.project.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

final class JpushUtil$1 implements Runnable
{
    final Context val$context;
    final String val$toast;
    
    JpushUtil$1(final Context val$context, final String val$toast) {
        this.val$context = val$context;
        this.val$toast = val$toast;
    }
    
    @Override
    public void run() {
        // Posts the Toast to the main thread's Looper so it can be requested from any thread
        // without blocking the caller. 0 is Toast.LENGTH_SHORT.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(JpushUtil$1.this.val$context, JpushUtil$1.this.val$toast, 0).show();
            }
        });
    }
}
