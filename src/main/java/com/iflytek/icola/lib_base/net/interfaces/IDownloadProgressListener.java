/*
 * Callback contract for one download: percentage progress updates, then success or failure, each
 * with the download's info.
 */
package com.iflytek.icola.lib_base.net.interfaces;

import com.iflytek.icola.lib_base.net.download.DownloadInfo;

public interface IDownloadProgressListener {
    void progress(int percent);

    void onSuccess(DownloadInfo downloadInfo);

    void onFail(DownloadInfo downloadInfo);
}
