/*
 * Receives the per-day info refresh started before an async upload and resumes the pending upload
 * through the init listener, or reports failure.
 */
package com.iflytek.app.framework.aliyun;

import com.iflytek.app.framework.aliyun.helper.OSSInfoServer;
import com.iflytek.app.framework.aliyun.model.OSSInfo;

class OSSInfoRefreshListener implements OSSInfoServer.OSSServerListener {
    final OSSUtil ossUtil;
    final OSSUtil.OSSInitClientListener listener;

    OSSInfoRefreshListener(OSSUtil ossUtil, OSSUtil.OSSInitClientListener listener) {
        this.ossUtil = ossUtil;
        this.listener = listener;
    }

    @Override
    public void onResponse(OSSInfo ossInfo) {
        if (ossInfo != null) {
            // Only mOSSInfo and its timestamp change here; the existing client is not rebuilt, and
            // its token provider queries the server on its own.
            ossUtil.mOSSInfo = ossInfo;
            ossUtil.mUpdateOSSInfoTimeMs = System.currentTimeMillis();
            if (listener != null) {
                listener.onInitSuccess();
            }
        } else {
            if (listener != null) {
                listener.onInitFailure();
            }
        }
    }
}
