/*
 * Hooks the user module's router into the shared UI router. The constructor fetches both
 * singletons, onCreate registers the router and onStop unregisters it, so lookups through
 * UIRouterManager reach UserRouter only between those two calls.
 */
package com.iflytek.xrx.module_user_manager.applike;

import com.iflytek.icola.lib_router.iApplicationLike.IApplicationLike;
import com.iflytek.icola.lib_router.router.ui.UIRouterManager;
import com.iflytek.xrx.module_user_manager.router.UserRouter;

public class UserAppLike implements IApplicationLike {
    private UIRouterManager mUIRouterManager;
    private UserRouter mRouter;

    public UserAppLike() {
        mUIRouterManager = UIRouterManager.getInstance();
        mRouter = UserRouter.getInstance();
    }

    @Override
    public void onCreate() {
        mUIRouterManager.registerUI(mRouter);
    }

    @Override
    public void onStop() {
        mUIRouterManager.unregisterUI(mRouter);
    }
}
