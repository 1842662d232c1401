/*
 * Router that registers component routers, optionally with one of the priority constants below,
 * and unregisters them.
 */
package com.iflytek.icola.lib_router.router.ui;

public interface IUIRouter extends IComponentRouter {
    int PRIORITY_HEIGHT = 1000;
    int PRIORITY_NORMAL = 0;
    int PRIORITY_LOW = -1000;

    void registerUI(IComponentRouter router);

    void registerUI(IComponentRouter router, int priority);

    void unregisterUI(IComponentRouter router);
}
