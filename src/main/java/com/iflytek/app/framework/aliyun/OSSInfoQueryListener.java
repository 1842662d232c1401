/*
 * Receives the constructor's asynchronous info query, stores the result with a fresh timestamp and
 * then builds the client.
 */
package com.iflytek.app.framework.aliyun;

import com.iflytek.app.framework.aliyun.helper.OSSInfoServer;
import com.iflytek.app.framework.aliyun.model.OSSInfo;

class OSSInfoQueryListener implements OSSInfoServer.OSSServerListener {
    final OSSUtil ossUtil;
    final OSSUtil.OSSInitClientListener listener;

    OSSInfoQueryListener(OSSUtil ossUtil, OSSUtil.OSSInitClientListener listener) {
        this.ossUtil = ossUtil;
        this.listener = listener;
    }

    @Override
    public void onResponse(OSSInfo ossInfo) {
        // A null response is stored as well; initOSSClient then reports onInitFailure to the
        // listener.
        ossUtil.mOSSInfo = ossInfo;
        ossUtil.mUpdateOSSInfoTimeMs = System.currentTimeMillis();
        // 初始化客户端。
        ossUtil.initOSSClient(listener);
    }
}
