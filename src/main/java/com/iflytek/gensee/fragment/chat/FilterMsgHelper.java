/*
 * Filters chat messages on a background thread by playback position and sends the result to the
 * chat fragment. submitFilter copies the list into a MyRunnable and posts it to one worker thread,
 * dropping any pass still waiting in the queue. The runnable keeps messages at or before the given
 * duration and picks out the speaker messages. It then dispatches both lists, plus its own copy,
 * to MyChatFragment in a message whose obj is a map keyed by the constants below. release sets a
 * volatile flag that a running pass checks, so no result is sent once it is set.
 */
package com.iflytek.gensee.fragment.chat;

import android.os.Message;

import com.gensee.entity.ChatMsg;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.gensee.util.ChatMsgFilter;
import com.iflytek.zkk.utils.AsyncHandlerThread;
import com.iflytek.zkk.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天过滤相关类
 */
public class FilterMsgHelper {
    public static final String CHAT_LIST_KEY = "chat_list";
    public static final String FILTER_CHAT_LIST_KEY = "filter_chat_list";
    public static final String SOURCE_CHAT_LIST_KEY = "source_chat_list";
    /**
     * Started once in the constructor; release quits it.
     */
    private AsyncHandlerThread worker;
    /**
     * The last posted pass, kept so the next submit can remove it if it has not started yet.
     */
    private MyRunnable runner;

    FilterMsgHelper() {
        worker = new AsyncHandlerThread(FilterMsgHelper.class.getSimpleName());
        worker.start();
    }

    /**
     * Volatile because release writes it on the caller's thread while run reads it on the worker
     * thread.
     */
    private volatile boolean stopped = false;

    public synchronized void submitFilter(List<ChatMsg> chatMsgList, int curDuration) {
        if (ListUtils.isEmpty(chatMsgList)) {
            return;
        }
        // Handler.removeCallbacks only drops a pass that is still queued; one already running
        // finishes or stops on the flag, so at most one pass waits at a time.
        if (runner != null) {
            worker.getHandler().removeCallbacks(runner);
        }
        runner = new MyRunnable(this, chatMsgList, curDuration);
        worker.post(runner);
    }

    public void release() {
        stopped = true;
        worker.quit();
    }

    private static class MyRunnable implements Runnable {
        private FilterMsgHelper mFilterMsgHelper;
        private int mCurDuration;
        private List<ChatMsg> mChatMsgList = new ArrayList<>();

        MyRunnable(FilterMsgHelper filterMsgHelper, List<ChatMsg> chatMsgList, int curDuration) {
            mFilterMsgHelper = filterMsgHelper;
            mCurDuration = curDuration;
            if (!ListUtils.isEmpty(chatMsgList)) {
                mChatMsgList.addAll(chatMsgList);
            }

        }

        @Override
        public void run() {
            // Locks on the class, so passes from every helper instance run one at a time.
            synchronized (MyRunnable.class) {
                List<ChatMsg> chatMsgs = new ArrayList<>();
                List<ChatMsg> filterMsgs = new ArrayList<>();
                for (ChatMsg msg : mChatMsgList) {
                    if (mFilterMsgHelper.stopped) {
                        break;
                    }
                    // Example: with curDuration 5000, messages stamped 3000 and 5000 are kept and
                    // one at 7000 is dropped; only kept messages can enter the speaker list.
                    if (msg.getTimeStamp() <= mCurDuration) {
                        chatMsgs.add(msg);
                        if (ChatMsgFilter.isSpeakerMessage(msg)) {
                            filterMsgs.add(msg);
                        }
                    }
                }
                if (!mFilterMsgHelper.stopped) {
                    Message message = Message.obtain();
                    // MyChatFragment.onMessage handles 20020 by replacing both of its lists with
                    // this map's contents, keeping what arrived after the source list was taken.
                    message.what = 20020;
                    Map<String, List<ChatMsg>> map = new HashMap<>();
                    map.put(CHAT_LIST_KEY, chatMsgs);
                    map.put(FILTER_CHAT_LIST_KEY, filterMsgs);
                    // The copy taken at submit time, which lets the fragment tell which of its
                    // messages arrived after this pass began.
                    map.put(SOURCE_CHAT_LIST_KEY, mChatMsgList);
                    message.obj = map;
                    AppEngine2.getInstance().getActivityStack().dispatchMessageToClass(MyChatFragment.class, message);
                }
            }
        }
    }
}
