/*
 * Wraps one UploadEntity reference, set by the constructor and kept as a public field.
 */
package com.iflytek.icola.lib_base.net.upload.event;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

public class ConvertProgressEvent {

    public UploadEntity mUploadEntity;

    public ConvertProgressEvent(UploadEntity uploadEntity) {
        mUploadEntity = uploadEntity;
    }

}
