// Stand-in for the Gensee live/recorded class SDK (com.gensee): the live-class player; there is no class server here, so join() reports "connecting to the server failed" (10) and chat sends report failure.
package com.gensee.player;

import android.content.Context;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class Player {

    /** onJoin result: the class server could not be reached. */
    public static final int JOIN_CONNECT_FAILED = 10;

    static final String NOT_DONE = "直播服务不可用";

    private OnChatListener chatListener;
    private GSVideoView videoView;
    private GSDocViewGx docView;

    public void join(Context context, InitParam param, OnPlayListener listener) {
        if (listener != null) {
            listener.onJoin(JOIN_CONNECT_FAILED);
        }
    }

    public void leave() {
    }

    public void release(Context context) {
        chatListener = null;
        videoView = null;
        docView = null;
    }

    public void audioSet(boolean mute) {
    }

    public UserInfo getSelfInfo() {
        return null;
    }

    public String getCurIdc() {
        return null;
    }

    public void setIdcId(String idcId, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(false, 0, NOT_DONE);
        }
    }

    public void chatToPublic(ChatMsg msg, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(false, 0, NOT_DONE);
        }
    }

    public void setOnChatListener(OnChatListener listener) {
        chatListener = listener;
    }

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }
}
