package com.iflytek.app.framework.utils.analytics;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;

import java.util.List;

/**
 * All database and network work runs on one background thread, so tasks run in posting order.
 */
public class AutoSendActionLogHelper {

    private static final int DEFAULT_BATCH_SIZE = 20;
    int maxBatchSize = DEFAULT_BATCH_SIZE;
    boolean sending = false;   // 网络请求的时候，暂时不发送log
    AsyncHandlerThread sendThread = new AsyncHandlerThread("send_action_log_thread");
    ShowLogInfoHelper showLogHelper;

    public AutoSendActionLogHelper() {
        // Must come before any postTask, which throws until the thread is started.
        sendThread.start();
        showLogHelper = new ShowLogInfoHelper(AppEngine2.getInstance().getApplication());
    }

    /**
     * 发送记录的最大数量
     */
    public void setMaxBatchSize(int maxBatchSize) {
        // A value of 0 or -5 falls back to 20.
        this.maxBatchSize = maxBatchSize <= 0 ? DEFAULT_BATCH_SIZE : maxBatchSize;
    }

    /**
     * 添加log,自动上传
     */
    public void addLog(final LogEntity entity) {
        if (entity != null) {
            sendThread.postTask(new Runnable() {
                @Override
                public void run() {
                    // Insert before sending so the new entry is part of this batch.
                    showLogHelper.showLogEntity(entity);
                    DBHelper.getInstance().insertEntity(entity);
                    sendCachedLogs();
                }
            });
        }
    }

    /**
     * 仅添加log,手动上传
     */
    public void cacheLog(final LogEntity entity) {
        if (entity != null) {
            sendThread.postTask(new Runnable() {
                @Override
                public void run() {
                    showLogHelper.showLogEntity(entity);
                    DBHelper.getInstance().insertEntity(entity);
                }
            });
        }
    }


    /**
     * 发送缓存的记录
     */
    public void flush() {
        sendThread.postTask(new Runnable() {
            @Override
            public void run() {
                sendCachedLogs();
            }
        });
    }

    /**
     * 从本地取出缓存的记录发送到云端
     */
    final void sendCachedLogs() {
        // While a request is in flight, new entries stay in the database. They go out with the
        // next addLog or flush after the callback.
        if (!sending) {
            List<LogEntity> list = DBHelper.getInstance().getAllEntities();
            sendLogs(list);
        }
    }

    private void sendLogs(final List<LogEntity> finalLsts) {
        if (finalLsts == null || finalLsts.isEmpty() || sending) {
            return;
        }
        try {
            sending = true;
            //将数据转换成json格式的字符串
            LogInfo logInfo = LogInfoClient.getLogInfo(finalLsts);
            String str = new Gson().toJson(logInfo);
            // 发送数据
            AppEngine2.getInstance().getApiClient().uploadUserActionLog(str, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    sending = false;
                }

                @Override
                public void onSuccess(Object o) {
                    sendThread.postTask(new Runnable() {
                        @Override
                        public void run() {
                            // Deletes only the list that was sent, so entries inserted during the request
                            // remain for the next batch. On error nothing is deleted and the whole list is
                            // sent again later.
                            DBHelper.getInstance().deleteEntities(finalLsts);
                            sending = false;
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Clearing the flag after a synchronous failure keeps later sends from being blocked
            // for good.
            e.printStackTrace();
            sending = false;
        }
    }
}
