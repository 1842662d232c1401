/*
 * Uploads one local file to the file server and, when the entity asks for it, starts a server-side
 * conversion and polls its status until it is done. run builds one RxJava chain: the upload, then
 * either a conversion request or parsing of the upload reply, then a poll loop or a pass-through,
 * stopped by a takeUntil check. Results are written back into the shared UploadEntity and
 * announced through EventBus and the optional listener. UploadManager.finish receives the worker
 * on success and on error. Raw server replies that lack an id are appended to a size-capped log
 * file.
 */
package com.iflytek.icola.lib_base.net.upload;

import android.util.Log;

import com.google.gson.Gson;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.UploadObserver;
import com.iflytek.icola.lib_base.net.cy_storage.IflytekFileServerUploadManager;
import com.iflytek.icola.lib_base.net.upload.event.ConvertProgressEvent;
import com.iflytek.icola.lib_base.net.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_base.net.upload.vo.ConvertInfo;
import com.iflytek.icola.lib_base.net.upload.vo.GetConvertInfo;
import com.iflytek.icola.lib_utils.AppConfigHelper;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.adapter.rxjava2.Result;

public class UploadWorker extends BaseUploadWorker {

    /**
     * Builds a worker that reports only through EventBus and UploadManager; no listener is
     * assigned here.
     */
    public UploadWorker(UploadEntity uploadEntity) {
        mUploadEntity = uploadEntity;
    }

    public UploadWorker(UploadEntity uploadEntity, UploadWorkerListener uploadWorkerListener) {
        mUploadEntity = uploadEntity;
        this.uploadWorkerListener = uploadWorkerListener;
    }

    @Override
    public void run() {
        Log.d("UploadWorker", "正在上传：" + mUploadEntity.local_path);
        IflytekFileServerUploadManager.getIflytekFileServerUploadManager().uploadCommon(mUploadEntity.local_path)
                .flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
                    @Override
                    public ObservableSource<? extends Result<String>> apply(Result<String> stringResult) throws Exception {
                        if (mUploadEntity.needConvert) {
                            // On the conversion path the upload reply is not parsed, and the
                            // conversion is requested with the resourceId already on the entity,
                            // so that field must be set before run is called.
                            return IflytekFileServerUploadManager.getIflytekFileServerUploadManager().convert(mUploadEntity.resourceId, mUploadEntity.local_path);
                        } else {
                            mUploadEntity.serverInfo = stringResult.response().body();
                            // The reply body is read as FileServerInfo JSON; the raw text is kept
                            // in serverInfo first so it can also be logged.
                            UploadWorker.FileServerInfo fileServerInfo = new Gson().fromJson(mUploadEntity.serverInfo, UploadWorker.FileServerInfo.class);

                            // An empty contextId means the server returned no id; the raw reply is
                            // logged, but the entity is still updated with whatever the reply
                            // held.
                            if (StringUtils.isEmpty(fileServerInfo.contextId)) {
                                writeFileServerLog(mUploadEntity.serverInfo);
                            }

                            // On the plain path resourceId and resourcePath come from the server
                            // reply and replace any earlier values.
                            mUploadEntity.resourceId = fileServerInfo.contextId;
                            mUploadEntity.resourcePath = fileServerInfo.url;
                            return Observable.just(stringResult);
                        }
                    }
                })
                .flatMap(new Function<Result<String>, ObservableSource<? extends Result<String>>>() {
                    @Override
                    public ObservableSource<? extends Result<String>> apply(final Result<String> stringResult) throws Exception {
                        if (mUploadEntity.needConvert) {
                            String responseStr = stringResult.response().body();
                            // The conversion reply is stored raw in convert_info, and each poll
                            // reply later overwrites it.
                            final ConvertInfo convertInfo = new Gson().fromJson(responseStr, ConvertInfo.class);

                            if (StringUtils.isEmpty(convertInfo.contextId)) {
                                writeFileServerLog(responseStr);
                            }
                            mUploadEntity.convert_info = responseStr;
                            // The first poll runs 1 second after subscription and the rest follow
                            // every 3 seconds (at 1 s, 4 s, 7 s, and so on). Each tick asks only
                            // for the status of the first conversion in the reply. The interval
                            // never ends by itself, so takeUntil below is what stops it.
                            return Observable.interval(1, 3, TimeUnit.SECONDS).flatMap(new Function<Long, ObservableSource<? extends Result<String>>>() {
                                @Override
                                public ObservableSource<? extends Result<String>> apply(Long aLong) throws Exception {
                                    return IflytekFileServerUploadManager.getIflytekFileServerUploadManager().getConvert(convertInfo.converts.get(0).convId);
                                }
                            });
                        } else {
                            return Observable.just(stringResult);
                        }
                    }
                })
                .takeUntil(new Predicate<Result<String>>() {
                    @Override
                    public boolean test(Result<String> stringResult) throws Exception {
                        // Runs for every item; when it returns true, takeUntil passes that item
                        // downstream and then completes the chain, which also cancels the
                        // interval.
                        boolean finish;
                        if (mUploadEntity.needConvert) {
                            String responseStr = stringResult.response().body();
                            GetConvertInfo convertInfo = new Gson().fromJson(responseStr, GetConvertInfo.class);
                            mUploadEntity.convert_info = responseStr;
                            MyLogUtil.d("UploadWorker：转换进度" + responseStr);
                            if (StringUtils.isEmpty(convertInfo.convId)) {
                                writeFileServerLog(responseStr);
                            }
                            // A progress event goes out on every poll, including the last one, so
                            // subscribers see partial progress.
                            EventBus.getDefault().post(new ConvertProgressEvent(mUploadEntity));
                            // Only exactly 100 ends polling; for example, replies with progress
                            // 40, 80 and 100 post three progress events and one success.
                            finish = convertInfo.progress == 100;
                            if (finish) {
                                MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 转换成功");
                                // Conversion success is reported here rather than in onNext;
                                // upload_status 1 marks success, and the conversion status is
                                // stored as text.
                                mUploadEntity.convertStatus = convertInfo.status + "";
                                mUploadEntity.upload_status = 1;
                                EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                                if (uploadWorkerListener != null) {
                                    uploadWorkerListener.uploadSuccess(mUploadEntity);
                                }
                                UploadManager.getUploadManager().finish(UploadWorker.this);
                            }
                        } else {
                            // The plain path emits a single item, so the chain ends after it and
                            // onNext reports success.
                            finish = true;
                        }
                        return finish;
                    }
                })
                .subscribe(new UploadObserver<String>() {
                    @Override
                    public void onNext(Result<String> value) {
                        super.onNext(value);
                        // Converted uploads already posted success in takeUntil. Repeating it here
                        // would post twice and call finish twice. Converted uploads also call
                        // uploadSuccess on the listener there.
                        if (!mUploadEntity.needConvert) {
                            MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传成功");
                            mUploadEntity.upload_status = 1;
                            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                            if (uploadWorkerListener != null) {
                                uploadWorkerListener.uploadSuccess(mUploadEntity);
                            }
                            UploadManager.getUploadManager().finish(UploadWorker.this);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyLogUtil.e("UploadWorker", mUploadEntity.local_path.replace("+", "%2B") + " 上传失败");
                        // Any failure in the upload, the conversion request, JSON parsing or
                        // polling ends here; upload_status 4 marks failure, and
                        // UploadManager.finish is called on this path too.
                        mUploadEntity.upload_status = 4;
                        EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                        if (uploadWorkerListener != null) {
                            uploadWorkerListener.uploadFail(mUploadEntity);
                        }
                        UploadManager.getUploadManager().finish(UploadWorker.this);
                    }
                });
    }

    /**
     * Appends a raw server reply followed by a "============" separator to fileServer.txt under
     * the app storage root. It does nothing when StringUtils.isEmpty reports the reply empty. An
     * IOException is only printed, so logging never breaks the upload chain.
     */
    final void writeFileServerLog(String responseStr) {
        if (!StringUtils.isEmpty(responseStr)) {
            try {
                File file = new File(AppConfigHelper.getInstance().getAPP_STORAGE_ROOT() + "fileServer.txt");

                if (!file.exists()) {
                    file.createNewFile();
                } else if (file.length() >= 10 * 1024 * 1024) {
                    //大于10M了，删除重新创建
                    file.delete();
                    // The threshold 10 * 1024 * 1024 is 10485760 bytes; at or above it the log
                    // starts over from an empty file instead of growing.
                    file.createNewFile();
                }

                FileOutputStream outputStream = new FileOutputStream(file, true);
                // getBytes uses the platform default charset.
                outputStream.write(responseStr.getBytes());
                outputStream.write("============".getBytes());
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gson target for the plain upload reply. run reads only contextId and url, and any field
     * missing from the JSON keeps its Java default.
     */
    public class FileServerInfo {
        public boolean encrypted;
        public int status;
        public String md5;
        public String filename;
        public String contextId;
        public String url;
        public int length;
    }
}
