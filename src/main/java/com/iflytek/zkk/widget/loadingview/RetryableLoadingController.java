/*
 * A loading controller that can also restart the refresh, as after an error.
 */
package com.iflytek.zkk.widget.loadingview;

public interface RetryableLoadingController extends LoadingController{

    /**
     * 重新触发刷新
     */
    void retryRefresh();
}
