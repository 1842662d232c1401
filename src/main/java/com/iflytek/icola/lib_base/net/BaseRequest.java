/*
 * Turns the fields of a request subclass into a string-to-string map by reflection, for use as
 * request parameters.
 */
package com.iflytek.icola.lib_base.net;

import android.text.TextUtils;

import com.iflytek.icola.lib_base.net.annotation.Key;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

public class BaseRequest {

    protected  HashMap<String, String> params = new HashMap<>();

    public HashMap<String, String> getParams() {
        // getDeclaredFields returns only the runtime class's own fields, not inherited ones, and
        // in no guaranteed order.
        for (Field field : getClass().getDeclaredFields()) {
            // Comparing for equality with Modifier.PRIVATE keeps only fields whose sole modifier
            // is private, so private static or private final fields are skipped.
            if (field.getModifiers() == Modifier.PRIVATE) {
                try {
                    String key = field.getName();
                    // A non-empty Key value replaces the field name as the map key. For example, a
                    // field named page annotated with a Key value of p is stored under p.
                    if (field.isAnnotationPresent(Key.class)) {
                        String s = field.getAnnotation(Key.class).value();
                        if (!TextUtils.isEmpty(s)) {
                            key = s;
                        }
                    }
                    field.setAccessible(true);
                    // Null values become an empty string. The map persists between calls, so a
                    // later call overwrites keys with the current values and keeps entries put
                    // there by subclasses.
                    params.put(key, field.get(this) != null ? String.valueOf(field.get(this)): "");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }
}
