/*
 * Adds click wiring to BaseViewEx: subclasses handle clicks in onClick and attach this view as the
 * listener, either by id or by reference.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class CBaseViewEx extends BaseViewEx implements View.OnClickListener {

  public CBaseViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public CBaseViewEx(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CBaseViewEx(Context context) {
    super(context);
  }

  protected abstract int getLayoutId();

  protected void bindClickById(int id) {
    // The id must exist in the inflated layout; unlike bindClick, there is no null check.
    findViewById(id).setOnClickListener(this);
  }

  protected void bindClick(View v) {
    if (v != null) {
      v.setOnClickListener(this);
    }
  }
}
