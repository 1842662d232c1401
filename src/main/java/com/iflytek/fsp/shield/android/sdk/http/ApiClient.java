/*
 * Sends ApiRequest objects through a shared OkHttp client and passes every outcome to an
 * ApiListener on the Android main thread. send builds the HTTP request with RequestUtil and
 * enqueues it. When the call finishes, the body is read into memory and progress is reported along
 * the way; then onHttpDone is posted, followed by onSuccess, onFailed or onException. Every
 * callback goes through one main-looper Handler, so callbacks run in the order they were posted.
 * cancelByTag finds calls by the tag given to send.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.iflytek.fsp.shield.android.sdk.util.CommonUtil;
import com.iflytek.fsp.shield.android.sdk.util.RequestUtil;
import com.iflytek.fsp.shield.android.sdk.util.ResponseUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {

  private static final String TAG = ApiClient.class.getName();

  /**
   * Bound to the main looper, so listener callbacks run on the UI thread no matter which OkHttp
   * worker thread produced them.
   */
  private Handler          handler    = new Handler(Looper.getMainLooper());
  private OkHttpClient     httpClient = null;

  private static final long READ_TIMEOUT_MS = 60000L;

  private static final long CONNECT_TIMEOUT_MS = 60000L;

  private static final long WRITE_TIMEOUT_MS = 60000L;

  public ApiClient() {
    // All three timeouts are 60 seconds. A client installed later with setHttpClient keeps its own
    // settings instead.
    httpClient = new OkHttpClient.Builder().connectTimeout(CONNECT_TIMEOUT_MS,
            TimeUnit.MILLISECONDS).readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS).build();
  }


  public void send(final ApiRequest request, final ApiListener callback, Object tag) {
    // The tag is attached to the OkHttp request so that cancelByTag can later find this call by
    // equality.
    final Request httpRequest = RequestUtil.buildRequest(request, tag);
    httpClient.newCall(httpRequest).enqueue(new Callback() {

      public void onFailure(Call call, IOException e) {
        // onHttpDone is posted before the exception, so listeners see the done signal first.
        dispatchHttpDone(request, callback);

        if (e != null) {
          dispatchException(request, callback, e);
        } else {
          if (!call.isCanceled()) {
            log("can not cancel request!");
          }
        }
      }

      public void onResponse(Call call, Response response) throws IOException
      {
        // The char literal sets the length of the read buffer to 1024 bytes.
        byte[] buf = new byte['Ѐ'];
        InputStream in = null;
        ByteArrayOutputStream bs = null;
        long totalBytes = 0L;
        long transedBytes = 0L;
        boolean useChunked = false;
        String transferEncoding = response.header("Transfer-Encoding");
        // With chunked transfer the total length is unknown, so progress reporting is turned off
        // for this response.
        if (CommonUtil.isNotEmpty(transferEncoding)) {
          useChunked = transferEncoding.equals("chunked");
        }
        // progress is only reported when the total length is known
        if (!useChunked) {
          // contentLength can be -1 when no length header is present; the buffer capacity below
          // clamps that to zero.
          totalBytes = response.body().contentLength();
          transedBytes = 0L;
        }
        try {
          // A non-2xx status skips reading the stream here and goes to onFailed, not onSuccess.
          if (!response.isSuccessful()) {
            dispatchHttpDone(request, callback);
            ApiResponse apiResponse = ResponseUtil.toApiResponse(response);
            dispatchFailed(request, callback, apiResponse);
            return;
          }
          in = response.body().byteStream();
          bs = new ByteArrayOutputStream((int) Math.max(0L, totalBytes));
          // transedBytes grows in the loop update, after the body runs, so the body adds len to
          // report the running total. A 2500-byte body read as 1024, 1024 and 452 reports 1024,
          // 2048 and 2500.
          for (int len = 0; (len = in.read(buf)) != -1; transedBytes += len) {
            bs.write(buf, 0, len);
            if (!useChunked) {
              dispatchDownloadProgress(transedBytes + len, totalBytes, callback);
            }
          }

          bs.flush();
          // If the stream ended early, say at 2000 of 2500 bytes, a final 2500/2500 progress is
          // posted so listeners still see completion. The short body is still passed on as a
          // success.
          if ((!useChunked) && (transedBytes < totalBytes)) {
            log("excepted: " + totalBytes + " but only received: " + transedBytes);
            dispatchDownloadProgress(totalBytes, totalBytes, callback);
          }
          dispatchHttpDone(request, callback);

          ApiResponse apiResponse = ResponseUtil.toApiResponse(response, bs.toByteArray());
          dispatchSuccess(request, callback, apiResponse);
        } catch (Exception e) {
          dispatchException(request, callback, e);
        } finally {
          response.body().close();
          CommonUtil.closeQuietly(in);
          CommonUtil.closeQuietly(bs);
        }
      }
    });
  }

  /**
   * Cancels each queued and running call whose request tag equals tag, so tag must not be null.
   * Only the dispatcher of the current client is searched.
   */
  public void cancelByTag(Object tag) {
    List<Call> queuedCalls = httpClient.dispatcher().queuedCalls();

    for (Call call : queuedCalls) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
        log("cancel queued call tag =" + tag);
      }
    }

    List<Call> runningCalls = httpClient.dispatcher().runningCalls();
    for (Call call : runningCalls) {
      if (tag.equals(call.request().tag())) {
        call.cancel();
        log("cancel running call tag =" + tag);
      }
    }
  }

  /**
   * The null check on the listener runs inside the posted Runnable, so a null listener simply
   * drops the event.
   */
  private void dispatchDownloadProgress(final long transedBytes, final long totalBytes,
          final ApiListener callback) {
    final DownloadProgress progress = new DownloadProgress(transedBytes, totalBytes);
    handler.post(new Runnable() {
      public void run() {
        if (callback != null) {
          log("do downloadProgress");
          callback.onDownloadProgress(progress);
        }
      }
    });
  }

  final void dispatchHttpDone(final ApiRequest request, final ApiListener callback) {
    handler.post(new Runnable() {
      public void run() {
        if (callback != null) {
          log("do onHttpDone");
          callback.onHttpDone();
        }
      }
    });
  }

  private void dispatchSuccess(final ApiRequest request, final ApiListener callback,
          final ApiResponse response) {
    handler.post(new Runnable() {
      public void run() {
        if (callback != null) {
          log("do onSuccess");
          callback.onSuccess(response);
        }
      }
    });
  }

  final void dispatchFailed(final ApiRequest request, final ApiListener callback,
          final ApiResponse response) {
    handler.post(new Runnable() {
      public void run() {
        if (callback != null) {
          log("do onFailed");
          callback.onFailed(response);
        }
      }
    });
  }

  private void dispatchException(final ApiRequest request, final ApiListener callback,
          final Exception e) {
    handler.post(new Runnable() {
      public void run() {
        if (callback != null) {
          log("do onException");
          callback.onException(e);
        }
      }
    });
  }

  private void log(String info) {
    Log.d(TAG, info);
  }

  public OkHttpClient getHttpClient() {
    return httpClient;
  }

  public void setHttpClient(OkHttpClient httpClient) {
    this.httpClient = httpClient;
  }
}
