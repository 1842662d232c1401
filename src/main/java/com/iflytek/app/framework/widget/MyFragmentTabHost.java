/*
 * Subclass of the support FragmentTabHost that adds no behaviour of its own; both constructors
 * only hand their arguments to the parent.
 */
package com.iflytek.app.framework.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Descriptions: 主页面的 Fragment 选项卡
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
