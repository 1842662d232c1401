/*
 * A base popup that shows a content view, dims the host activity window while open and restores it
 * on dismiss. Each constructor sets the content view, size, focus and a translucent background.
 * Each also installs a touch interceptor that dismisses on a press below the content, and routes
 * every dismissal to closePopupWindow, which resets the window alpha to full. Subclasses supply
 * setBackground, which every show method calls once the popup is shown, and can dim the window
 * through initPopuptWindow or setBack. The context must be a BaseActivity, because every
 * constructor casts it and later calls use its window.
 */
package com.iflytek.icola.lib_base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.icola.lib_base.ui.activity.BaseActivity;

public abstract class CustomPopupWindow extends PopupWindow {
    /**
     * Holds the runtime subclass's simple name, not this base class's.
     */
    protected final String TAG = getClass().getSimpleName();
    protected View mRootView;

    protected BaseActivity context;

    public CustomPopupWindow(Context context, @LayoutRes int layoutResID) {
        super(context);
        // Any context that is not a BaseActivity makes this cast throw ClassCastException.
        this.context = (BaseActivity)context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(layoutResID, null);
        // 设置视图
        this.setContentView(mRootView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x08000000));
        // Only this constructor calls setBackground during construction. It runs before the
        // subclass's field initializers and constructor body, so it cannot rely on subclass
        // fields.
        setBackground();

        this.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                boolean dismissFlag = false;
                // A press whose y lies below the content view's bottom edge dismisses the popup
                // and is consumed. Every other event returns false and is handled normally.
                int height = mRootView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > height) {
                        dismiss();
                        dismissFlag = true;
                    }
                }
                return dismissFlag;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                closePopupWindow();
            }
        });
    }

    /**
     * Same setup with an explicit width and height and a darker background. setBackground first
     * runs when the popup is shown.
     */
    public CustomPopupWindow(Context context, @LayoutRes int layoutResID,int width,int height) {
        super(context);
        this.context = (BaseActivity)context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(layoutResID, null);
        // 设置视图
        this.setContentView(mRootView);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(height);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x10000000));


        this.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                boolean dismissFlag = false;
                int height = mRootView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > height) {
                        dismiss();
                        dismissFlag = true;
                    }
                }
                return dismissFlag;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                closePopupWindow();
            }
        });
    }

    /**
     * Uses a ready-made view and the caller's background color instead of inflating a layout.
     */
    public CustomPopupWindow(Context context, View view, int width,int height,@ColorInt int color) {
        super(context);
        this.context = (BaseActivity)context;
        this.mRootView = view;
        // 设置视图
        this.setContentView(this.mRootView);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(height);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(color));

        this.setTouchInterceptor(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                boolean dismissFlag = false;
                int height = mRootView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > height) {
                        dismiss();
                        dismissFlag = true;
                    }
                }
                return dismissFlag;
            }
        });
        this.setOnDismissListener(new OnDismissListener() {
            public void onDismiss() {
                closePopupWindow();
            }
        });
    }

    protected abstract void setBackground();


    /**
     * Calls closePopupWindow first, which dismisses any showing popup and resets alpha to 1, then
     * dims the window to 0.8.
     */
    protected void initPopuptWindow() {
        closePopupWindow();
        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 0.80f;
        context.getWindow().setAttributes(params);
    }

    /**
     * Dims the activity window to 0.8 without touching the popup itself.
     */
    protected void setBack() {
        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 0.80f;
        context.getWindow().setAttributes(params);
    }

    /**
     * Also runs from the dismiss listener, so any dismissal, including a press below the content,
     * restores full alpha.
     */
    protected void closePopupWindow() {
        if (this.isShowing()) {
            this.dismiss();
        }
        WindowManager.LayoutParams params = context.getWindow()
                .getAttributes();
        params.alpha = 1.0f;
        context.getWindow().setAttributes(params);
    }

    /**
     * 引入dialog样式方法
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // setBackground runs after the popup is on screen, on every show.
        super.showAtLocation(parent, gravity, x, y);
        setBackground();
    }
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setBackground();
    }
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setBackground();
    }
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackground();
    }


}
