/*
 * Takes the result of an update check for UpdateChecker. A non-empty response is cached per user
 * and passed to checker.handleResponse with the version code given at construction. Empty
 * responses and request failures go to the checker's listener. A success is acted on only when a
 * listener exists and manual mode is off, while failures reach the listener in either mode.
 */
package com.iflytek.app.framework.utils.appupdate;

import android.text.TextUtils;

import com.iflytek.app.framework.cache.CacheManager;
import com.iflytek.app.framework.cache.CacheType;
import com.iflytek.app.framework.cache.FrameType;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.model.GlobalVariables;
import com.iflytek.app.framework.utils.CacheTypeHelper;

class UpdateResponseHandler implements BaseResponseHandler.CommonHandler {
    final UpdateChecker checker;
    final int versionCode;

    UpdateResponseHandler(UpdateChecker checker, int versionCode) {
        this.checker = checker;
        this.versionCode = versionCode;
    }

    @Override
    public void onSuccess(Object rst) {
        // In manual mode, or with no listener, a successful response is neither cached nor handled
        // here.
        if (checker.listener != null && checker.manualMode == false) {
            if (rst != null && TextUtils.isEmpty(rst.toString()) == false) {
                CacheType type = CacheTypeHelper.getCacheType(FrameType.DEFAULT, "Update");
                String userId = GlobalVariables.getUserId();
                // With no user id the result is saved under "common", so all such checks share one
                // cache entry.
                String key = TextUtils.isEmpty(userId) ? "common" : userId;
                CacheManager.getInstance().saveWithKey(key, rst.toString(), type);

                checker.handleResponse(versionCode, rst.toString());
            } else {
                // An empty result is reported with the fixed message "err".
                checker.listener.onFailed("err");
            }
        }
    }

    @Override
    public void onFailed(int errorType, String errMsg) {
        if (checker.listener != null) {
            // The error text from the request is passed on unchanged; errorType is not used.
            checker.listener.onFailed(errMsg);
        }
    }

}
