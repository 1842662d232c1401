/*
 * Holds a local-file upload until OSSUtil's daily info refresh finishes, then starts it; a failed
 * refresh posts error -2 to the handler.
 */
package com.iflytek.app.framework.aliyun;

import com.iflytek.app.framework.aliyun.model.OSSError;

class LocalFileUploadInitListener implements OSSUtil.OSSInitClientListener {
    final OSSUtil ossUtil;
    final String fileName;
    final String filePath;
    final OSSUtil.OSSHandler handler;

    LocalFileUploadInitListener(OSSUtil ossUtil, String fileName, String filePath, OSSUtil.OSSHandler handler) {
        this.ossUtil = ossUtil;
        this.fileName = fileName;
        this.filePath = filePath;
        this.handler = handler;
    }

    @Override
    public void onInitSuccess() {
        // The object key is built only now, after the refresh, so it uses the path from the newly
        // stored OSSInfo.
        ossUtil.executeAsyncPutObjectFromLocalFile(ossUtil.getObjectKey(fileName), filePath, handler);
    }

    @Override
    public void onInitFailure() {
        ossUtil.mUiHandler.sendMessage(ossUtil.getFailureMessage(-2, OSSError.get(-2)));
    }
}
