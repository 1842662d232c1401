/*
 * Callback told whether an UploadEntity upload succeeded or failed, and given the entity in both
 * cases.
 */
package com.iflytek.icola.lib_base.net.upload;

import com.iflytek.icola.lib_base.db.entity.UploadEntity;

public interface UploadCallback {

    void onSuccess(UploadEntity uploadEntity);

    void onFail(UploadEntity uploadEntity);
}
