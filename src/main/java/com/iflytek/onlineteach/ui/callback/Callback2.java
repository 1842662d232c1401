/*
 * Callback with no arguments or result, run through execute.
 */
package com.iflytek.onlineteach.ui.callback;

/**
 * 定义回调接口
 */
public interface Callback2 {

    void execute();
}
