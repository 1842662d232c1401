/*
 * Turns BaseResponseHandler's callbacks into typed ones. onSuccess parses the result text into T
 * and then calls onData, onEmpty or onError; onFailed passes its arguments on to onError. Both
 * first check the owner and do nothing when an Activity is finishing or a Fragment is not added.
 * Owners of any other kind never count as gone.
 */
package com.iflytek.app.framework.core.network;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * A CommonHandler that parses the reply's result into T (Gson, by the subclass's type argument):
 * onData with it, onEmpty when there is none, onError on failure. Nothing is called once the owner
 * (an Activity or Fragment) is gone.
 */
public abstract class DataCallback<T> implements BaseResponseHandler.CommonHandler {
    private final Object owner;

    public DataCallback(Object owner) {
        this.owner = owner;
    }

    public abstract void onData(T data);

    public void onEmpty() {
    }

    public void onError(int errorCode, String errorMessage) {
    }

    @Override
    public void onSuccess(Object result) {
        if (isOwnerGone()) {
            return;
        }
        T data = null;
        String text = result == null ? null : result.toString();
        // A missing result, an empty text or the literal text "null" skips parsing and leads to
        // onEmpty.
        if (!TextUtils.isEmpty(text) && !"null".equals(text)) {
            try {
                Type type = getDataType();
                // A String target takes the text as it is, without Gson.
                if (type == String.class) {
                    data = (T) text;
                } else {
                    data = new Gson().fromJson(text, type);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(-1, e.getMessage());
                return;
            }
        }
        // An empty collection also counts as empty. A result of "[]" for a List type parses to an
        // empty list and calls onEmpty, not onData.
        if (data == null || data instanceof Collection && ((Collection) data).isEmpty()) {
            onEmpty();
        } else {
            onData(data);
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        if (!isOwnerGone()) {
            onError(errorCode, errorMessage);
        }
    }

    private Type getDataType() {
        Class<?> clazz = getClass();
        // Walks up to the class that extends DataCallback directly and reads its type argument.
        // For new DataCallback<List<Subject>>(owner){} that argument is List<Subject>; with no
        // type argument, Object.class is used.
        while (clazz != null && clazz.getSuperclass() != DataCallback.class) {
            clazz = clazz.getSuperclass();
        }
        Type superType = clazz == null ? null : clazz.getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    private boolean isOwnerGone() {
        if (owner instanceof Activity) {
            return ((Activity) owner).isFinishing();
        }
        if (owner instanceof Fragment) {
            return !((Fragment) owner).isAdded();
        }
        return false;
    }
}
