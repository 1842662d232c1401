// Stand-in for the Gensee live/recorded class SDK (com.gensee): the recorded-class player; nothing can be played here, so play() reports a file error (1).
package com.gensee.media;

import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class VODPlayer {

    /** onError code: the recording can't be played. */
    public static final int ERR_FILE = 1;

    private GSOLPlayer.OnOLPlayListener listener;
    private GSVideoView videoView;
    private GSDocViewGx docView;

    public void play(String vodIdOrPath, GSOLPlayer.OnOLPlayListener listener, String cacheDir, boolean isAutoSeek) {
        this.listener = listener;
        if (listener != null) {
            listener.onError(ERR_FILE);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void seekTo(int position) {
    }

    public void setSpeed(PlaySpeed speed, OnTaskRet ret) {
        if (ret != null) {
            ret.onTaskRet(false, 0, null);
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onPlayStop();
        }
    }

    public void release() {
        listener = null;
        videoView = null;
        docView = null;
    }

    public void setGSVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }
}
