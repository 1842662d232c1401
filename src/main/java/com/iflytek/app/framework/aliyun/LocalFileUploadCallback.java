/*
 * Receives the OSS SDK's completion of a local-file put and turns it into a message on OSSUtil's
 * main-looper handler, where ResultHandler builds the result for the listener.
 */
package com.iflytek.app.framework.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

class LocalFileUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final OSSUtil ossUtil;
    final String objectKey;
    LocalFileUploadCallback(OSSUtil ossUtil, String objectKey) {
        this.ossUtil = ossUtil;
        this.objectKey = objectKey;
    }

    // 上传成功。
    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Reports the key captured at construction as the relative URL and derives the download
        // URL from it; that URL is null without endpoint or bucket.
        ossUtil.mUiHandler.sendMessage(ossUtil.getSuccessMessage(objectKey, ossUtil.getAbsoluteUrl(objectKey)));
    }

    // 上传失败。
    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException,
            ServiceException serviceException) {
        ossUtil.asyncUpFileFailure(ossUtil.mListener, clientException, serviceException);
    }
}
