/*
 * Runs one download synchronously inside run(), so the caller must supply the background thread.
 * Progress, success and failure each reach the listener through a Handler on the main looper,
 * while DownloadInfo is updated on the worker thread. On either outcome the worker reports itself
 * finished to DownloadManager before posting the listener callback, and a failed run deletes
 * whatever part of the file was written.
 */
package com.iflytek.icola.lib_base.net.download;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.icola.lib_base.net.interfaces.IDownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file with HttpURLConnection into savePath/fileName, then drops the file name's
 * last four characters (the temporary suffix), as DownloadWorker does. Callbacks run on the main
 * thread.
 */
public class DownloadWorkerByUrlConnection implements IWorker {

    private final DownloadInfo mDownloadInfo;
    private final IDownloadProgressListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadWorkerByUrlConnection(DownloadInfo downloadInfo, IDownloadProgressListener listener) {
        this.mDownloadInfo = downloadInfo;
        this.mListener = listener;
    }

    @Override
    public void run() {
        File file = new File(mDownloadInfo.getSavePath(), mDownloadInfo.getFileName());
        HttpURLConnection connection = null;
        try {
            // Missing parent directories are created, since FileOutputStream cannot create them.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            connection = (HttpURLConnection) new URL(mDownloadInfo.getUrl()).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(30 * 1000);
            int code = connection.getResponseCode();
            // Any status other than 200, such as 206 or 404, becomes an IOException whose text,
            // for example "HTTP 404", ends up in msg.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            // getContentLength gives -1 when the length is unknown, and then no progress is posted
            // at all.
            long total = connection.getContentLength();
            mDownloadInfo.setContentLength(total);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                long read = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    read += len;
                    mDownloadInfo.setReadLength(read);
                    if (total > 0) {
                        // A percent is posted only when its integer value changes, so at most 101
                        // posts reach the main thread. With total 200000, the first 4096-byte read
                        // gives 409600 / 200000 = 2.
                        int percent = (int) (read * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            } finally {
                // Both streams are closed even when a read or write fails, before the outer catch
                // deletes the file.
                out.close();
                in.close();
            }
            String name = mDownloadInfo.getFileName();
            // Drops the last four characters of the name, so report.pdf.tmp is renamed to
            // report.pdf. A name shorter than four characters throws here, and the run takes the
            // failure path.
            file.renameTo(new File(mDownloadInfo.getSavePath(), name.substring(0, name.length() - 4)));
            DownloadManager.getDownloadManager().finish(this);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onSuccess(mDownloadInfo);
                    }
                }
            });
        } catch (Exception e) {
            // Runs for any failure, including a broken stream or a too-short name, and removes the
            // partial file.
            if (file.exists()) {
                file.delete();
            }
            mDownloadInfo.setMsg(e.getMessage());
            DownloadManager.getDownloadManager().finish(this);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onFail(mDownloadInfo);
                    }
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postProgress(final int percent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.progress(percent);
                }
            }
        });
    }

    @Override
    public String getId() {
        // The URL serves as the id, so two downloads of the same URL share one id.
        return mDownloadInfo.getUrl();
    }
}
