/*
 * Serves as the VodSite initialization callback created in ZkkPluginActivator; it keeps the
 * activator reference and ignores every result reported.
 */
package com.iflytek.zkk.plugin;

import com.gensee.taskret.OnTaskRet;

class TaskRetCallback implements OnTaskRet {
    final ZkkPluginActivator outer;

    TaskRetCallback(ZkkPluginActivator zkkPluginActivator) {
        outer = zkkPluginActivator;
    }

    @Override
    public void onTaskRet(boolean result, int code, String message) {

    }
}
