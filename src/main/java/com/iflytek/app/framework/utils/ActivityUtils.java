/*
 * Clears view fields of the input method manager, reached by reflection, that still point at views
 * of a given context, so the manager does not keep that context reachable. Each of the three named
 * fields is checked on its own. unbind, remove and clearActivity all just call release.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Descriptions: 页面销毁时释放输入法对其视图的引用，避免页面泄漏
 */
public class ActivityUtils {
    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void release(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // The identity comparison clears a field only when its view belongs to exactly
                // this context; views of other pages stay untouched.
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // field absent on this platform version
            }
        }
    }

    public static void unbind(Context context) {
        release(context);
    }

    public static void remove(Context context) {
        release(context);
    }

    public static void clearActivity(Context context) {
        release(context);
    }
}
