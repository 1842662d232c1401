/*
 * Declares two lifecycle hooks, onCreate and onStop, for a component to implement.
 */
package com.iflytek.icola.lib_router.iApplicationLike;

/**
 * Desc: 组件中Application的替代类
 */
public interface IApplicationLike {
    void onCreate();

    void onStop();
}
