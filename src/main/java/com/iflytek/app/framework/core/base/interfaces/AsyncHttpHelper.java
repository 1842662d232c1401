package com.iflytek.app.framework.core.base.interfaces;

import android.content.Context;

import com.iflytek.app.framework.project.asynchttp.AsyncHttpClient;
import com.iflytek.app.framework.project.asynchttp.AsyncHttpResponseHandler;
import com.iflytek.app.framework.project.asynchttp.RequestParams;

/**
 * 
 * Descriptions: AsyncHttpHelper
 */
public interface AsyncHttpHelper {
    /**
     * getWithContext, getWithCache and postWithContext each take their own Context per call, apart
     * from the one given here.
     */
    void init(Context context);

    /**
     * Gives callers the client itself, so they can send requests without going through this
     * interface.
     */
    AsyncHttpClient getClient();

    void cancelAll();

    /**
     * get获取数据item
     * 
     * @param key
     * @param handler
     */
    void getUrl(String key, AsyncHttpResponseHandler handler);

    /**
     * 访问http请求
     * 
     * @param url
     * @param params
     * @param responseHandler
     */
    void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    /**
     * context为参数的get方法
     * 
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     */
    void getWithContext(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    /**
     * context为参数的get方法
     * 
     * @param context
     * @param responseHandler
     * @param cacheable
     */
    void getWithCache(Context context, AsyncHttpResponseHandler responseHandler, boolean cacheable);

    /**
     * post获取的数据item
     * 
     * @param url
     * @param params
     * @param responseHandler
     */
    void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler);

    /**
     * 指定Content-Type的post请求
     * 
     * @param url
     * @param params
     * @param contentType
     * @param responseHandler
     */
    void postWithContentType(String url, RequestParams params, String contentType, AsyncHttpResponseHandler responseHandler);

    /**
     * 传入context为参数的post方法
     * 
     * @param context
     * @param url
     * @param params
     * @param responseHandler
     */
    void postWithContext(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler);
}
