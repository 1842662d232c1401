/*
 * Downloads one file described by DownloadInfo, resuming at its readLength, and reports progress,
 * success and failure to a listener on the Android main thread. run issues a ranged request
 * through DownloadService on an io thread. writeCache then streams the body into a memory-mapped
 * region of the target file. On success the file is renamed and its DownloadManager slot freed; on
 * failure onFail notifies the listener, and cancel frees the slot and disposes the request.
 */
package com.iflytek.icola.lib_base.net.download;

import android.annotation.SuppressLint;

import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.interfaces.IDownloadProgressListener;
import com.iflytek.icola.lib_base.net.service.DownloadService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

import okhttp3.ResponseBody;

public class DownloadWorker implements IWorker, IDownloadProgressListener {

    DownloadInfo mDownloadInfo;

    IDownloadProgressListener mDownloadProgressListener;

    /**
     * Subscription of the running request, kept so cancel can stop it; null before run and after
     * cancel.
     */
    private Disposable disposable;

    public DownloadWorker(DownloadInfo downloadInfo, IDownloadProgressListener downloadProgressListener){
        this.mDownloadInfo = downloadInfo;
        this.mDownloadProgressListener = downloadProgressListener;
    }

    @Override
    public void run() {

         // The Range value bytes=N- asks for everything from byte offset N, so a readLength of
         // 1000 resumes at offset 1000.
         disposable = ServiceManager.getInstance().getService(DownloadService.class).download("bytes=" + mDownloadInfo.getReadLength() + "-", mDownloadInfo.getUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())
                 .map(new Function<ResponseBody, DownloadInfo>() {
                     @Override
                     public DownloadInfo apply(ResponseBody responseBody) throws Exception {
                         // Runs on the io thread. An IOException while writing deletes the partial
                         // file and reports failure, yet the info is still emitted downstream.
                         File file = null;
                         try {
                             file = new File(mDownloadInfo.getSavePath(), mDownloadInfo.getFileName());
                             writeCache(responseBody, file, mDownloadInfo);
                         } catch (IOException e) {
                             if (file != null && file.exists()) {
                                 file.delete();
                             }
                             //失败
                             onFail(mDownloadInfo);
                         }
                         return mDownloadInfo;
                     }
                 })
                 .observeOn(AndroidSchedulers.mainThread())//ui线程中进行回调
                 .subscribe(new Consumer<DownloadInfo>() {

                     // Nothing to do here because writeCache already calls onSuccess itself.
                     @Override
                     public void accept(DownloadInfo downloadInfo) throws Exception {

                     }
                 }, new Consumer<Throwable>() {

                     // Errors left after the retry policy end in onFail, including exceptions from
                     // map other than IOException.
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         onFail(mDownloadInfo);
                     }
                 });
    }

    /**
     * Frees the manager slot first, then disposes the request. A second call finds disposable null
     * and only calls finish again.
     */
    public void cancel(){
        DownloadManager.getDownloadManager().finish(this);
        if(disposable != null &&!disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    @SuppressLint("CheckResult")
    public void writeCache(ResponseBody responseBody,final File file, final DownloadInfo downloadInfo ) throws IOException {
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        long allLength = 0;
        // A contentLength of 0 counts as unknown, and readLength plus the response body length is used instead.
        if (downloadInfo.getContentLength() == 0) {
            allLength = downloadInfo.getReadLength() + responseBody.contentLength();
        } else {
            allLength = downloadInfo.getContentLength();
        }

        // Mode rwd writes content changes to storage synchronously.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        FileChannel channelOut = null;
        try {
            channelOut = randomAccessFile.getChannel();
            // Maps only the missing part. With readLength 1000 and allLength 5000 the region
            // starts at offset 1000 and is 4000 bytes long, so new bytes land after the resumed
            // part.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    downloadInfo.getReadLength(), allLength - downloadInfo.getReadLength());
            byte[] buffer = new byte[1024 * 4];
            int len;
            // The percentage is record * 100 / allLength, so 2500 of 5000 bytes gives 50. record
            // starts at the earlier readLength and adds the bytes of this response.
            long record = downloadInfo.getReadLength();
            while ((len = responseBody.byteStream().read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
                record += len;
                // 更新进度
                progress((int) (record * 100.0f / allLength));
            }
            // 下载完成回调
            onSuccess(mDownloadInfo);
        } finally {
            // Closing happens in finally, so the stream, channel and file are released on both
            // success and IOException.
            responseBody.byteStream().close();
            if (channelOut != null) {
                channelOut.close();
            }
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void progress(final int progress) {
        // The value 1 is only a trigger to hop onto the main thread before calling the listener,
        // which must be non-null here, unlike in onSuccess and onFail.
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer aInteger){
                        mDownloadProgressListener.progress(progress);
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onSuccess(DownloadInfo downloadInfo) {

        // Drops the last four characters of the file name, so report.pdf.tmp becomes report.pdf;
        // the name must have at least four characters.
        File sourceName = new File(mDownloadInfo.getSavePath(),mDownloadInfo.getFileName());
        File newName = new File(mDownloadInfo.getSavePath(),
                mDownloadInfo.getFileName().substring(0,mDownloadInfo.getFileName().length() - 4));

        sourceName.renameTo(newName);


        // The slot is freed before the listener hears of success, so waiting downloads can start
        // at once.
        DownloadManager.getDownloadManager().finish(this);

        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer aInteger){
                        if (mDownloadProgressListener != null) {
                            mDownloadProgressListener.onSuccess(mDownloadInfo);
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onFail(final DownloadInfo downloadInfo) {
        Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer aInteger){
                        if (mDownloadProgressListener != null) {
                            mDownloadProgressListener.onFail(downloadInfo);
                        }
                    }
                });
        // Failing also frees the manager slot and disposes the request through cancel.
        cancel();
    }

    @Override
    public String getId() {
        // The URL is the id, so DownloadManager refuses a second worker for a URL already queued
        // or running.
        return mDownloadInfo.getUrl();
    }
}
