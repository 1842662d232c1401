/*
 * Passes one login result from a broadcast intent to a LoginListener: a non-empty response extra
 * goes to onSuccess, otherwise a non-empty error extra goes to onFailure, and the receiver then
 * unregisters itself.
 */
package com.iflytek.oauth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.oauth.LoginListener;

/**
 * 登录的广播接收者
 */
public class LoginReceiver extends BroadcastReceiver{

    private LoginListener callback;

    public LoginReceiver(LoginListener callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String resultData = intent.getStringExtra("response");
        String error = intent.getStringExtra("error");

        // 结果数据优先于错误信息
        if(callback != null) {
            // If the callback is null or both extras are empty, no callback runs, but the receiver
            // still unregisters.
            if(!TextUtils.isEmpty(resultData)) {
                callback.onSuccess(resultData);
            } else if(!TextUtils.isEmpty(error)) {
                callback.onFailure(error);
            }
        }

        // 注销广播接收者
        context.unregisterReceiver(this);
    }
}
