/*
 * Keeps the chat list for a player session and shows it in a ListView. Chat callbacks from the
 * player, history loads and local system notices append to two thread-safe lists: every message,
 * and the speaker subset. Each change posts refreshList to the main thread, which points the
 * adapter at one list according to showFilteredOnly. filterMessages sends a snapshot to
 * FilterMsgHelper; the result returns through onMessage and replaces both lists, keeping messages
 * that arrived meanwhile. MySendOnTaskRet handles a send result by adding the sent message and
 * closing the input popup.
 */
package com.iflytek.gensee.fragment.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.gensee.entity.ChatMsg;
import com.gensee.player.OnChatListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.iflytek.app.framework.core.base.impl.BaseFragment2;
import com.iflytek.gensee.util.ChatMsgFilter;
import com.iflytek.zkk.R;
import com.iflytek.zkk.utils.ListUtils;
import com.iflytek.zkk.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 聊天相关Fragment
 */
public class MyChatFragment extends BaseFragment2 implements OnChatListener, MyChatAdapter.OnMyChatAdapterListener {
    /**
     * Every message, wrapped by Collections.synchronizedList in onAttach; the list itself is the
     * lock that replaceMessages holds.
     */
    private List<ChatMsg> messages;
    /**
     * The messages that ChatMsgFilter counts as speaker messages, kept in step with messages by
     * each add and replace.
     */
    private List<ChatMsg> filteredMessages;
    /**
     * Created in onAttach on the main thread, so its posts run refreshList there; onDestroy drops
     * its pending posts.
     */
    private Handler handler;
    private MyChatAdapter adapter;
    /**
     * muted and roomMuted only store the latest player callbacks, which isMuted and isRoomMuted
     * read.
     */
    private boolean muted = false;
    private boolean roomMuted = false;
    private boolean showFilteredOnly = false;
    private Player player;
    /**
     * Created on the first filterMessages call and released in onDestroy.
     */
    private FilterMsgHelper filterHelper;

    public MyChatFragment() {
    }

    /**
     * The fragment registers itself as the player's chat listener in onCreateView; one made with
     * the empty constructor gets no chat callbacks and no self info for the adapter.
     */
    @SuppressLint("ValidFragment")
    public MyChatFragment(Player player) {
        this.player = player;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        adapter = new MyChatAdapter(context);
        adapter.setListener(this);
        messages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        filteredMessages = Collections.synchronizedList(new ArrayList<ChatMsg>());
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pocket_my_gensee_chat, null);
        ListView lv = (ListView) view.findViewById(R.id.lv);
        lv.setAdapter(adapter);
        if (player != null)
            player.setOnChatListener(this);
        return view;
    }

    public void setShowFilteredOnly(boolean showFilteredOnly) {
        // With no messages the mode stays unchanged and only a toast is shown.
        if (ListUtils.isEmpty(messages)) {
            ToastUtils.showToast(mContext, R.string.str_p_no_has_chat_msg);
            return;
        } else {
            this.showFilteredOnly = showFilteredOnly;
            ToastUtils.showToast(mContext, this.showFilteredOnly ? R.string.str_p_see_my_and_tea_chat_msg : R.string.str_p_see_all_chat_msg);
        }
        refreshList();
    }

    /**
     * Filters a snapshot off the UI thread. The result comes back through onMessage and replaces
     * the snapshot's part of both lists. The helper is created on first use.
     */
    public void filterMessages(int mCurDuration) {
        if (filterHelper == null) {
            filterHelper = new FilterMsgHelper();
        }
        filterHelper.submitFilter(copyMessages(), mCurDuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending refresh posts so none reaches the adapter after destruction; releasing the
        // helper stops a running filter pass before it dispatches.
        handler.removeCallbacksAndMessages(null);
        if (filterHelper != null) {
            filterHelper.release();
        }
    }

    /**
     * Must run on the main thread because it changes the adapter; callers on other threads go
     * through handler.post.
     */
    final void refreshList() {
        if (showFilteredOnly) {
            adapter.setItems(filteredMessages);
        } else {
            adapter.setItems(messages);
        }
        adapter.notifyDataSetChanged();
    }

    private void addMessage(final ChatMsg chatMsg) {
        // May run on a player callback thread; the synchronized lists guard the adds and the
        // refresh is posted.
        messages.add(chatMsg);
        if (ChatMsgFilter.isSpeakerMessage(chatMsg)) {
            filteredMessages.add(chatMsg);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    public void addHistory(List<ChatMsg> chatMsgList) {
        messages.addAll(chatMsgList);
        // Only the batch's speaker messages join filteredMessages; an empty batch still posts a
        // refresh.
        if (!ListUtils.isEmpty(ChatMsgFilter.filterSpeakerMessages(chatMsgList))) {
            filteredMessages.addAll(ChatMsgFilter.filterSpeakerMessages(chatMsgList));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    /**
     * Both lists are cleared first, so a null or empty input leaves that list empty. Messages not
     * in sourceList arrived while the pass ran; they are kept after the filtered ones.
     */
    private void replaceMessages(List<ChatMsg> msgList, List<ChatMsg> filterMsgList, List<ChatMsg> sourceList) {
        // Holding the list's own lock keeps other threads from adding to messages between the copy
        // and the clear.
        synchronized (messages) {
            List<ChatMsg> received = copyMessages();
            // removeAll compares by equals, leaving only messages added after the snapshot.
            // Example: source [a,b,c] and current [a,b,c,d] leave [d]; with msgList [a,b] the list
            // becomes [a,b,d].
            received.removeAll(sourceList);
            messages.clear();
            filteredMessages.clear();
            if (!ListUtils.isEmpty(msgList)) {
                messages.addAll(msgList);
            }
            if (!ListUtils.isEmpty(filterMsgList)) {
                filteredMessages.addAll(filterMsgList);
            }
            messages.addAll(received);
            filteredMessages.addAll(ChatMsgFilter.filterSpeakerMessages(received));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    private List<ChatMsg> copyMessages() {
        // A detached copy, so a filter pass or removeAll can iterate it without holding the lock.
        return ListUtils.isEmpty(messages) ? new ArrayList<ChatMsg>() : new ArrayList<>(messages);
    }

    private void addSystemMessage(int systemMsgResId) {
        // getContext must be non-null here, so this works only while the fragment is attached.
        String text = getContext().getResources().getString(systemMsgResId);
        ChatMsg chatMsg = new ChatMsg();
        chatMsg.setContent(text);
        chatMsg.setRichText(text);
        // -100 makes the adapter render it as a system message with its own prefix.
        chatMsg.setChatMsgType(-100);
        chatMsg.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        addMessage(chatMsg);
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isRoomMuted() {
        return roomMuted;
    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {
        addMessage(chatMsg);
    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        addMessage(chatMsg);
    }

    @Override
    public void onMute(boolean mute) {
        this.muted = mute;
    }

    @Override
    public void onRoomMute(boolean roomMute) {
        this.roomMuted = roomMute;
    }

    @Override
    public void onReconnection() {

    }

    @Override
    public void onPublish(boolean s) {

    }

    @Override
    public void onChatcensor(String s, String s1) {

    }

    @Override
    public UserInfo getUserInfo() {
        return player != null ? player.getSelfInfo() : null;
    }

    @Override
    public boolean onMessage(Message msg) {
        // A result arriving after the fragment is detached is ignored.
        if (msg == null || !isAdded()) {
            return false;
        }
        switch (msg.what) {
            case 20020:
                // For this code, obj is the map FilterMsgHelper builds with its three list keys.
                Map<String, List<ChatMsg>> map = (Map<String, List<ChatMsg>>) msg.obj;
                List<ChatMsg> chatMsgList = map.get(FilterMsgHelper.CHAT_LIST_KEY);
                List<ChatMsg> filterChatList = map.get(FilterMsgHelper.FILTER_CHAT_LIST_KEY);
                replaceMessages(chatMsgList, filterChatList, map.get(FilterMsgHelper.SOURCE_CHAT_LIST_KEY));
                break;
            default:
                break;
        }
        // Any other code is also reported as handled once the fragment is added.
        return true;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public String getClassName() {
        return null;
    }

    /**
     * 发送聊天消息的结果回调：成功时自行回调 onChatWithPublic 并关闭输入框，失败时提示
     */
    public static class MySendOnTaskRet implements OnTaskRet {
        /**
         * Weak references, so a late send result neither keeps the fragment or popup alive nor
         * touches them after they are collected.
         */
        WeakReference<MyChatFragment> mMyChatFragmentRef;
        WeakReference<InputPopupWindow> mInputPopupWindowRef;
        private ChatMsg chatMsg;

        public MySendOnTaskRet(MyChatFragment myChatFragment, ChatMsg msg, InputPopupWindow popupWindow) {
            mMyChatFragmentRef = new WeakReference<>(myChatFragment);
            chatMsg = msg;
            mInputPopupWindowRef = new WeakReference<>(popupWindow);
        }

        @Override
        public void onTaskRet(boolean ret, int id, String s) {
            final MyChatFragment fragment = mMyChatFragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (ret) {
                // Adds the sent message on this thread; addMessage posts its own refresh.
                fragment.onChatWithPublic(chatMsg);
                // Clearing and dismissing are UI work, so they run on the fragment's main-thread
                // handler, rechecking both references since either may be cleared by then.
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyChatFragment myChatFragment = mMyChatFragmentRef.get();
                        InputPopupWindow popupWindow = mInputPopupWindowRef.get();
                        if (myChatFragment == null || popupWindow == null) {
                            return;
                        }
                        InputContentHelper inputContentHelper = popupWindow.getInputHelper();
                        if (inputContentHelper != null) {
                            inputContentHelper.clearInput();
                        }
                        popupWindow.dismiss();
                    }
                });
            } else {
                // The toast is posted to the main thread, reading the fragment reference again
                // there.
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyChatFragment myChatFragment = mMyChatFragmentRef.get();
                        if (myChatFragment == null) {
                            return;
                        }
                        // 失败
                        ToastUtils.showToast(myChatFragment.mContext, R.string.str_p_send_msg_failure);
                    }
                });
            }
        }
    }
}
