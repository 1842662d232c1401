/*
 * Sorts chat messages by the sender's role and keeps the ones whose sender is a host, presenter or
 * panelist, with RoleType doing the role checks.
 */
package com.iflytek.gensee.util;

import com.gensee.common.RoleType;
import com.gensee.entity.ChatMsg;
import com.iflytek.zkk.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChatMsgFilter {
    public static final long TIMEOUT_MS = 2000L;
    public static final int INVALID_CODE = -100;

    /**
     * True when the sender role is host, presenter or panelist. A null message gives false before
     * any role is read.
     */
    private static boolean hasSpeakerRole(ChatMsg msg){
        return msg != null && (RoleType.isHost(msg.getSenderRole()) || RoleType.isPresentor(msg.getSenderRole()) || RoleType.isPanelist(msg.getSenderRole()));
    }

    public static boolean isHostOrPresenter(ChatMsg msg){
        return msg != null && (RoleType.isHost(msg.getSenderRole()) || RoleType.isPresentor(msg.getSenderRole()));
    }

    /**
     * Always returns a new list. It is empty when ListUtils reports the input empty, and kept
     * messages stay in input order.
     */
    public static List<ChatMsg> filterSpeakerMessages(final List<ChatMsg> array){
        List<ChatMsg> arr = new ArrayList<>();
        if (!ListUtils.isEmpty(array)){
            for (ChatMsg msg : array){
                if (isSpeakerMessage(msg)){
                    arr.add(msg);
                }
            }
        }
        return arr;
    }

    public static boolean isSpeakerMessage(ChatMsg msg){
        return msg != null && hasSpeakerRole(msg);
    }
}
