/*
 * Downloads a URL to a file path through OkHttp's asynchronous call. A listener hears start,
 * percentage progress, success, failure or a user stop, and every one of those calls is posted to
 * the main looper. download records the current Call in mCall so stopDownLoad can cancel it; a
 * later download replaces mCall, and from then on stopDownLoad reaches only the latest one. Body
 * bytes are streamed to the file on OkHttp's worker thread. Any error there deletes the partial
 * file and takes the same failure path as a network error.
 */
package com.iflytek.icola.lib_utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one file at a time with OkHttp; the listener is called on the main thread.
 */
public class DownloadUtil {

    /**
     * Reason code passed to onDownloadStopped when the call was canceled.
     */
    public static final int STOP_BY_USER = 1;

    private static DownloadUtil sInstance;

    /**
     * One client serves every download, so connections and threads are reused.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Call mCall;

    public static synchronized DownloadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    public void download(String url, final String filePath, final OnDownloadListener listener) {
        // Posted, not called directly, so onDownloadStart also runs on the main thread. It arrives
        // before any progress event, because all of them go through the same handler queue in
        // order.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadStart();
            }
        });
        final Call call = mClient.newCall(new Request.Builder().url(url).build());
        mCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, final IOException e) {
                // OkHttp reports a cancel as a failure. The canceled flag tells the two apart, so
                // stopDownLoad ends in onDownloadStopped rather than onDownloadFailed.
                if (c.isCanceled()) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadStopped(STOP_BY_USER);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                File file = new File(filePath);
                InputStream in = null;
                OutputStream out = null;
                try {
                    // A non-2xx status or a missing body becomes an IOException so it goes through
                    // the same cleanup. A 404, for example, reaches onDownloadFailed with the
                    // message "HTTP 404".
                    if (!response.isSuccessful() || response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // contentLength is -1 when the server sends no length. In that case no
                    // progress events are posted, only start and then success or failure.
                    long total = response.body().contentLength();
                    in = response.body().byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    long read = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        read += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps whole percents: 2,500 of 10,000
                            // bytes gives 25. One event is posted per buffer read.
                            final int progress = (int) (read * 100 / total);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                        }
                    }
                    out.flush();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(filePath);
                        }
                    });
                } catch (final Exception e) {
                    // Deletes the partial file so a failed or canceled download leaves nothing at
                    // filePath.
                    file.delete();
                    // Going through onFailure reuses its cancel check. A cancel during reading
                    // reports STOP_BY_USER; anything else reports onDownloadFailed, with a non-IO
                    // cause wrapped in an IOException.
                    onFailure(c, e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    CommonUtils.closeQuietly(in);
                    CommonUtils.closeQuietly(out);
                    // Closing the response releases its connection back to the client.
                    response.close();
                }
            }
        });
    }

    public void stopDownLoad() {
        // Only the most recent call is canceled.
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Each of these methods is invoked on the main thread.
     */
    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloading(int progress);

        void onDownloadSuccess(String filePath);

        void onDownloadFailed(Throwable throwable);

        void onDownloadStopped(int reasonCode);
    }
}
