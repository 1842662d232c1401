/*
 * Holds a byte-array upload until OSSUtil's daily info refresh finishes, then starts it; a failed
 * refresh posts error -2 to the handler.
 */
package com.iflytek.app.framework.aliyun;

import com.iflytek.app.framework.aliyun.model.OSSError;

class ByteArrayUploadInitListener implements OSSUtil.OSSInitClientListener {

    final OSSUtil ossUtil;
    final String fileName;
    final byte[] fileByte;
    final OSSUtil.OSSHandler handler;
    ByteArrayUploadInitListener(OSSUtil ossUtil, String fileName, byte[] fileByte, OSSUtil.OSSHandler handler) {
        this.ossUtil = ossUtil;
        this.fileName = fileName;
        this.fileByte = fileByte;
        this.handler = handler;
    }

    @Override
    public void onInitSuccess() {
        // The object key is built only now, after the refresh, so it uses the path from the newly
        // stored OSSInfo.
        ossUtil.executeAsyncPutObjectFromByteArray(ossUtil.getObjectKey(fileName), fileByte, handler);
    }

    @Override
    public void onInitFailure() {
        ossUtil.mUiHandler.sendMessage(ossUtil.getFailureMessage(-2, OSSError.get(-2)));
    }

}
