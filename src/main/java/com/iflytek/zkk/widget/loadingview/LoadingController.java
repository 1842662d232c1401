package com.iflytek.zkk.widget.loadingview;

/**
 * Covers two separate indicators: a full-page loading or error overlay, and a local loading dialog
 * with its own cancelable flag.
 */
public interface LoadingController {

    /**
     * 设置是否显示界面加载提示
     *
     * @param show true:显示;false:不显示;
     */
    void setShowPageLoading(boolean show);

    /**
     * 显示页面级别loading
     */
    void showPageLoading();

    /**
     * 是否正在进行页面级别loading
     *
     * @return true:正在显示
     */
    boolean isPageLoading();

    /**
     * 停止页面load
     */
    void stopPageLoading();

    /**
     * 显示网络异常的提示
     */
    void showNetworkError();


    /**
     * 显示网络异常的提示,同时显示刷新
     */
    void showNetworkErrorWithRefresh();
    /**
     * 设置局部loading是否允许手动取消
     *
     * @param cancelable true:允许;false:不允许;
     */
    void setLocalLoadingCancelable(boolean cancelable);

    /**
     * 显示局部loading
     *
     * @param tip 提示
     */
    void showLocalLoading(String tip);

    /**
     * 是否正在进行局部loading
     *
     * @return true:正在显示
     */
    boolean isLocalLoading();

    /**
     * 停止局部loading
     */
    void stopLocalLoading();
}
