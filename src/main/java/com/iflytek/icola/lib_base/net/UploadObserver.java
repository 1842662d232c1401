/*
 * Writes results and completion at debug level and failures at error level under the tag
 * UploadObserver; onError keeps only the localized message, so the stack trace is lost.
 */
package com.iflytek.icola.lib_base.net;

import android.util.Log;

import io.reactivex.observers.DefaultObserver;

import retrofit2.adapter.rxjava2.Result;

/**
 * 文件上传结果观察者，仅打印日志
 */
public class UploadObserver<T> extends DefaultObserver<Result<T>> {
    public static final String TAG = "UploadObserver";

    @Override
    public void onNext(Result<T> value) {
        Log.d(TAG, "onNext: " + value.toString());
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(TAG, "onError: " + throwable.getLocalizedMessage());
    }

    @Override
    public void onComplete() {
        Log.d(TAG, "onComplete: " + "请求完成");
    }
}
