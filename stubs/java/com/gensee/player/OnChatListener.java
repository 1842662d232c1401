// Stand-in for the Gensee live/recorded class SDK (com.gensee): chat events of a live class.
package com.gensee.player;

import com.gensee.entity.ChatMsg;

public interface OnChatListener {

    void onChatWithPerson(ChatMsg msg);

    void onChatWithPublic(ChatMsg msg);

    void onMute(boolean isMute);

    void onRoomMute(boolean isMute);

    void onReconnection();

    void onPublish(boolean isPlaying);

    void onChatcensor(String type, String id);
}
