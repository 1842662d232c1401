package com.iflytek.idata.nativecrash;

// 传给native层的崩溃回调对象
public interface CrashCallback {
}
