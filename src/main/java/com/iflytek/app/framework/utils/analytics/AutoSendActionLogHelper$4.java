package com.iflytek.app.framework.utils.analytics;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

import java.util.List;

/**
 * Both outcomes are posted to sendThread, so the delete and the reset of sending run there rather
 * than on the response thread.
 */
class SendBatchCallback implements BaseResponseHandler.CommonHandler {
    final AutoSendActionLogHelper outer;
    final List list;

    SendBatchCallback(AutoSendActionLogHelper outer, List list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public void onSuccess(Object res) {
    	outer.sendThread.postTask(new DeleteBatchTask(this));
    }

    @Override
    public void onFailed(int errCode, String errMsg) {
    	outer.sendThread.postTask(new ResetSendingTask(this));
    }


}
