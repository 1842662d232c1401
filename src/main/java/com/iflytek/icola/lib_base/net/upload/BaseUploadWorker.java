/*
 * Base for upload tasks run as Runnables, holding the entity to upload and an optional listener
 * for success or failure.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

public abstract class BaseUploadWorker implements Runnable {
    public UploadEntity mUploadEntity;
    public UploadWorkerListener uploadWorkerListener;

    public interface UploadWorkerListener {
        void uploadSuccess(UploadEntity uploadEntity);

        void uploadFail(UploadEntity uploadEntity);
    }

}
