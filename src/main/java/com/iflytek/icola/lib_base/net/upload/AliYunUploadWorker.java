/*
 * Uploads the local file of one UploadEntity to Aliyun OSS and reports the result. run builds an
 * Observable that does the put, then moves the result to the Android main thread. A zero error
 * code fills in the entity's server info, resource id and URL and sets status 1. Any other code
 * sets status 4. On each path the listener, if set, hears first and an UploadCallbackEvent is then
 * posted on the EventBus. After completion or an error, UploadManager is told that the worker has
 * finished.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.app.framework.aliyun.OSSUtil;
import com.iflytek.app.framework.aliyun.model.OSSAppId;
import com.iflytek.app.framework.aliyun.model.OSSPathType;
import com.iflytek.app.framework.aliyun.model.OSSUploadResult;
import com.iflytek.app.framework.core.context.AppEngine2;
import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.upload.event.UploadCallbackEvent;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;

import org.greenrobot.eventbus.EventBus;

/**
 * 阿里云上传
 * 上传worker
 */

public class AliYunUploadWorker extends BaseUploadWorker {
    /**
     * Declared again here, so it hides BaseUploadWorker.mUploadEntity, and these constructors set
     * only this one.
     */
    UploadEntity mUploadEntity;

    /**
     * With no listener, the result reaches others only through the EventBus event and
     * UploadManager.
     */
    public AliYunUploadWorker(UploadEntity task) {
        mUploadEntity = task;
    }

    public AliYunUploadWorker(UploadEntity task, UploadWorkerListener listener) {
        mUploadEntity = task;
        uploadWorkerListener = listener;
    }

    @Override
    public void run() {
        MyLogUtil.d("UploadWorker 正在上传" + mUploadEntity.local_path);

        // No subscribeOn is applied, so the upload runs on whatever thread calls run, and only the
        // callbacks move to the main thread.
        Observable.create(new ObservableOnSubscribe<OSSUploadResult>() {
            @Override
            public void subscribe(ObservableEmitter<OSSUploadResult> emitter) throws Exception {
                OSSAppId appId = OSSAppId.ZX_MIDDLE_HOMEWORK_RELEASE;
                // A new OSS client is built for each upload from the application context, with the
                // release app id and the homework path type fixed.
                OSSUtil ossUtil = new OSSUtil(AppEngine2.getInstance().getApplication(), appId, OSSPathType.ZX_MIDDLE_HOMEWORK, "234");

                // The object name is the file name taken from the local path. The call returns the
                // result directly, and any exception thrown here goes to onError instead of
                // onNext.
                OSSUploadResult ossUploadResult = ossUtil.synchPutObjectFromLocalFile(appId, OSSPathType.ZX_MIDDLE_HOMEWORK, FileUtil.getFileNameByPath(mUploadEntity.local_path), mUploadEntity.local_path);

                emitter.onNext(ossUploadResult);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<OSSUploadResult>() {
                    @Override
                    public void onNext(OSSUploadResult result) {

                        // Error code 0 leads to status 1, and any other code leads to status 4.
                        // Both branches post the event, and onComplete still runs after either
                        // one.
                        if (result.getErrorCode() == 0) {
                            mUploadEntity.serverInfo = result.toString();
                            // The resource id is the MD5 of the absolute URL, so the same URL
                            // always gives the same id.
                            mUploadEntity.resourceId = MD5.getMD5Code(result.getAbsoluteUrl());
                            mUploadEntity.resourcePath = result.getAbsoluteUrl();
                            if (uploadWorkerListener != null) {
                                uploadWorkerListener.uploadSuccess(mUploadEntity);
                            }
                            MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传成功");
                            // The status is set after the listener runs, so uploadSuccess sees the
                            // entity's earlier status, and only the posted event carries 1.
                            mUploadEntity.upload_status = 1;
                            // 使用EventBus 把这个事件推到界面
                            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                        } else {
                            if (uploadWorkerListener != null) {
                                uploadWorkerListener.uploadFail(mUploadEntity);
                            }
                            MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传失败");
                            // As on success, uploadFail runs before status 4 is set.
                            mUploadEntity.upload_status = 4;
                            // 使用EventBus 把这个事件推到界面
                            EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onComplete does not follow an error, so this is the only finish call on
                        // this path, and here it comes before the listener and the event.
                        UploadManager.getUploadManager().finish(AliYunUploadWorker.this);
                        MyLogUtil.e("UploadWorker", mUploadEntity.local_path + " 上传失败");
                        if (uploadWorkerListener != null) {
                            uploadWorkerListener.uploadFail(mUploadEntity);
                        }
                        mUploadEntity.upload_status = 4;
                        // 使用EventBus 把这个事件推到界面
                        EventBus.getDefault().post(new UploadCallbackEvent(mUploadEntity));
                    }

                    @Override
                    public void onComplete() {
                        // This runs after onNext, so for either error code the manager learns of
                        // the finish only after the listener and the event.
                        UploadManager.getUploadManager().finish(AliYunUploadWorker.this);

                    }
                });


    }
}
