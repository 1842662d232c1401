/*
 * A FrameLayout base that, during construction, inflates the layout named by getLayoutId into a
 * full-size child. Because this runs in the superclass constructor, getLayoutId must not depend on
 * subclass fields, which are not yet initialized.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BaseViewEx extends FrameLayout {
  protected abstract void initViews();

  protected abstract int getLayoutId();

  public BaseViewEx(Context context) {
    this(context, null);
  }

  public BaseViewEx(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BaseViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    addView(LayoutInflater.from(getContext()).inflate(getLayoutId(), null),
      new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

}
