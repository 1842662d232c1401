package com.iflytek.app.framework.utils.update.model;

/**
 * Cause paired with a NetworkStatus in onStatusChanged. Entries below the error comment describe
 * failures.
 */
public enum NetworkStatusReason {
    /** 状态为NotChanged表示网络状态没有改变 */
    NotChange,
    //服务器同意
    OK,

    Timeout,
    IOError,

    /** 网络错误状态 */
    //URL格式错误
    URLError,
    //网络连接错误
    ConnectionError,
    //错误码错误
    NetError,
    //从元数据取到的range的值格式与本地下载文件的内容格式不匹配
    LocalFileRangeError,
    //服务器返回的range格式错误
    ServerRangeError,

    //用户主动取消操作
    UserExit,
    //账户异常。如账户被回收了或是账户在别处登录了
    AccountException
 }
