/*
 * Runs on the main looper and turns OSSUtil's upload messages into OSSUploadResult objects for the
 * current listener.
 */
package com.iflytek.app.framework.aliyun;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.app.framework.aliyun.model.OSSUploadResult;

class ResultHandler extends Handler {

    final OSSUtil ossUtil;
    ResultHandler(OSSUtil ossUtil, Looper looper) {
        super(looper);
        this.ossUtil = ossUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive with no listener set are dropped; after one delivery the listener
        // is cleared, so each async call gets at most one result.
        if (ossUtil.mListener != null) {
            Bundle data = msg.getData();
            OSSUploadResult result = new OSSUploadResult();

            switch (msg.what) {
                // The values 1001 and 1002 and the bundle keys mirror OSSUtil's UP_SUCCESS,
                // UP_FAILURE and key constants; both sides must change together.
                case 1001:
                    result.setRelativeUrl(data.getString("relativeUrl"));
                    result.setAbsoluteUrl(data.getString("absoluteUrl"));
                    break;
                case 1002:
                    result.setErrorCode(data.getInt("errorCode"));
                    result.setErrorInfo(data.getString("errorInfo"));
                    break;
                default:
                    break;
            }
            ossUtil.mListener.onResult(result);
            ossUtil.mListener = null;
        }
        super.handleMessage(msg);
    }
}
