/*
 * Runs HtmlParseTask jobs on a thread pool and keeps two shared maps. One map holds the HTML text
 * last recorded for each view, and the other holds a ReentrantLock per text key. setTextHash
 * records a string for a view, and isTextChanged compares a given string with that record. getLock
 * hands out one lock per key. shutdown stops the pool and empties both maps; a later execute
 * creates a fresh pool.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.text.TextUtils;

import com.iflytek.app.framework.utils.logger.Logger;
import com.iflytek.app.framework.widget.htmlparse.HtmlTextView;
import com.iflytek.app.framework.widget.htmlparse.assist.HtmlDfaultConfigFactory;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Executor manager for {@link HtmlParseTask}.
 * Realized using {@link ThreadPoolExecutor}. Can be interrupted or resumed.
 *
 * @see #setTextHash(HtmlTextView, String)
 * @see #isTextChanged(HtmlTextView, String)
 * @see #removeTextHash(HtmlTextView)
 * @see #removeLock(String)
 * @see #getLock(String)
 */
public class HtmlTaskExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, for example, the core size is 5 and the maximum is 9; idle threads above
     * the core size are kept for 20 seconds.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 20;

    private ExecutorService executor = null;
    private final Map<Integer, String> viewTextHashes = new ConcurrentHashMap<>();
    /**
     * The keys are weak, so an entry can vanish once its key string is no longer strongly
     * referenced elsewhere.
     */
    private final Map<String, ReentrantLock> urlLocks = Collections.synchronizedMap(new WeakHashMap<String, ReentrantLock>());

    public HtmlTaskExecutor() {
        executor = createExecutor();
    }

    public void execute(HtmlParseTask taskRunnable) {
        // Recreates the pool when it is missing or has been shut down, so execute still works
        // after shutdown.
        ensureExecutor();
        executor.execute(taskRunnable);
    }

    private void ensureExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = createExecutor();
        }
    }

    private ExecutorService createExecutor() {
        Logger.info("htmlparse","createExecutors::coresize::" + CORE_POOL_SIZE + ", maxsize::" + MAX_POOL_SIZE );
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue(),
                HtmlDfaultConfigFactory.createThreadFactory(Thread.NORM_PRIORITY, "html_uil-pool-d-"));
    }

    public boolean isTextChanged(HtmlTextView view, String imageUrl) {
        // Returns false for a null view. TextUtils.equals treats two nulls as equal, so a view
        // with no record counts as changed only when the given string is non-null.
        return view != null && !TextUtils.equals(imageUrl, getTextHash(view));
    }

    String getTextHash(HtmlTextView view) {
        // Keyed by hashCode rather than by the view itself, so the map holds no reference to the
        // view.
        return view != null ? viewTextHashes.get(view.hashCode()) : null;
    }

    public void setTextHash(HtmlTextView view, String htmlText) {
        if (view != null) {
            viewTextHashes.put(view.hashCode(), htmlText);
        }
    }

    public void removeTextHash(HtmlTextView view) {
        if (view != null) {
            viewTextHashes.remove(view.hashCode());
        }
    }

    // 移除html text对应的锁
    public void removeLock(String textUri) {
        if (urlLocks.containsKey(textUri)) {
            urlLocks.remove(textUri);
        }
    }

    // 获取html text对应的锁，没有则新建
    public ReentrantLock getLock(String textUri) {
        // A synchronizedMap locks on itself, so holding this monitor makes the check and the put
        // one atomic step, and two callers with the same key get the same lock.
        synchronized (urlLocks) {
            if (!urlLocks.containsKey(textUri)) {
                urlLocks.put(textUri, new ReentrantLock());
            }
            return urlLocks.get(textUri);
        }
    }

    // 停止html解析
    public void shutdown() {
        // shutdownNow tries to interrupt running tasks and discards queued ones before both maps
        // are cleared.
        executor.shutdownNow();
        urlLocks.clear();
        viewTextHashes.clear();
    }

}
