/*
 * Holds one gateway application's settings and runs API calls for it through ApiClient. Each
 * request is given the host and a port chosen by its scheme, encrypted with encryptKey when its
 * auth type is 1, and signed with the app credentials. Responses are decrypted for auth type 1,
 * and for single calls the body is parsed as JSON into the callback's type argument. executeBatch
 * starts several requests and collects their results by index, waiting on a semaphore in a
 * background thread. httpClient must be set before any call; until then send throws and the error
 * reaches onException.
 */
package com.iflytek.fsp.shield.android.sdk.http;

import com.alibaba.fastjson.JSON;
import com.iflytek.fsp.shield.android.sdk.util.CommonUtil;
import com.iflytek.fsp.shield.android.sdk.util.CryptoUtil;
import com.iflytek.fsp.shield.android.sdk.util.RequestUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class BaseApp {

  protected String    host;
  protected String    encryptKey;
  protected String    appKey;
  protected String    appSecret;
  protected String    appId;

  protected int      httpPort;
  protected int      httpsPort;

  protected ApiClient httpClient;

  /**
   * A null request is dropped with no callback at all. executeWithListener instead reports an
   * IllegalArgumentException in that case.
   */
  public <T> void execute(ApiRequest request, final ApiCallback<T> callback, Object tag) {

    if (request != null) {
      try {
        prepareRequest(request);
        httpClient.send(request, new ApiListener() {

          public void onDownloadProgress(DownloadProgress progress) {
            if (callback != null) {
              callback.onDownloadProgress(progress);
            }
          }

          public void onHttpDone() {
            if (callback != null) {
              callback.onHttpDone();
            }
          }

          public void onSuccess(ApiResponse response) {
            if (callback != null) {
              T data;
              try {
                // Decryption and conversion share one try block, so a bad key or an unparsable
                // body becomes onException instead of onSuccess. onHttpDone has already been
                // delivered by this point.
                response = decryptResponse(response, request.getAuthType());
                data = convertResponse(response);
              } catch (Exception e) {
                callback.onException(e);
                return;
              }
              callback.onSuccess(response, data);
            }
          }

          public void onFailed(ApiResponse response) {
            if (callback != null) {
              try {
                response = decryptResponse(response, request.getAuthType());
              } catch (Exception e) {
                callback.onException(e);
                return;
              }
              callback.onFailed(response);
            }
          }

          public void onException(Exception exception) {
            if (callback != null) {
              callback.onException(exception);
            }
          }

          @SuppressWarnings("unchecked")
          private T convertResponse(ApiResponse response) {
            byte[] body = response.getBody();
            // The target type is read from the first interface the callback class implements. The
            // callback must therefore implement ApiCallback directly with a concrete type
            // argument, as in new ApiCallback<User>(){...}. A raw or indirect implementation fails
            // the cast, and the error is reported through onException.
            Type type = ((ParameterizedType) callback.getClass().getGenericInterfaces()[0])
                    .getActualTypeArguments()[0];
            Charset charset = response.getCharset();
            if (charset == null) {
              // When the response carries no charset, the body is decoded as UTF-8.
              charset = Charset.forName("UTF-8");
            }
            String bodyText = new String(body, charset);
            // A body with a JSON content type is parsed directly. Any other body is first wrapped
            // as a JSON string literal, so a text body hello becomes "hello" and parses into a
            // String type argument.
            return response.getContentType() != null && response.getContentType().contains("json")
                    ? JSON.parseObject(bodyText, type) : JSON
                    .parseObject(JSON.toJSONString(bodyText), type);
          }
        }, tag);
      } catch (Exception exception) {
        if (callback != null) {
          callback.onException(exception);
        }
      }
    }
  }

  public void executeBatch(List<ApiRequest> requests, MultiApiCallback callback, Object tag) {
    if (requests != null && requests.size() != 0) {
      // Keys are request indexes. Values are ApiResponse objects for success or failure, or the
      // Exception that was raised.
      final Map map = new HashMap(requests.size());
      // Starts with zero permits. Each finished request releases one, and the waiting thread
      // acquires one per request.
      Semaphore semaphore = new Semaphore(0);

      for (int i = 0; i < requests.size(); ++i) {
        ApiRequest request = requests.get(i);
        executeIndexed(request, i, map, semaphore, tag);
      }

      if (callback != null) {
        (new Thread(new Runnable() {
          public void run() {
            int currentIndex ;
            for (currentIndex = 0; currentIndex < requests.size(); ++currentIndex) {
              semaphore.acquireUninterruptibly();
            }

            ArrayList results = new ArrayList();
            for (currentIndex = 0; currentIndex < requests.size(); ++currentIndex) {
              // Results come out in request order. An index with nothing stored gives null.
              Object result = map.get(Integer.valueOf(currentIndex));
              results.add(result);
            }

            callback.onAllDone(results);
          }
        })).start();
      }
    }
  }

  /**
   * Each terminal callback stores its result under the index and releases one permit; this is how
   * the batch waiter counts completions.
   */
  private void executeIndexed(ApiRequest request, final int index, final Map responseMap,
          final Semaphore semaphore, Object tag) {
    Integer key = Integer.valueOf(index);
    executeWithListener(request, new ApiListener() {
      public void onDownloadProgress(DownloadProgress progress) {
      }

      public void onHttpDone() {
      }

      public void onSuccess(ApiResponse response) {
        responseMap.put(key, response);
        semaphore.release();
      }

      public void onFailed(ApiResponse response) {
        responseMap.put(key, response);
        semaphore.release();
      }

      public void onException(Exception exception) {
        responseMap.put(key, exception);
        semaphore.release();
      }
    }, tag);
  }

  /**
   * Uses the same preparation and decryption as execute but does no type conversion, so listeners
   * receive raw ApiResponse objects.
   */
  private void executeWithListener(ApiRequest request, final ApiListener listener, Object tag) {
    if (request != null) {
      try {
        prepareRequest(request);
        httpClient.send(request, new ApiListener() {

          public void onDownloadProgress(DownloadProgress progress) {
            if (listener != null) {
              listener.onDownloadProgress(progress);
            }
          }

          public void onHttpDone() {
            if (listener != null) {
              listener.onHttpDone();
            }
          }

          public void onSuccess(ApiResponse response) {
            if (listener != null) {
              try {
                response = decryptResponse(response, request.getAuthType());
              } catch (Exception e) {
                listener.onException(e);
                return;
              }
              listener.onSuccess(response);
            }
          }

          public void onFailed(ApiResponse response) {
            if (listener != null) {
              try {
                response = decryptResponse(response, request.getAuthType());
              } catch (Exception e) {
                listener.onException(e);
                return;
              }
              listener.onFailed(response);
            }
          }

          public void onException(Exception exception) {
            if (listener != null) {
              listener.onException(exception);
            }
          }
        }, tag);
      } catch (Exception e) {
        if (listener != null) {
          listener.onException(e);
        }
      }
    } else if (listener != null) {
      listener.onException(new IllegalArgumentException("request is null"));
    }
  }

  private ApiRequest prepareRequest(ApiRequest request) {
    request.setHost(this.host);
    // The scheme match is exact and case-sensitive. Any other scheme leaves the request's port
    // unchanged.
    if("HTTP".equals(request.getScheme())){
      request.setPort(this.httpPort);
    }else if("HTTPS".equals(request.getScheme())){
      request.setPort(this.httpsPort);
    }
    // Encryption happens before signing, so signRequest receives the encrypted request.
    if (request.getAuthType() == 1) {
      request = RequestUtil.encryptRequest(request, encryptKey);
    }
    return RequestUtil.signRequest(request, appKey, appSecret, appId);
  }


  /**
   * Decrypts in place only when authType is 1, the S-Auth-RandomKey header is non-empty and the
   * body is non-empty. The key is derived from encryptKey and that header value. In every other
   * case the response is returned unchanged.
   */
  final ApiResponse decryptResponse(ApiResponse response, int authType) throws Exception {
    String secret;
    if (authType == 1) {
      secret = (String) response.getHeaders().get("S-Auth-RandomKey");
      if (CommonUtil.isNotEmpty(secret)) {
        if (CommonUtil.isNotEmpty(response.getBody())) {
          String finalKey = CryptoUtil.deriveKey(encryptKey, secret);
          byte[] rawBytes = CryptoUtil.decrypt(finalKey, response.getBody());
          response.setBody(rawBytes);
        }
      }
    }
    return response;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public String getAppKey() {
    return appKey;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public void setAppSecret(String appSecret) {
    this.appSecret = appSecret;
  }

  public String getAppId() {
    return appId;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public String getEncryptKey() {
    return encryptKey;
  }

  public void setEncryptKey(String encryptKey) {
    this.encryptKey = encryptKey;
  }

  public ApiClient getHttpClient() {
    return httpClient;
  }

  public void setHttpClient(ApiClient httpClient) {
    this.httpClient = httpClient;
  }

  public int getHttpsPort() {
    return httpsPort;
  }

  public void setHttpsPort(int httpsPort) {
    this.httpsPort = httpsPort;
  }

  public int getHttpPort() {
    return httpPort;
  }

  public void setHttpPort(int httpPort) {
    this.httpPort = httpPort;
  }
}
