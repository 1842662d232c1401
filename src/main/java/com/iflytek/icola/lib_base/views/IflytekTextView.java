package com.iflytek.icola.lib_base.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Title bar text button that can carry an icon beside its text: direction 1 left (default),
 * 2 top, 3 right, 4 bottom; width and height in pixels, the icon's own size when not set.
 */
public class IflytekTextView extends AppCompatTextView {

    public IflytekTextView(Context context) {
        super(context);
    }

    public IflytekTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IflytekTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int iconDirection = 1;
    private int iconWidth = -1;
    private int iconHeight = -1;

    public void setIconDirection(int direction) {
        this.iconDirection = direction;
    }

    public void setIconWidth(int width) {
        this.iconWidth = width;
    }

    public void setIconHeight(int height) {
        this.iconHeight = height;
    }

    public void setIconNormal(Drawable icon) {
        if (icon != null) {
            icon.setBounds(0, 0, iconWidth > 0 ? iconWidth : icon.getIntrinsicWidth(),
                    iconHeight > 0 ? iconHeight : icon.getIntrinsicHeight());
        }
        setCompoundDrawables(iconDirection == 1 ? icon : null, iconDirection == 2 ? icon : null,
                iconDirection == 3 ? icon : null, iconDirection == 4 ? icon : null);
    }
}
