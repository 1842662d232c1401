/*
 * Adds click wiring to BaseViewEx: the view is its own OnClickListener, and subclasses register
 * child views by id or by reference.
 */
package com.iflytek.elpmobile.marktool.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class CBaseViewEx extends BaseViewEx implements View.OnClickListener {

    public CBaseViewEx(Context context) {
        super(context);
    }

    public CBaseViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBaseViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected abstract int getLayoutId();

    /**
     * The id must exist in the inflated layout, because findViewById returns null otherwise and
     * the call fails.
     */
    protected void bindClickById(int identifyId) {
        findViewById(identifyId).setOnClickListener(this);
    }

    /**
     * A null view is ignored rather than failing.
     */
    protected void bindClick(View view) {
        if (view != null) view.setOnClickListener(this);
    }
}
