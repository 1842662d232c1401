/*
 * Sets images and backgrounds on views and runs alpha animations, doing nothing when the view is
 * null. setImageResource decodes the resource into an RGB_565 bitmap first and falls back to
 * ImageView.setImageResource when decoding yields null, as for XML drawables or on failure. The
 * other setters pass the resource id straight through.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Descriptions: 视图的图片、背景与动画
 */
public class ViewUtils {

    /**
     * 以位图方式（RGB_565）设置图片，解码不了的资源（如 xml）直接设置
     */
    public static void setImageResource(Context context, ImageView imageView, int resId) {
        if (imageView == null) {
            return;
        }
        // A null context falls back to the view's own context.
        Bitmap bitmap = decodeResource(context != null ? context : imageView.getContext(), resId);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // Reached when decodeResource returns null, so drawables that are not bitmaps still
            // display.
            imageView.setImageResource(resId);
        }
    }

    public static void setImageResource(ImageView imageView, int resId) {
        if (imageView != null) {
            setImageResource(imageView.getContext(), imageView, resId);
        }
    }

    public static void loadImage(Context context, ImageView imageView, int resId) {
        setImageResource(context, imageView, resId);
    }

    /**
     * Sets the drawable directly without the RGB_565 decode, so an alpha channel is kept.
     */
    public static void showPlaceholder(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    /**
     * ImageView 设置图片，其他视图设置背景
     */
    public static void setDrawableResource(View view, int resId) {
        // instanceof is false for null, so a null view falls through to the null check and nothing
        // happens.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackgroundRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Same as setBackgroundRes with the arguments swapped.
     */
    public static void setBackground(int resId, View view) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackgroundBitmap(Context context, View view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            // The context must not be null, because its resources give the drawable its density.
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    public static Drawable getDrawable(Context context, int resId) {
        // This overload resolves theme attributes with the context's theme.
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    public static void startAlphaAnimation(View view, long duration, float fromAlpha, float toAlpha) {
        if (view == null) {
            return;
        }
        // AlphaAnimation changes only how the view is drawn. Without fillAfter, the view returns
        // to its own alpha once the duration ends.
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    public static void fadeIn(View view, long duration, float fromAlpha, float toAlpha) {
        if (view == null) {
            return;
        }
        // Visibility is set first, so a view that was GONE or INVISIBLE can be seen while it
        // animates.
        view.setVisibility(View.VISIBLE);
        startAlphaAnimation(view, duration, fromAlpha, toAlpha);
    }

    private static Bitmap decodeResource(Context context, int resId) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 halves memory against ARGB_8888 and drops alpha. decodeResource returns null
            // for resources that are not bitmaps, which triggers the fallback in setImageResource.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }
}
