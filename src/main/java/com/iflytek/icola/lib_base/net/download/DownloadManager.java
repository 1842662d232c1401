/*
 * Limits how many download workers run at once. enqueue starts a worker on a shared thread pool
 * while fewer than max are running, and otherwise parks it in readyTasks. A worker calls finish
 * when it ends, which removes it from runningTasks and lets promoteCalls move waiting workers,
 * oldest first, into the free slots. Workers are compared by getId, so one id can be queued or
 * running only once.
 */
package com.iflytek.icola.lib_base.net.download;

import android.support.annotation.NonNull;

import com.iflytek.icola.lib_utils.CommonUtils;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadManager {

    /**
     * volatile lets the double-checked lazy creation in getDownloadManager publish a fully built
     * instance to other threads.
     */
    private static volatile DownloadManager sDownloadManager;

    private ExecutorService executorService;

    /**
     * Waiting workers in arrival order; package-private, and also filled by the pool's rejection
     * handler.
     */
    final Deque<IWorker> readyTasks = new ArrayDeque<>();

    private final Deque<IWorker> runningTasks = new ArrayDeque<>();
    
    private int max = 5;//最大同时运行数5

    private DownloadManager() {

    }

    public static DownloadManager getDownloadManager() {
        if (sDownloadManager == null) {
            synchronized (DownloadManager.class) {
                if (sDownloadManager == null) {
                    sDownloadManager = new DownloadManager();
                }
            }
        }
        return sDownloadManager;
    }


    /**
     * 添加任务到队列
     */
    public synchronized boolean enqueue(IWorker worker) {
        //正在执行中
        if (!CommonUtils.isEmpty(runningTasks))
            for (IWorker task : runningTasks) {
                // A worker whose id is already running or waiting is refused with false and is not
                // started.
                if (worker.getId().equals(task.getId())) {
                    return false;
                }
            }

        //在等待队列中
        if (!CommonUtils.isEmpty(readyTasks))
            for (IWorker task : readyTasks) {
                if (worker.getId().equals(task.getId())) {
                    return false;
                }
            }

        // With max 5 and five running, a sixth worker goes to readyTasks and starts when one of
        // the five calls finish.
        if (runningTasks.size() < max) {
            runningTasks.add(worker);
            executorService().execute(worker);
        } else {
            readyTasks.add(worker);
        }
        return true;
    }

    public synchronized void promoteCalls() {
        if (runningTasks.size() >= max) return; // Already running max capacity.
        if (readyTasks.isEmpty()) return; // No ready calls to promote.

        // Walks the queue from the head, starting workers until runningTasks reaches max.
        for (Iterator<IWorker> i = readyTasks.iterator(); i.hasNext(); ) {
            IWorker call = i.next();
            if (runningTasks.size() < max) {
                i.remove();
                runningTasks.add(call);
                executorService().execute(call);
            }
            if (runningTasks.size() >= max) return; // Reached max capacity.
        }
    }


    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            // The pool has no core threads and no thread limit. Its SynchronousQueue hands each
            // task straight to an idle or new thread, and idle threads end after five minutes.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 5, TimeUnit.MINUTES, new SynchronousQueue<>(),
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(@NonNull Runnable r) {
                            Thread result = new Thread(r, "upload");
                            result.setDaemon(false);
                            return result;
                        }
                    }, new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    // A rejected DownloadWorker is put back in readyTasks and promotion is tried
                    // again; other rejected runnables are dropped.
                    if (r instanceof DownloadWorker) {
                        DownloadWorker runnable = (DownloadWorker) r;
                        readyTasks.add(runnable);
                        promoteCalls();
                    }
                }
            });
        }
        return executorService;
    }

    /**
     * Called from DownloadWorker on success, failure or cancel. Removing a runnable that is not in
     * the list changes nothing, but waiting work is still promoted.
     */
    public synchronized void finish(Runnable runnable) {
        runningTasks.remove(runnable);
        promoteCalls();
    }

    public void shutDown(){
        readyTasks.clear();
        runningTasks.clear();
        if(executorService != null){
            List<Runnable> tasks = executorService.shutdownNow();
            if(!CommonUtils.isEmpty(tasks)) {
                for (Runnable task : tasks) {
                }
            }
            // Clearing the field makes the next executorService() call build a new pool after
            // shutdownNow.
            executorService = null;
        }
    }


}
