/*
 * Chooses which upload worker class to build for an UploadEntity, based on an upload type fetched
 * from the server and cached in the static sUploadType. getUploadWorker fetches the type on a
 * helper thread and blocks the caller until that thread signals. asyncGetUploadWorker fetches it
 * without blocking and delivers the worker through GetWorkerCallback. Both end in
 * buildUploadWorker, which fills the shared mUploadWorker field and returns it.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;
import com.iflytek.icola.lib_base.net.NetWorks;
import com.iflytek.icola.lib_base.net.ServiceManager;
import com.iflytek.icola.lib_base.net.service.UploadService;
import com.iflytek.icola.lib_base.net.vo.UploadTypeRequest;
import com.iflytek.icola.lib_base.net.vo.UploadTypeResponse;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.xrx.module_user_manager.common.UserManager;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

public class UploadWorkerFactory {

    /**
     * -1 means the type has not been fetched. volatile makes a value written from the request
     * thread visible to callers on other threads. A failed fetch leaves the value at -1, so the
     * next call fetches it again.
     */
    static volatile int sUploadType = -1;
    private static UploadWorkerFactory sInstance;
    BaseUploadWorker mUploadWorker;

    private UploadWorkerFactory() {

    }

    /**
     * Double-checked creation of the single instance under the class lock.
     */
    public static UploadWorkerFactory getInstance() {
        if (sInstance == null) {
            synchronized (UploadWorkerFactory.class) {
                if (sInstance == null) {
                    sInstance = new UploadWorkerFactory();
                }
            }
        }

        return sInstance;
    }

    public BaseUploadWorker getUploadWorker(UploadEntity uploadEntity) {
        if (sUploadType == -1) {
            Thread workerThread = new Thread(new WorkerThread());
            try {
                synchronized (UploadWorkerFactory.class) {
                    // The thread is started while this caller holds the class monitor. Its run
                    // also locks the class, so it cannot reach notifyAll until wait below releases
                    // the monitor, and the signal cannot be missed.
                    workerThread.start();
                    // Woken by notifyAll from either onNext or onError, so a failed request still
                    // returns here; an UploadWorker is then built with the type still at -1.
                    UploadWorkerFactory.class.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The worker is built into the shared mUploadWorker field and read back under the instance lock.
        return buildUploadWorker(uploadEntity);
    }

    public void asyncGetUploadWorker(UploadEntity uploadEntity, GetWorkerCallback callback) {
        if (sUploadType == -1) {
            UploadTypeRequest uploadTypeRequest = new UploadTypeRequest(UserManager.INSTANCE.getToken());
            NetWorks.getInstance().commonSendRequest(
                    ServiceManager.getInstance().getService(UploadService.class).getUploadType(uploadTypeRequest.getParams()))
                    .subscribe(new DefaultObserver<Result<UploadTypeResponse>>() {
                        @Override
                        public void onNext(Result<UploadTypeResponse> value) {
                            // Caches the type for later calls, then builds the worker with it.
                            sUploadType = value.response().body().result.mType;
                            callback.result(buildUploadWorker(uploadEntity));
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the caller gets null rather than a default worker, and
                            // sUploadType stays -1.
                            callback.result(null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            callback.result(buildUploadWorker(uploadEntity));
        }
    }

    /**
     * Maps the type to a worker: 1 gives AliYunUploadWorker, while -1, 2 and every other value
     * give UploadWorker. Call it through buildUploadWorker so the write to mUploadWorker and its
     * read happen under one lock.
     */
    final void generateUploadWorker(UploadEntity uploadEntity) {
        if (sUploadType == -1) {
            mUploadWorker = new UploadWorker(uploadEntity);
        } else if (sUploadType == 1) {
            mUploadWorker = new AliYunUploadWorker(uploadEntity);
        } else if (sUploadType == 2) {
            mUploadWorker = new UploadWorker(uploadEntity);
        } else {
            mUploadWorker = new UploadWorker(uploadEntity);
        }
    }

    private synchronized BaseUploadWorker buildUploadWorker(UploadEntity uploadEntity) {
        generateUploadWorker(uploadEntity);
        return mUploadWorker;
    }

    /**
     * Receives the built worker, or null when the type request fails.
     */
    public interface GetWorkerCallback {
        void result(BaseUploadWorker uploadWorker);
    }

    /**
     * Runs the blocking type request for getUploadWorker while holding the class monitor, and
     * wakes the waiting caller on success and on error alike.
     */
    class WorkerThread implements Runnable {

        @Override
        public void run() {
            synchronized (UploadWorkerFactory.class) {
                UploadTypeRequest uploadTypeRequest = new UploadTypeRequest(UserManager.INSTANCE.getToken());
                NetWorks.getInstance().syncSendRequest(
                        ServiceManager.getInstance().getService(UploadService.class).getUploadType(uploadTypeRequest.getParams()))
                        .subscribe(new DefaultObserver<Result<UploadTypeResponse>>() {
                            @Override
                            public void onNext(Result<UploadTypeResponse> value) {
                                sUploadType = value.response().body().result.mType;
                                UploadWorkerFactory.class.notifyAll();
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLogUtil.e("上传配置接口调用报错");
                                UploadWorkerFactory.class.notifyAll();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }
}
