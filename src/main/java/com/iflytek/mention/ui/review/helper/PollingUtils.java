/*
 * Asks the server, at a fixed interval, for the export status of orders that are still generating
 * and forwards the returned entries to a CreateStatusCallback. The add methods queue orders at
 * status 3 in pendingItems and start the timer. A java.util.Timer thread posts a message to
 * pollHandler, so pollStatus runs on the handler's looper thread, first one interval after the
 * start and then every interval. Polling stops itself when a tick finds the pending list empty.
 */
package com.iflytek.mention.ui.review.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.mention.manager.MentionManager;
import com.iflytek.mention.ui.review.callback.CreateStatusCallback;
import com.iflytek.mention.ui.review.model.CreateStatusInfo;
import com.iflytek.mention.ui.review.model.ListInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 轮询生成中订单的状态
 */
public class PollingUtils {
    private Context context;
    private CreateStatusCallback listener;
    /**
     * Items leave this list only when an add method is called with clearHistory true; poll results
     * do not prune it, so the same ids are sent on every tick until the caller replaces the list.
     */
    private ArrayList<ListInfo> pendingItems = new ArrayList<>();// 待轮询状态的列表

    private PollingTimer timer;
    private long intervalMillis = 60 * 1000;// 默认轮询间隔

    public PollingUtils(Context context) {
        this.context = context;
    }

    public void setListener(CreateStatusCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置更新间隔
     */
    public void setIntervalMillis(long intervalMillis) {
        // Values of 3000 ms or less are ignored, so 2000 keeps the current value; a new value
        // takes effect only when the timer is next created after stopPolling.
        if (intervalMillis > 3000) {
            this.intervalMillis = intervalMillis;
        }
    }

    public void addPendingItem(boolean clearHistory, ListInfo item) {
        if (clearHistory) {
            pendingItems.clear();
        }

        if (item != null) {
            // Only status 3 items are queued, but polling starts whenever the list is non-empty,
            // even if this item was not queued.
            if (item.getStatus() == 3) {
                pendingItems.add(item);
            }

            if (pendingItems.size() > 0) {
                startPolling();
            }
        }
    }

    public void addPendingItems(boolean clearHistory, List<ListInfo> items) {
        if (clearHistory) {
            pendingItems.clear();
        }

        if (items != null) {
            for (ListInfo item : items) {
                if (item.getStatus() == 3) {
                    pendingItems.add(item);
                }
            }

            if (pendingItems.size() > 0) {
                startPolling();
            }
        }
    }

    /**
     * One PollingTimer is reused; starting while it already runs does nothing.
     */
    public void startPolling() {
        if (timer == null) {
            timer = new PollingTimer();
        }
        timer.startTimer();
    }

    public void stopPolling() {
        if (timer != null) {
            timer.stopTimer();
        }
    }

    /**
     * 轮询查询每个订单的状态
     */
    final void pollStatus() {// 查状态
        if (pendingItems == null || pendingItems.size() == 0) {
            stopPolling();
        } else {
            // Each pending order adds its teacher order id, converted with Integer.valueOf, to one
            // batch request.
            ArrayList<Integer> ids = new ArrayList<>();
            for (ListInfo item : pendingItems) {
                ids.add(Integer.valueOf(item.getTeacherOrderId()));// 发送所有待生成中的老师订单ID
            }

            MentionManager.getInstance().getHandoutApi().queryExportTaskStatus(context, ids, new BaseResponseHandler.CommonHandler() {
                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }

                @Override
                public void onSuccess(Object result) {
                    handlePollResponse(result);
                }
            });
        }


    }

    private void handlePollResponse(Object result) {
        List<CreateStatusInfo> updateItems = null;
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            String json = jsonArray.toString();
            updateItems = new Gson().fromJson(json, new TypeToken<ArrayList<CreateStatusInfo>>() {
            }.getType());

        } catch (Exception e) {
        }

        // A parse failure leaves updateItems null and nothing is delivered, unlike the create
        // path, which passes the null on.
        if (listener != null && updateItems != null) {
            listener.onCreateStatusLoaded(updateItems);
        }
    }

    //-------------- 轮询定时器 ---------------
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created PollingUtils, because pollHandler uses
            // the no-argument Handler constructor.
            pollStatus();
            super.handleMessage(msg);
        }
    };

    class PollingTimer {
        private Timer mTimer;

        public void startTimer() {
            if (mTimer == null) {
                mTimer = new Timer();
                // The first run waits one full interval, and the timer thread only posts a
                // message, so the request itself is started from the handler's thread.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        pollHandler.sendMessage(message);
                    }
                }, intervalMillis, intervalMillis);

            }
        }

        public void stopTimer() {
            if (mTimer != null) {
                // A cancelled Timer cannot be scheduled again, so mTimer is cleared and the next
                // startTimer builds a new one.
                mTimer.cancel();
                mTimer = null;
            }
        }
    }
    //--------------- 轮询定时器 ---------------
}
