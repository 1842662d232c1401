/*
 * Loads a dialog's data either from a local ACache entry or from a GET or POST request, hands the
 * raw string to the subclass's parseResult, and reports the outcome through notifyLoadSuccess or
 * notifyLoadFail. Callers set the request with setRequest, may call setMethod and configureCache,
 * then call loadData. A cached string that parses skips the network entirely, and a network
 * response that parses is written back under the same key.
 */
package com.iflytek.ztf.ui.review.widget;

import android.text.TextUtils;

import com.iflytek.app.framework.core.base.interfaces.ActivityHost;
import com.iflytek.app.framework.core.network.BaseResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;
import com.iflytek.app.framework.utils.ACache;
import com.iflytek.ztf.module.AppModule;
import com.iflytek.ztf.network.ReviewNetworkManager;

/**
 * 基于缓存的DIALOG数据帮助类
 */

public abstract class CachedDataHelper<DT extends CustomDialog.DataTypeCustomization> extends BaseCustomDialogDataHelper<DT> implements
        BaseResponseHandler.CommonHandler {

    //缓存相关信息
    private boolean cacheEnabled;
    private String cacheKey;
    /**
     * Default lifetime of a cache entry, one hour, also used whenever caching is off or a
     * non-positive time is given.
     */
    private int cacheSeconds = 60 * 60;

    //请求相关信息
    private String url;
    private RequestParams params;
    /**
     * Kept in lower case; loadData sends a POST only when this is "post" and a GET otherwise.
     */
    private String method = "get";

    public CachedDataHelper(DT dataType) {
        super(dataType);
    }

    /**
     * 配置是否启用缓存
     * 如果设置为启用缓存，则要设置缓存KEY,缓存时间
     */
    public void configureCache(boolean cacheEnabled, String cacheKey, int cacheSeconds) {
        this.cacheEnabled = cacheEnabled;
        // When caching is on, a time of zero or less falls back to one hour, so
        // configureCache(true, key, 0) stores entries for 3600 seconds; turning caching off clears
        // the key so loadData and onSuccess skip the cache.
        if (cacheEnabled) {
            this.cacheKey = cacheKey;
            this.cacheSeconds = cacheSeconds > 0 ? cacheSeconds : 60 * 60;
        } else {
            this.cacheKey = null;
            this.cacheSeconds = 60 * 60;
        }
    }

    /**
     * Fills the data type from a raw response or cached string and returns whether that worked; a
     * false return or a thrown exception is treated as a failure by the callers below.
     */
    protected abstract boolean parseResult(DT dataType, String result);

    public void setRequest(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Only "get" or "post" in any case is accepted and lower-cased, so "POST" becomes "post";
     * null, empty or other values leave the current method unchanged.
     */
    public void setMethod(String method) {
        if (!TextUtils.isEmpty(method)
                && (method.equalsIgnoreCase("get") || method.equalsIgnoreCase("post"))) {
            this.method = method.toLowerCase();
        }
    }

    @Override
    public void loadData() {
        // The cache is consulted only when it is enabled and a non-empty key was given.
        if (cacheEnabled && !TextUtils.isEmpty(cacheKey)) {
            ACache aCache = ACache.get(AppModule.getInstance().getApplication());
            String cacheResult = aCache.getAsString(cacheKey);
            if (!TextUtils.isEmpty(cacheResult)) {
                // A cached string that fails to parse is not fatal: control falls through and the
                // data is requested from the network instead.
                if (tryParseCache(cacheResult)) {
                    return;
                }
            }
        }

        // This helper itself is the response handler, so the result arrives in onSuccess or
        // onFailed.
        ReviewNetworkManager networkManager = AppModule.getInstance().getPaperModule();
        if ("post".equalsIgnoreCase(method)) {
            networkManager.postRequest(url, params, this);
        } else {
            networkManager.getRequest(url, params, this);
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            // A null response counts as a failure and ends as notifyLoadFail through onFailed.
            if (result == null) {
                onFailed(-1, "empty result");
                return;
            }

            // The raw response text is parsed; only on success is the same text stored in the
            // cache below.
            boolean success = parseResult(getDataType(), result.toString());
            if (!success) {
                onFailed(-1, "execute net result fail");
            } else {
                notifyLoadSuccess();

                //写入缓存
                if (cacheEnabled && !TextUtils.isEmpty(cacheKey)) {
                    // The cache write needs the current activity's context; with no activity or
                    // context the entry is simply not stored, but success has already been
                    // reported.
                    ActivityHost host = AppModule.getInstance().getFrameworkModule().getCurrentActivity();
                    if (host == null || host.getContext() == null) {
                        return;
                    }

                    ACache aCache = ACache.get(host.getContext());
                    aCache.put(cacheKey, result.toString(), cacheSeconds);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or caching is reported as a failure.
            onFailed(-1, "result parse error");
        }
    }

    @Override
    public void onFailed(int code, String err) {
        notifyLoadFail();
    }

    /**
     * 尝试解析缓存
     */
    private boolean tryParseCache(String cache) {
        // Exceptions from parseResult are swallowed here so a corrupt cached entry makes loadData
        // fall back to the network.
        try {
            boolean success = parseResult(getDataType(), cache);
            if (success) {
                notifyLoadSuccess();
            }
            return success;
        } catch (Exception e) {

        }
        return false;
    }
}
