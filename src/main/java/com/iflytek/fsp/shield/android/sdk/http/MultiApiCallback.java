/*
 * Receives a batch's results once, in request order, from executeBatch.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import java.util.List;

public interface MultiApiCallback
{

  //当所有请求执行完毕后触发，实际是一个同步到异步的回调
  public void onAllDone(List apiResponses);
}
