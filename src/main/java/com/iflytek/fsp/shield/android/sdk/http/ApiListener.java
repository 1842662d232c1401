package com.iflytek.fsp.shield.android.sdk.http;

/**
 * Every method runs on the main looper thread. When onHttpDone is posted, it comes before the
 * outcome callback.
 */
public interface ApiListener
{

  /**
   * 用来描述上传/下载进度
   * @param progress 上传/下载进度dto
   */
  public abstract void onDownloadProgress(DownloadProgress progress);

  /**
   * http请求完成回调
   */
  public abstract void onHttpDone();

  /**
   * http请求成功，网关响应成功
   * @param response 响应数据
   */
  public abstract void onSuccess(ApiResponse response);

  /**
   * http请求成功，网关响应失败
   * @param response 响应dto
   */
  public abstract void onFailed(ApiResponse response);

  /**
   * http请求失败
   * @param exception
   */
  public abstract void onException(Exception exception);
}
