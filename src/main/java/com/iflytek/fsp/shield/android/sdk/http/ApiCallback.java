package com.iflytek.fsp.shield.android.sdk.http;

/**
 * Called on the main thread. For data conversion, T must be a concrete type argument on the
 * implementing class.
 */
public interface ApiCallback<T>
{

  /**
   * 文件上传/下载进度回调
   * @param progress 进度dto
   */
  public void onDownloadProgress(DownloadProgress progress);

  /**
   * http请求完成回调
   */
  public void onHttpDone();

  /**
   * http请求成功，网关响应成功
   * @param response 响应数据
   * @param data 用户函数泛型对象
   */
  public void onSuccess(ApiResponse response, T data);

  /**
   * http请求成功，网关响应失败
   * @param response 响应dto
   */
  public void onFailed(ApiResponse response);

  /**
   * http请求失败
   * @param exception
   */
  public void onException(Exception exception);

}
