/*
 * Folds both CommonHandler callbacks into onResponse. A success with a null result also arrives as
 * null, so null alone does not mark failure, and the error code and info are dropped.
 */
package com.iflytek.report.api2;

import com.iflytek.app.framework.core.network.BaseResponseHandler;

/**
 * 以文本形式交付接口结果的回调：成功时为结果文本，失败时为 null
 */
public abstract class StringResponseHandler implements BaseResponseHandler.CommonHandler {

    public abstract void onResponse(String message);

    @Override
    public void onSuccess(Object result) {
        onResponse(result == null ? null : result.toString());
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        onResponse(null);
    }
}
