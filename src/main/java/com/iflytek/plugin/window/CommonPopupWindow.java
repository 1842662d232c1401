/*
 * Wraps PopupWindow so that showing it dims the host activity and dismissing it undims it. The
 * Builder gathers a layout id, size, dim level, outside-touch flag and a view binder. create
 * inflates the layout, builds the window, copies the dim level into mBackGroundLevel and then
 * hands the inflated root to the binder. Both show overrides apply that level to the activity
 * window before showing, and dismiss sets it back to 1.
 */
package com.iflytek.plugin.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a layout; the caller binds the layout's views in
 * ViewInterface.getChildView. With a background level below 1 the activity behind is dimmed to
 * that alpha while the popup shows.
 */
public class CommonPopupWindow extends PopupWindow {

    private final Context mContext;
    /**
     * Alpha given to the activity window while the popup shows; 1 leaves it undimmed, and 0.5
     * keeps it half transparent until dismiss.
     */
    private float mBackGroundLevel = 1f;

    private CommonPopupWindow(Context context, View contentView, int width, int height) {
        // The true argument makes the popup focusable, so it receives key input such as Back while
        // shown.
        super(contentView, width, height, true);
        mContext = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(mBackGroundLevel);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setWindowAlpha(mBackGroundLevel);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full alpha whatever level was used, once the popup is gone.
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity context that has a window is dimmed; with any other context the popup
        // shows without dimming.
        if (mContext instanceof Activity && ((Activity) mContext).getWindow() != null) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context context;
        private int layoutResId;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private float backGroundLevel = 1f;
        private boolean outsideTouchable = true;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.backGroundLevel = level;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.viewInterface = listener;
            return this;
        }

        public CommonPopupWindow create() {
            // With a null parent the root's own layout params are dropped, so the builder's width
            // and height decide the size. setView must come first, since the default layoutResId
            // of 0 names no layout.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow window = new CommonPopupWindow(context, view, width, height);
            window.mBackGroundLevel = backGroundLevel;
            window.setOutsideTouchable(outsideTouchable);
            if (viewInterface != null) {
                viewInterface.getChildView(view, layoutResId);
            }
            return window;
        }
    }
}
