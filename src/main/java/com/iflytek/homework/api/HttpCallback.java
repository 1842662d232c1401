package com.iflytek.homework.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.iflytek.app.framework.core.network.BaseResponseHandler;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A request callback that hands over the reply's result parsed into T (Gson), or the failure as
 * an ErrorInfo. A result that does not parse into T counts as a failure.
 */
public abstract class HttpCallback<T extends Serializable> implements BaseResponseHandler.CommonHandler {

    private static final int PARSE_ERROR = -1;

    private final Type type;

    public HttpCallback() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(T data);

    public abstract void onError(ErrorInfo errorInfo);

    @Override
    public final void onSuccess(Object result) {
        T data;
        try {
            data = new Gson().fromJson(result == null ? null : result.toString(), type);
        } catch (JsonParseException e) {
            onError(new ErrorInfo(PARSE_ERROR, "数据解析失败"));
            return;
        }
        onSuccess(data);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        onError(new ErrorInfo(errorCode, errorMessage));
    }
}
