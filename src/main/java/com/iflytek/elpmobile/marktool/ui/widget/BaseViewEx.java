/*
 * Abstract frame layout that, on construction, inflates the layout whose id a subclass supplies
 * and fills itself with it, so subclasses only name a layout and set up its views.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BaseViewEx extends FrameLayout {

    public BaseViewEx(Context context) {
        this(context, null);
    }

    public BaseViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view;
        // This runs inside the superclass constructor, so a subclass's getLayoutId must not depend
        // on its own instance fields, which are not yet assigned. Inflating with a null parent
        // drops the layout root's own layout params, and the next line sets match_parent on both
        // axes instead.
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        addView(view,new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
