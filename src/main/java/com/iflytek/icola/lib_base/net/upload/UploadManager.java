/*
 * Process-wide upload queue that keeps at most max (5) workers running and parks the rest in
 * readyTasks in arrival order. enqueue starts a worker at once when a slot is free. A worker
 * leaves runningTasks only through finish, which then promotes waiting workers into the freed
 * slots. Every method touching the two deques is synchronized on the singleton, so the counts stay
 * consistent across threads.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 项目上传管理器
 */
public class UploadManager {

  private static UploadManager sUploadManager;

  private ExecutorService executorService;

  private int max = 5;

  private final Deque<BaseUploadWorker> readyTasks = new ArrayDeque<>();

  private final Deque<BaseUploadWorker> runningTasks = new ArrayDeque<>();

  public static synchronized UploadManager getUploadManager() {
    if (sUploadManager == null) {
      sUploadManager = new UploadManager();
    }
    return sUploadManager;
  }

  private UploadManager() {

  }

  /**
   * 添加上传任务
   */
  public synchronized void enqueue(BaseUploadWorker worker) {
    // With 5 workers running, a sixth goes to readyTasks. When one calls finish, the count drops
    // to 4 and promoteCalls starts the sixth.
    if (runningTasks.size() < max) {
      runningTasks.add(worker);
      executorService().execute(worker);
    } else {
      readyTasks.add(worker);
    }
  }

  public synchronized void promoteCalls() {
    if (runningTasks.size() >= max) {
      return;
    }
    if (readyTasks.isEmpty()) {
      return;
    }

    for (Iterator<BaseUploadWorker> i = readyTasks.iterator(); i.hasNext(); ) {
      BaseUploadWorker tag = i.next();
      if (runningTasks.size() < max) {
       i.remove();
       runningTasks.add(tag);
       executorService().execute(tag);
      }
      if (runningTasks.size() >= max) {
        return;
      }
    }
  }

  public synchronized ExecutorService executorService() {
    if (executorService == null) {
      // A core size of 0, no upper bound and a SynchronousQueue give each execute a thread right
      // away, and idle threads end after 60 s. The limit of 5 therefore comes from runningTasks,
      // not from the pool.
      executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(), new ThreadFactory() {

        @Override public Thread newThread(@NonNull Runnable runnable) {
          Thread result = new Thread(runnable, "upload");
          result.setDaemon(false);
          return result;
        }
      });
    }
    return executorService;
  }

  public synchronized void finish(Runnable runnable) {
    runningTasks.remove(runnable);
    promoteCalls();
  }
}
