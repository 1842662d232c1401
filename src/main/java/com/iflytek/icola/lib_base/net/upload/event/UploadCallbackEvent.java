/*
 * Wraps one UploadEntity in a public field, the same shape as ConvertProgressEvent and told apart
 * only by type.
 */
package com.iflytek.icola.lib_base.net.upload.event;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

public class UploadCallbackEvent {

    public UploadEntity mUploadEntity;

    public UploadCallbackEvent(UploadEntity uploadEntity) {
        this.mUploadEntity = uploadEntity;
    }

}
