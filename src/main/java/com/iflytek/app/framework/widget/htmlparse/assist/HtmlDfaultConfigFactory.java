/*
 * Static factories for the defaults the HTML parsing code uses: a Handler, a new
 * SpannableCacheImpl, formula display options built from HtmlDefaults.DEFAULT_TEXT_SIZE and 1f,
 * and a ThreadFactory. Each call builds a fresh object, so nothing is shared between callers.
 */
package com.iflytek.app.framework.widget.htmlparse.assist;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.app.framework.widget.htmlparse.config.FormulaDisplayOptions;
import com.iflytek.app.framework.widget.htmlparse.config.HtmlDefaults;
import com.iflytek.app.framework.widget.htmlparse.spancache.SpannableCache;
import com.iflytek.app.framework.widget.htmlparse.spancache.SpannableCacheImpl;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Descriptions: HTML 解析的默认配置：主线程 Handler、内存缓存、公式显示参数、解析线程工厂
 */
public class HtmlDfaultConfigFactory {

    public static Handler createHandler() {
        // Runnables posted to this Handler run on the UI thread.
        return new Handler(Looper.getMainLooper());
    }

    public static SpannableCache createSpannableCache() {
        return new SpannableCacheImpl();
    }

    public static FormulaDisplayOptions createFormulaDisplayOptions() {
        // The cast truncates DEFAULT_TEXT_SIZE toward zero, for example 15.9 becomes 15.
        return new FormulaDisplayOptions((int) HtmlDefaults.DEFAULT_TEXT_SIZE, 1f);
    }

    public static ThreadFactory createThreadFactory(final int priority, final String prefix) {
        return new ThreadFactory() {
            // The counter belongs to each factory and starts at 1, so threads are named prefix1,
            // prefix2 and so on. AtomicInteger keeps names unique when threads are created
            // concurrently.
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + count.getAndIncrement());
                // Daemon threads do not keep the JVM running when only they remain.
                t.setDaemon(true);
                // Priority must lie between Thread.MIN_PRIORITY and Thread.MAX_PRIORITY (1 to 10);
                // otherwise setPriority throws IllegalArgumentException.
                t.setPriority(priority);
                return t;
            }
        };
    }
}
