package com.iflytek.elpmobile.marktool.project.jpush;

import android.content.Context;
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
        // Prepares a Looper so the Toast can be shown off the main thread; loop() then blocks this
        // thread. 0 is Toast.LENGTH_SHORT.
        Looper.prepare();
        Toast.makeText(this.val$context, this.val$toast, 0).show();
        Looper.loop();
    }
}
