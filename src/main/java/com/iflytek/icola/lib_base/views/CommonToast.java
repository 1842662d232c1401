/*
 * Shows a toast with a custom layout that holds a type icon and a line of text. The constructor
 * inflates the layout and keeps both views, and setText, setType and setImage write into them.
 * Builder creates one instance up front, forwards each setter to it and returns that same instance
 * from build.
 */
package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.newclass.app_teacher_core.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc   : 通用 toast
 * </pre>
 */
public class CommonToast extends Toast {

    /**
     * These are the values setType tells apart. TOAST_TYPE marks int parameters limited to them,
     * and since it is kept in source only, lint alone checks it.
     */
    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_HOOK = 2;
    public static final int TYPE_ERROR = 3;

    private ImageView ivType;
    private TextView tvTitle;

    public static class Builder {

        private CommonToast mCommonToast;

        public Builder(Context context) {
            mCommonToast = new CommonToast(context);
        }

        public Builder setGravity(int gravity, int xOffset, int yOffset) {
            mCommonToast.setGravity(gravity, xOffset, yOffset);
            return this;
        }

        public Builder setDuration(int duration) {
            mCommonToast.setDuration(duration);
            return this;
        }

        public Builder setText(CharSequence text) {
            mCommonToast.setText(text);
            return this;
        }

        public Builder setType(int type) {
            mCommonToast.setType(type);
            return this;
        }

        public CommonToast build() {
            return mCommonToast;
        }

    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NOTICE, TYPE_HOOK, TYPE_ERROR})
    public @interface TOAST_TYPE {}

    public CommonToast(Context context) {
        super(context);
        // Inflated with no parent, so the layout params on the layout's root element are not
        // applied.
        View toastView = LayoutInflater.from(context).inflate(R.layout.layout_common_toast, null);
        ivType = (ImageView) toastView.findViewById(R.id.iv_type);
        tvTitle = (TextView) toastView.findViewById(R.id.tv_title);
        setView(toastView);
    }

    /**
     * Any value other than TYPE_HOOK or TYPE_ERROR, including unknown ones, shows the notice icon.
     */
    public void setType(int type) {
        if (type == TYPE_HOOK) {
            ivType.setImageResource(R.drawable.icon_toast_hook);
        } else if (type == TYPE_ERROR) {
            ivType.setImageResource(R.drawable.icon_toast_error);
        } else {
            ivType.setImageResource(R.drawable.icon_toast_notice);
        }
    }

    /**
     * Replaces the type icon with any drawable, bypassing the three types.
     */
    public void setImage(@DrawableRes int resId){
        ivType.setImageResource(resId);
    }

    /**
     * Writes into the custom layout's text view instead of the base toast's own message view.
     */
    @Override
    public void setText(CharSequence s) {
        tvTitle.setText(s);
    }

}
