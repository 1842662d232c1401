/*
 * Task interface: a Runnable whose getId DownloadManager uses to reject duplicates.
 */
package com.iflytek.icola.lib_base.net.download;

/**
 * 工作任务类接口
 */
public interface IWorker extends Runnable {
    String getId();

}
