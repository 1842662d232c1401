/*
 * Stores log entities in a local database and uploads them as one JSON batch through the API
 * client. addLog, cacheLog and flush post Runnables to a private HandlerThread, so inserts, reads
 * and deletes run one at a time in the order they were posted. The sending flag keeps a second
 * batch from starting while one is in flight. It is set before the request and cleared on failure,
 * or on success only after the sent rows are deleted. The nested task and callback classes express
 * the same steps as named Runnables, and one of them uploads a single entity without the flag.
 */
package com.iflytek.app.framework.utils.analytics;

import com.google.gson.Gson;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.app.framework.core.network.BaseResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class AutoSendActionLogHelper {

    private static final int DEFAULT_BATCH_SIZE = 20;
    /**
     * Read only by AddLogTask as the row count that triggers a send. setMaxBatchSize maps any
     * value of zero or below to 20, so 0 becomes 20 and 50 stays 50.
     */
    int maxBatchSize = DEFAULT_BATCH_SIZE;
    boolean sending = false;   // 网络请求的时候，暂时不发送log
    /**
     * Started in the constructor, so postTask never meets a null handler on this helper.
     */
    AsyncHandlerThread sendThread = new AsyncHandlerThread("send_action_log_thread");
    ShowLogInfoHelper showLogHelper;

    public AutoSendActionLogHelper() {
        sendThread.start();
        showLogHelper = new ShowLogInfoHelper(AppEngine2.getInstance().getApplication());
    }

    /**
     * 发送记录的最大数量
     */
    public void setMaxBatchSize(int maxBatchSize) {
        this.maxBatchSize = maxBatchSize <= 0 ? DEFAULT_BATCH_SIZE : maxBatchSize;
    }

    /**
     * 添加log,自动上传
     */
    public void addLog(final LogEntity entity) {
        // A null entity is dropped without posting anything.
        if (entity != null) {
            sendThread.postTask(new Runnable() {
                @Override
                public void run() {
                    showLogHelper.showLogEntity(entity);
                    DBHelper.getInstance().insertEntity(entity);
                    // Unlike cacheLog, each added entity triggers a send of every cached row,
                    // whatever the batch size.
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
        // If a batch is in flight, nothing is read. Rows inserted meanwhile wait for the next
        // addLog or flush after the flag clears.
        if (!sending) {
            List<LogEntity> list = DBHelper.getInstance().getAllEntities();
            sendLogs(list);
        }
    }

    /**
     * The captured list is the exact batch that gets deleted on success, so rows inserted during
     * the request stay cached for a later send. An empty or null list returns before the flag is
     * touched.
     */
    private void sendLogs(final List<LogEntity> finalLsts) {
        if (finalLsts == null || finalLsts.isEmpty() || sending) {
            return;
        }
        try {
            // Set before the payload is built, so any exception from building or sending reaches
            // the catch, which clears it again.
            sending = true;
            //将数据转换成json格式的字符串
            LogInfo logInfo = LogInfoClient.getLogInfo(finalLsts);
            String str = new Gson().toJson(logInfo);
            // 发送数据
            AppEngine2.getInstance().getApiClient().uploadUserActionLog(str, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // The rows stay in the database, so the next send retries them together with
                    // anything newer.
                    sending = false;
                }

                @Override
                public void onSuccess(Object o) {
                    // Deletion goes back onto the send thread to keep it ordered with inserts and
                    // reads. The flag clears only after the delete, so the next read cannot pick
                    // up the same rows.
                    sendThread.postTask(new Runnable() {
                        @Override
                        public void run() {
                            DBHelper.getInstance().deleteEntities(finalLsts);
                            sending = false;
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            sending = false;
        }
    }

    /**
     * Runnable form of adding a log that sends only once enough rows are cached. With maxBatchSize
     * 20, the 19th row sends nothing and the 20th sends all cached rows.
     */
    private static class AddLogTask implements Runnable {
        final AutoSendActionLogHelper helper;
        final LogEntity entity;

        AddLogTask(AutoSendActionLogHelper helper, LogEntity entity) {
            this.helper = helper;
            this.entity = entity;
        }

        @Override
        public void run() {
            helper.showLogHelper.showLogEntity(entity);
            DBHelper.getInstance().insertEntity(entity);
            int count = DBHelper.getInstance().countRecords();
            // A negative count falls back to reading every row and comparing the list size
            // instead.
            if (count < 0 && !helper.sending) {
                List<LogEntity> list = DBHelper.getInstance().getAllEntities();
                if (null != list && list.size() >= helper.maxBatchSize) {
                    helper.sendCachedLogs();//发送缓存的logs
                }
            } else if (count >= helper.maxBatchSize) {
                helper.sendCachedLogs();//发送缓存的logs
            }
        }

    }

    /**
     * Inserts one entity and at once uploads it alone, without checking or setting the sending
     * flag. On success that row is deleted; on failure it stays cached for a later batch.
     */
    private static class SendSingleLogTask implements Runnable {

        final AutoSendActionLogHelper helper;
        final LogEntity entity;

        SendSingleLogTask(AutoSendActionLogHelper helper, LogEntity entity) {
            this.helper = helper;
            this.entity = entity;
        }

        @Override
        public void run() {
            try {
                helper.showLogHelper.showLogEntity(entity);
                long result = DBHelper.getInstance().insertEntity(entity);
                final List list = new ArrayList<>();
                // The row id from the insert is copied onto the entity before it goes into the
                // list that is later passed to deleteEntities.
                entity._id = (int) result;
                list.add(entity);
                LogInfo info = LogInfoClient.getLogInfo(list);
                String content = new Gson().toJson(info);
                AppEngine2.getInstance().getApiClient().uploadUserActionLog(content,
                        new SendLogCallback(this, list));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private static class SendLogCallback implements BaseResponseHandler.CommonHandler {
            final SendSingleLogTask task;
            final List list;

            SendLogCallback(SendSingleLogTask task, List list) {
                this.task = task;
                this.list = list;
            }

            @Override
            public void onSuccess(Object res) {
                task.helper.sendThread.postTask(new DeleteSentLogsTask(this));
            }

            @Override
            public void onFailed(int errCode, String errMsg) {

            }

            private static class DeleteSentLogsTask implements Runnable {
                final SendLogCallback callback;

                DeleteSentLogsTask(SendLogCallback callback) {
                    this.callback = callback;
                }

                @Override
                public void run() {
                    DBHelper.getInstance().deleteEntities(callback.list);
                }

            }
        }
    }

    /**
     * Runnable that reads and sends the cached rows, the same step flush posts.
     */
    private static class SendCachedLogsTask implements Runnable {

        final AutoSendActionLogHelper helper;

        SendCachedLogsTask(AutoSendActionLogHelper helper) {
            this.helper = helper;
        }

        @Override
        public void run() {
            helper.sendCachedLogs();
        }
    }

    /**
     * Callback for a batch upload that, unlike the inline one in sendLogs, also clears the flag on
     * failure by posting to the send thread, so both of its outcomes change the flag there.
     */
    private static class SendBatchCallback implements BaseResponseHandler.CommonHandler {
        final AutoSendActionLogHelper helper;
        final List list;

        SendBatchCallback(AutoSendActionLogHelper helper, List list) {
            this.helper = helper;
            this.list = list;
        }

        @Override
        public void onSuccess(Object res) {
            helper.sendThread.postTask(new DeleteBatchTask(this));
        }

        @Override
        public void onFailed(int errCode, String errMsg) {
            helper.sendThread.postTask(new ResetSendingTask(this));
        }

        private static class DeleteBatchTask implements Runnable {
            final SendBatchCallback callback;

            DeleteBatchTask(SendBatchCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                DBHelper.getInstance().deleteEntities(callback.list);
                callback.helper.sending = false;
            }

        }

        private static class ResetSendingTask implements Runnable {

            final SendBatchCallback callback;

            ResetSendingTask(SendBatchCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                callback.helper.sending = false;
            }

        }
    }
}
