/*
 * Lifecycle states of a network operation, reported through NetworkStatusCallback.
 */
package com.iflytek.app.framework.utils.update.model;

public enum NetworkStatus {
    NotChange,
    Create,
    //开始初始化
    Init,
    Cancel,
    Process,
    Success,
    Fail
}
