/*
 * Keeps two toast objects that are built on first use and shared app-wide, and reuses them for
 * every message, so repeated calls update one toast instead of creating new ones. The plain Toast
 * inflates layout_toast and writes into its tv_content TextView. The CommonToast is built centered
 * and short, then given text plus either a type number or an image. Both are built from the
 * application context, so the static fields do not hold on to an activity.
 */
package com.iflytek.icola.lib_base.helpers;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.icola.lib_base.views.CommonToast;
import com.iflytek.newclass.app_teacher_core.R;

/***
 * 用于管理各页面的Toast
 *
 */
public class ToastHelper {

    /**
     * Created on first use and never cleared. Both showToast overloads share it.
     */
    private static Toast sToast;

    private static Toast getToast(Context context) {
        if (sToast == null) {
            // The application context is used because the toast lives in a static field that
            // outlasts any single screen.
            context = context.getApplicationContext();
            sToast = new Toast(context);
            sToast.setDuration(Toast.LENGTH_SHORT);
            sToast.setView(LayoutInflater.from(context).inflate(R.layout.layout_toast, null));
        }
        return sToast;
    }

    public static void showToast(Context context, String text) {
        // Null or empty text shows nothing. The resource-id overload has no such check.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Toast toast = getToast(context);
        TextView tvContent = toast.getView().findViewById(R.id.tv_content);
        tvContent.setText(text);
        toast.show();
    }

    public static void showToast(Context context, @StringRes int resId) {
        Toast toast = getToast(context);
        TextView tvContent = toast.getView().findViewById(R.id.tv_content);
        tvContent.setText(context.getResources().getText(resId));
        toast.show();
    }

    /**
     * Shared by every showCommonToast and showCustomToast call, and built on first use with center
     * gravity and short duration.
     */
    private static CommonToast sCommonToast;

    private static CommonToast getCommonToast(Context context) {
        if (sCommonToast == null) {
            context = context.getApplicationContext();
            sCommonToast = new CommonToast.Builder(context)
                    .setGravity(Gravity.CENTER, 0, 0)
                    .setDuration(Toast.LENGTH_SHORT)
                    .build();
        }
        return sCommonToast;
    }

    public static void showCommonToast(Context context, CharSequence text) {
        // The default size is 1, which is passed on to setType.
        showCommonToast(context, text, 1);
    }

    public static void showCommonToast(Context context, @StringRes int resId) {
        showCommonToast(context, context.getResources().getText(resId), 1);
    }

    public static void showCommonToast(Context context, CharSequence text, int size) {
        CommonToast toast = getCommonToast(context);
        toast.setText(text);
        toast.setType(size);
        toast.show();
    }

    public static void showCommonToast(Context context, @StringRes int resId, int size) {
        CommonToast toast = getCommonToast(context);
        toast.setText(context.getResources().getText(resId));
        toast.setType(size);
        toast.show();
    }

    public static void showCustomToast(Context context, CharSequence text, int drawableId) {

        // getCommonToast converts to the application context itself, so any context can be passed
        // here.
        CommonToast toast = getCommonToast(context.getApplicationContext());
        toast.setText(text);
        toast.setImage(drawableId);
        toast.show();
    }

}
