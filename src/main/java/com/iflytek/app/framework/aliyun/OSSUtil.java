/*
 * Uploads files and byte arrays to OSS, either asynchronously with results posted to the main
 * thread or synchronously with a returned OSSUploadResult. Construction caches a RequestConfig per
 * app id, fetches OSS info (bucket, endpoint, path, keys) from the app's server and builds an
 * OSSClient whose credentials come from FederationTokenProvider. Before each async upload, info
 * not stored on the current calendar day is re-fetched through OSSInfoRefreshListener, whose init
 * listener then starts the real put. SDK callbacks and local failures become Messages for
 * ResultHandler, which gives one result to mListener and clears it; mOSSInfo, mUpdateOSSInfoTimeMs
 * and mListener are shared with these helper classes.
 */
package com.iflytek.app.framework.aliyun;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.iflytek.app.framework.aliyun.config.RequestConfig;
import com.iflytek.app.framework.aliyun.helper.OSSInfoServer;
import com.iflytek.app.framework.aliyun.model.OSSAppId;
import com.iflytek.app.framework.aliyun.model.OSSError;
import com.iflytek.app.framework.aliyun.model.OSSInfo;
import com.iflytek.app.framework.aliyun.model.OSSPathType;
import com.iflytek.app.framework.aliyun.model.OSSUploadResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * 阿里云上传文件处理工具类，包含了同步、异步上传文件。
 * 
 */
public class OSSUtil {
    /**
     * OSS客户端初始化事件监听器。
     * 
     */
    interface OSSInitClientListener {
        /**
         * OSS客户端初始化成功。
         */
        void onInitSuccess();

        /**
         * OSS客户端初始化失败。
         */
        void onInitFailure();
    }

    /**
     * 阿里云OSS资源类，OSS资源统一由服务端提供。
     */
    OSSInfo mOSSInfo = null;

    /**
     * 初始化OSS客户端的应用APP。
     */
    private Application mApplication;

    /**
     * 应用APP参数，包含APPID和PathType。
     */
    RequestConfig mRequestConfig;

    /**
     * OSS回调事件监听器处理。
     */
    OSSHandler mListener;

    /**
     * OSS信息(AK等)更新时间，与当前时间不在同一天时，上传前需重新请求OSS信息。
     */
    long mUpdateOSSInfoTimeMs = 0;

    /**
     * 阿里云OSS客户端，负责沟通本地与服务端的沟通途径。
     */
    private OSS mOSSClient = null;

    /**
     * 阿里云OSS配置参数缓存Map。
     */
    private HashMap<String, RequestConfig> mRequestConfigMap = new HashMap<String, RequestConfig>();

    /**
     * 上传事件处理Handler。
     */
    protected Handler mUiHandler;

    /**
     * 上传成功事件。
     */
    private final int UP_SUCCESS = 1001;

    /**
     * 上传失败事件。
     */
    private final int UP_FAILURE = 1002;

    /**
     * 上传文件相对路径(服务端文件路径)。
     */
    private final String KEY_RELATIVE_URL = "relativeUrl";

    /**
     * 上传文件绝对路径(客户端下载路径)。
     */
    private final String KEY_ABSOLUTE_URL = "absoluteUrl";

    /**
     * 上传文件错误码(0成功、-2未初始化、-3服务端异常、-1001客户端异常、-1002已取消)。
     */
    private final String KEY_ERROR_CODE = "errorCode";

    /**
     * 上传文件错误信息。
     */
    private final String KEY_ERROR_INFO = "errorInfo";

    /**
     * OSS工具类构造方法。
     * 
     * @param applciation
     *            应用APP
     * @param appId
     *            应用APPID
     * @param pathType
     *            应用路径类型
     */
    public OSSUtil(Application applciation, OSSAppId appId, OSSPathType pathType) {
        // Results are built on the main looper, so OSSHandler.onResult runs on the UI thread
        // whichever thread posted the message.
        mUiHandler = new ResultHandler(this, Looper.getMainLooper());
        mApplication = applciation;
        // 初始化AppId、PathType信息。
        initUtil(applciation, appId, pathType);
        // 初始化OSS客户端。
        initOSS(null);
    }

    /**
     * OSS工具类构造方法。
     * 
     * @param applciation
     *            应用APP
     * @param appId
     *            应用APPID
     * @param pathType
     *            应用路径类型
     * @param listener
     *            OSS客户端初始化事件监听器
     */
    public OSSUtil(Application applciation, OSSAppId appId,
            OSSPathType pathType, OSSInitClientListener listener) {
        // Like the three-argument constructor, but the listener learns whether the client was
        // built once the async info query completes.
        mUiHandler = new ResultHandler(this, Looper.getMainLooper());
        mApplication = applciation;
        // 初始化AppId、PathType信息。
        initUtil(applciation, appId, pathType);
        // 初始化OSS客户端。
        initOSS(listener);
    }

    /**
     * OSS工具类构造方法，同步初始化OSS客户端。
     * 
     * @param applciation
     *            应用APP
     * @param appId
     *            应用APPID
     * @param pathType
     *            应用路径类型
     * @param endPoint
     *            为空时不进行初始化
     */
    public OSSUtil(Application applciation, OSSAppId appId,
            OSSPathType pathType, String endPoint) {
        // Unlike the other constructors, this one waits for the OSS info query on the calling
        // thread before returning.
        mUiHandler = new ResultHandler(this, Looper.getMainLooper());
        mApplication = applciation;
        // An empty or null endPoint skips setup entirely: no RequestConfig is cached, so every
        // later upload on this instance reports -2.
        if (!TextUtils.isEmpty(endPoint)) {
            // 初始化AppId、PathType信息。
            initUtil(applciation, appId, pathType);
            // 初始化OSS客户端。
            syncInitOSSClient(null);
        }
    }

    /**
     * 初始化AppId、PathType信息。
     * 
     * @param applciation
     *            应用APP
     * @param appId
     *            应用APPID
     * @param pathType
     *            应用路径类型
     */
    private void initUtil(Application applciation, OSSAppId appId,
            OSSPathType pathType) {
        // The cache belongs to this instance and is keyed only by the app id string, so a cached
        // config keeps the pathType it was first created with, and uploads must pass an appId with
        // the same id.
        RequestConfig requestConfig = mRequestConfigMap.get(appId.getAppId());

        if (requestConfig == null) {
            requestConfig = createRequestConfig(applciation, appId, pathType);
            mRequestConfigMap.put(appId.getAppId(), requestConfig);
            mRequestConfig = requestConfig;
        } else {
            mRequestConfig = requestConfig;
        }
    }

    /**
     * 创建请求参数对象实例。
     * 
     * @param applciation
     *            应用APP
     * @param appId
     *            应用APPID
     * @param pathType
     *            应用路径类型
     * @return 请求参数对象实例
     */
    private RequestConfig createRequestConfig(Application applciation,
            OSSAppId appId, OSSPathType pathType) {
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setType(pathType);
        requestConfig.setAppId(appId);
        requestConfig.setApplication(applciation);
        return requestConfig;
    }

    /**
     * 根据用户参数生产ObjectKey。
     * 
     * @param type
     *            文件后缀名
     * @return 规范化命名的ObjectKey
     */
    public String getFileName(String type) {
        // Builds a unique name from the RequestConfig file head, a random UUID and the extension;
        // for type "png" the name ends in the UUID followed by ".png", and a null type gives a
        // ".null" suffix.
        String uuid = RequestConfig.getFileHead() + UUID.randomUUID();
        return (uuid + "." + type);
    }

    /**
     * 开启或关闭OSS SDK调试模式。
     * 
     * @param debug
     *            是否开启调试模式
     */
    public static void setEnableDebug(boolean debug) {
        // Switches logging for the whole OSS SDK, not just this instance, and calls enable or
        // disable only when the state actually changes.
        if (debug) {
            if (!OSSLog.isEnableLog()) {
                OSSLog.enableLog();
            }
        } else {
            if (OSSLog.isEnableLog()) {
                OSSLog.disableLog();
            }
        }
    }

    /**
     * OSS资源信息请求，如果本地保存的OSS资源信息(AK等)为空时调用。
     * 
     * @param listener
     *            OSS客户端资源请求初始化完成回调处理
     */
    private void initOSS(OSSInitClientListener listener) {
        // Called only from the constructors, where mOSSInfo is still null, so the info is fetched
        // asynchronously and OSSInfoQueryListener continues with initOSSClient.
        if (mOSSInfo == null) {
            OSSInfoServer.asyncQueryOSSInfo(mRequestConfig,
                    new OSSInfoQueryListener(this, listener));
        } else {
            // 初始化客户端。
            initOSSClient(listener);
        }
    }

    /**
     * 同步请求OSS资源信息，如果本地保存的OSS资源信息(AK等)为空时调用。
     * 
     * @param listener
     *            OSS客户端资源请求初始化完成回调处理
     */
    private void syncInitOSSClient(OSSInitClientListener listener) {
        if (mOSSInfo == null) {
            // The timestamp is recorded even when the query returns null; initOSSClient then finds
            // no info and, with the null listener passed here, nothing is reported.
            mOSSInfo = OSSInfoServer.synchQueryOSSInfo(mRequestConfig);
            mUpdateOSSInfoTimeMs = System.currentTimeMillis();
            // 初始化客户端。
            initOSSClient(listener);
        } else {
            // 初始化客户端。
            initOSSClient(listener);
        }
    }

    /**
     * 初始化OSS客户端，使用STS临时凭证方式通信。
     * @param listener 请求服务端信息监听处理。
     */
    final void initOSSClient(OSSInitClientListener listener) {
        // Without OSS info any existing client is kept as it is, and only the listener, if given,
        // hears of the failure.
        if (mOSSInfo == null) {
            if (listener != null) {
                listener.onInitFailure();
            }
        } else {
            // The provider re-queries the server whenever the SDK needs credentials, so the client
            // does not depend on the keys in the current mOSSInfo snapshot.
            FederationTokenProvider federationTokenProvider = new FederationTokenProvider(this);
            // 设置客户端配置信息。
            final ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15s。
            conf.setSocketTimeout(15 * 1000); // socket超时15s。
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。
            // 构造OSS客户端。
            mOSSClient = new OSSClient(mApplication.getApplicationContext(),
                    mOSSInfo.getEndPoint(), federationTokenProvider, conf);

            if (listener != null) {
                // A constructor call never yields null in Java, so a listener reaches
                // onInitSuccess unless the OSSClient constructor throws.
                if (mOSSClient != null) {
                    listener.onInitSuccess();
                } else {
                    listener.onInitFailure();
                }
            }
        }
    }

    /**
     * 判断OSS客户端资源是否初始化完成。
     * 
     * @param appId
     *            应用APPID
     * @param pathType
     *            应用路径类型
     * @param listener
     *            OSS客户端初始化回调事件监听器
     * @return true 初始化成功；false 初始化失败，或者正在初始化，稍后监听处理事件。
     */
    private boolean isInitOSSClient(OSSAppId appId, OSSPathType pathType,
            OSSInitClientListener listener) {
        // Returns true only when a config exists for appId and the info was stored today. A
        // missing config posts -2 straight to the handler without calling listener; stale info
        // starts an async refresh and returns false, leaving the upload to the listener's
        // onInitSuccess.
        boolean isInit = false;
        RequestConfig requestConfig = mRequestConfigMap.get(appId.getAppId());

        if (requestConfig == null) {
            isInit = false;
            mUiHandler.sendMessage(getFailureMessage(-2, OSSError.get(-2)));
        } else {
            if (!isUpdateOSSInfoSameDay()) {
                OSSInfoServer.asyncQueryOSSInfo(requestConfig,
                        new OSSInfoRefreshListener(this, listener));
            } else {
                isInit = true;
            }
        }
        return isInit;
    }

    /**
     * 判断OSS客户端资源是否初始化完成。
     * 此方法只判断OSS初始化完成，不判断当天OSS资源是否刷新。
     * @param appId
     *            应用APPID
     * @param pathType
     *            应用路径类型
     * @return true 初始化成功；false 未初始化。
     */
    private boolean isInitOSSClient(OSSAppId appId, OSSPathType pathType) {
        // Checks only that a config is cached; missing info or client is caught later by isInit,
        // which yields -2.
        return mRequestConfigMap.get(appId.getAppId()) != null;
    }

    /**
     * 判断OSS资源是否仍为同一天，如果不是同一天，则需要更新OSS资源，防止因OSS资源更新，导致上传、下载文件失败的问题。
     * @return true 属于同一天; false 非同一天。
     */
    private boolean isUpdateOSSInfoSameDay() {
        // Compares calendar dates in the device's default time zone, not a 24-hour window: a stamp
        // at 23:59 and a check at 00:01 are two minutes apart yet count as different days. A stamp
        // of 0 formats as the epoch date, so before any info is stored the answer is false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dateOne = new Date();
        dateOne.setTime(mUpdateOSSInfoTimeMs);
        String timeOne = sdf.format(dateOne);
        Date dateTwo = new Date();
        dateTwo.setTime(System.currentTimeMillis());
        String timeTwo = sdf.format(dateTwo);
        return timeOne.equals(timeTwo);
    }

    /**
     * 生成上传路径ObjectKey，可以通过相对路径获取文件。
     * 
     * @param fileName
     *            文件名称
     * @return 返回全路径名称
     */
    final String getObjectKey(String fileName) {
        // Example: path "img" and fileName "a.jpg" give "img/a.jpg", while an empty path gives
        // "a.jpg". With no OSS info the key is null, which isInit rejects with -2.
        String objectKey = null;
        if (mOSSInfo != null) {
            String path = mOSSInfo.getPath();
            if (TextUtils.isEmpty(path)) {
                objectKey = fileName;
            } else {
                objectKey = path + "/" + fileName;
            }
        }
        return objectKey;
    }

    /**
     * 生成可供客户端下载的URL。
     * 
     * @param objectKey
     *            文件上传的ObjectKey。
     * @return 文件对应的URL路径。
     */
    final String getAbsoluteUrl(String objectKey) {
        String result = null;
        if (mOSSInfo != null && objectKey != null) {
            String absolutePathTmp = mOSSInfo.getEndPoint();
            String bucket = mOSSInfo.getBucket();
            if (TextUtils.isEmpty(absolutePathTmp)
                    || TextUtils.isEmpty(bucket)) {
                return null;
            }
            String prefix = "https://";
            // An http endpoint keeps http; every other endpoint is handled as https.
            if (absolutePathTmp.startsWith("http://")) {
                prefix = "http://";
            }
            // If the endpoint has no scheme, replaceFirst finds no match, the bucket is not
            // inserted and the result is just the endpoint, a slash and the key.
            result = absolutePathTmp.replaceFirst(prefix, prefix + bucket
                    + ".");
            result += "/" + objectKey;
        }
        return result;
    }

    /**
     * 初始化检测。
     * 
     * @param objectKey
     *            上传文件ObjectKey。
     * @return true 初始化成功；false 初始化失败。
     */
    private boolean isInit(String objectKey) {
        // True only when OSS info, the client and a non-empty key all exist; each execute method
        // uses this to choose between uploading and code -2.
        return !(mOSSInfo == null || mOSSClient == null || TextUtils
                .isEmpty(objectKey));
    }

    /**
     * 异步上传ByteArray数组文件到OSS服务器。
     * 
     * @param appId
     *            应用Id。
     * @param pathType
     *            应用的路径类型。
     * @param objectKey
     *            上传文件存放的相对路径。
     * @param fileByte
     *            上传文件的byte数组。
     * @param listener
     *            异步回调结果处理监听器。
     */
    public void asyncPutObjectFromByteArray(OSSAppId appId,
            OSSPathType pathType, String objectKey, byte[] fileByte,
            OSSHandler listener) {
        // Set before the check so the -2 message posted for a missing config reaches this
        // listener; it replaces any listener still waiting from an earlier async call.
        mListener = listener;
        // 判断初始化是否完成。
        if (isInitOSSClient(appId, pathType, new ByteArrayUploadInitListener(this,
                objectKey, fileByte, listener))) {
            // Runs only when the info is current; otherwise ByteArrayUploadInitListener, holding
            // the raw objectKey, starts the upload after the refresh and applies getObjectKey
            // then, using the new path.
            executeAsyncPutObjectFromByteArray(getObjectKey(objectKey), fileByte,
                    listener);
        }
    }

    /**
     * 异步上传本地文件到OSS服务器。
     * 
     * @param appId
     *            应用Id。
     * @param pathType
     *            应用的路径类型。
     * @param objectKey
     *            上传文件ObjectKey。
     * @param path
     *            需要上传的文件地址。
     * @param listener
     *            异步回调处理监听器。
     */
    public void asyncPutObjectFromLocalFile(OSSAppId appId,
            OSSPathType pathType, String objectKey, String path,
            OSSHandler listener) {
        // Same rules as the byte-array variant: the listener is set first and replaces any earlier
        // waiting one.
        mListener = listener;
        if (isInitOSSClient(appId, pathType, new LocalFileUploadInitListener(this,
                objectKey, path, listener))) {
            executeAsyncPutObjectFromLocalFile(getObjectKey(objectKey), path, listener);
        }
    }

    /**
     * 同步上传ByteArray数组文件到OSS服务器。
     * 
     * @param appId
     *            应用Id。
     * @param pathType
     *            应用的路径类型。
     * @param objectKey
     *            上传文件存放的相对路径。
     * @param fileByte
     *            上传文件的byte数组。
     * @return 同步上传文件到OSS服务器的结果。
     */
    public OSSUploadResult synchPutObjectFromByteArray(OSSAppId appId,
            OSSPathType pathType, String objectKey, byte[] fileByte) {
        OSSUploadResult result = new OSSUploadResult();

        // Sync uploads skip the daily refresh and rely on the stored info and the token provider;
        // they only need a cached config for appId.
        if (isInitOSSClient(appId, pathType)) {
            // The result object created above is replaced here and serves only the -2 branch.
            result = executePutObjectFromByteArray(getObjectKey(objectKey), fileByte);
        } else {
            result.setErrorCode(-2);
            result.setErrorInfo(OSSError.get(-2));
        }

        return result;
    }

    /**
     * 同步上传本地文件到OSS服务器。
     * 
     * @param appId
     *            应用Id。
     * @param pathType
     *            应用的路径类型。
     * @param objectKey
     *            上传文件存放的相对路径。
     * @param path
     *            需要上传的文件地址。
     * @return 同步上传文件到OSS服务器的结果。
     */
    public OSSUploadResult synchPutObjectFromLocalFile(OSSAppId appId,
            OSSPathType pathType, String objectKey, String path) {
        OSSUploadResult result = new OSSUploadResult();

        if (isInitOSSClient(appId, pathType)) {
            result = executePutObjectFromLocalFile(getObjectKey(objectKey), path);
        } else {
            result.setErrorCode(-2);
            result.setErrorInfo(OSSError.get(-2));
        }
        return result;
    }

    /**
     * 异步上传ByteArray数组文件到OSS服务器处理线程。
     * 
     * @param objectKey
     *            上传文件ObjectKey。
     * @param fileByte
     *            上传文件的byte数据。
     * @param listener
     *            异步回调处理监听器。
     */
    final void executeAsyncPutObjectFromByteArray(String objectKey, byte[] fileByte,
            OSSHandler listener) {
        // Reassigned here as well because the init listeners call this method directly after a
        // refresh.
        mListener = listener;
        if (isInit(objectKey)) {
            PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, fileByte);
            // The callback keeps the prefixed key so the success message reports the same relative
            // URL and derives the absolute one from it.
            mOSSClient.asyncPutObject(put, new ByteArrayUploadCallback(this, objectKey));
        } else {
            // Reached when no client, no info or an empty key is present, including right after a
            // successful refresh.
            mUiHandler.sendMessage(getFailureMessage(-2, OSSError.get(-2)));
        }
    }

    /**
     * 异步上传本地文件到OSS服务器处理线程。
     * @param objectKey 上传文件ObjectKey。
     * @param path 需要上传的文件地址。
     * @param listener 异步回调处理监听器。
     */
    final void executeAsyncPutObjectFromLocalFile(String objectKey, String path,
            OSSHandler listener) {
        mListener = listener;
        if (isInit(objectKey)) {
            // 进行上传。
            PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, path);
            mOSSClient.asyncPutObject(put, new LocalFileUploadCallback(this, objectKey));
        } else {
            mUiHandler.sendMessage(getFailureMessage(-2, OSSError.get(-2)));
        }
    }

    /**
     * 异步上传文件，失败通知监听器处理。
     * @param listener 异步回调监听器。
     * @param clientException 上传文件时，本地发生的异常，含网络连接等原因。
     * @param serverException 上传文件时，服务端发生的异常。
     */
    final void asyncUpFileFailure(OSSHandler listener,
            ClientException clientException, ServiceException serverException) {
        // Starts at -1001 so a call with neither exception set still reports a client-side error.
        // A client exception wins over a server one: canceled gives -1002, any other client error
        // -1001, and a service error alone -3.
        int code = -1001;

        // With no listener nothing is posted; ResultHandler reads the same mListener field and
        // would drop the message anyway.
        if (listener != null) {
            if (clientException != null) {
                if (clientException.isCanceledException()) {
                    code = -1002;
                } else {
                    code = -1001;
                }
            } else if (serverException != null) {
                code = -3;
            }
            mUiHandler.sendMessage(getFailureMessage(code, OSSError.get(code)));

        }
    }

    /**
     * 执行同步上传byte数据。
     * @param objectKey 上传文件ObjectKey。
     * @param fileByte 上传文件byte[]数据。
     * @return 同步上传文件结果。
     */
    private OSSUploadResult executePutObjectFromByteArray(String objectKey,
            byte[] fileByte) {
        // The code starts at -2 and stays there when isInit fails or putObject returns without an
        // exception but with a status other than 200; only a 200 response sets 0.
        int code = -2;
        // 判断OSS配置信息是否完成，OSS服务是否初始化成功。
        if (isInit(objectKey)) {
            PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, fileByte);
            // 文件上传。
            PutObjectResult result = null;
            // ClientException and ServiceException become error codes here instead of propagating
            // to the caller.
            try {
                result = mOSSClient.putObject(put);
            } catch (ClientException e) {
                if (e.isCanceledException()) {
                    code = -1002;
                } else {
                    code = -1001;
                }
            } catch (ServiceException e) {
                code = -3;
            }
            if (result!=null && result.getStatusCode() == 200) {
                code = 0;
            }
        }
        // The relative and absolute URLs are filled in even on failure, so callers must check the
        // error code before using them.
        OSSUploadResult ossUploadResult = new OSSUploadResult();
        ossUploadResult.setErrorCode(code);
        ossUploadResult.setErrorInfo(OSSError.get(code));
        ossUploadResult.setRelativeUrl(objectKey);
        ossUploadResult.setAbsoluteUrl(getAbsoluteUrl(objectKey));
        return ossUploadResult;
    }

    /**
     * 执行同步上传本地文件。
     * @param objectKey 上传文件ObjectKey。
     * @param path 需要上传的文件地址。
     * @return 同步上传文件结果。
     */
    private OSSUploadResult executePutObjectFromLocalFile(String objectKey, String path) {
        // Same code rules as the byte-array version: -2, -1001, -1002 or -3 on failure, and 0 only
        // for a 200 status.
        int code = -2;
        if (isInit(objectKey)) {
            // 构造上传请求。
            PutObjectRequest put = new PutObjectRequest(mOSSInfo.getBucket(), objectKey, path);
            // 文件上传。
            PutObjectResult result = null;
            try {
                result = mOSSClient.putObject(put);
            } catch (ClientException e) {
                if (e.isCanceledException()) {
                    code = -1002;
                } else {
                    code = -1001;
                }
            } catch (ServiceException e) {
                code = -3;
            }
            if (result!=null && result.getStatusCode() == 200) {
                code = 0;
            }
        }
        OSSUploadResult ossUploadResult = new OSSUploadResult();
        ossUploadResult.setErrorCode(code);
        ossUploadResult.setErrorInfo(OSSError.get(code));
        ossUploadResult.setRelativeUrl(objectKey);
        ossUploadResult.setAbsoluteUrl(getAbsoluteUrl(objectKey));
        return ossUploadResult;
    }

    /**
     * 上传失败时， 异步事件响应。
     * @param errorCode 上传文件错误码。
     * @param errorInfo 上传文件错误信息。
     * @return 异步消息。
     */
    final Message getFailureMessage(int errorCode, String errorInfo) {
        // Message.obtain reuses a pooled message; UP_FAILURE and the two keys must match the
        // literal values ResultHandler switches on and reads.
        Message msg = Message.obtain();
        msg.what = UP_FAILURE;
        Bundle data = new Bundle();
        data.putInt(KEY_ERROR_CODE, errorCode);
        data.putString(KEY_ERROR_INFO, errorInfo);
        msg.setData(data);
        return msg;
    }

    /**
     * 上传成功时， 异步事件响应。
     * @param relativeUrl 文件ObjectKey。
     * @param absoluteUrl 客户端下载路径。
     * @return 异步消息。
     */
    final Message getSuccessMessage(String relativeUrl, String absoluteUrl) {
        // Only the two URLs go in the bundle; no error code is set, so ResultHandler leaves that
        // field at the OSSUploadResult default.
        Message msg = Message.obtain();
        msg.what = UP_SUCCESS;
        Bundle data = new Bundle();
        data.putString(KEY_RELATIVE_URL, relativeUrl);
        data.putString(KEY_ABSOLUTE_URL, absoluteUrl);
        msg.setData(data);
        return msg;
    }

    /**
     * 异步上传结果处理监听器。
     * 
     */
    public interface OSSHandler {
        /**
         * 异步上传请求完成回调处理。
         * @param result 上传文件结果。
         */
        public void onResult(OSSUploadResult result);
    }
    
}
