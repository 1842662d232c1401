// Stand-in for the Gensee live/recorded class SDK (com.gensee): downloads recordings; there is no site here, so each download reports an error.
package com.gensee.download;

import android.content.Context;

public class VodDownLoader {

    /** onDLError code: the recording can't be fetched. */
    public static final int ERR_DOWNLOAD = 1;

    public interface OnDownloadListener {
        void onDLPrepare(String vodId);

        void onDLStart(String vodId);

        void onDLPosition(String vodId, int percent);

        void onDLStop(String vodId);

        void onDLFinish(String vodId, String localPath);

        void onDLError(String vodId, int errorCode);
    }

    private OnDownloadListener listener;
    private boolean autoDownloadNext;

    private VodDownLoader(OnDownloadListener listener) {
        this.listener = listener;
    }

    public static VodDownLoader instance(Context context, String userId, OnDownloadListener listener, String dir) {
        return new VodDownLoader(listener);
    }

    public void setAutoDownloadNext(boolean auto) {
        autoDownloadNext = auto;
    }

    public boolean download(String vodId) {
        if (listener != null) {
            listener.onDLError(vodId, ERR_DOWNLOAD);
        }
        return false;
    }

    public boolean download() {
        return false;
    }

    public void stop(String vodId) {
    }

    public void delete(String vodId) {
    }

    public void release() {
        listener = null;
    }
}
