/*
 * A vertical LinearLayout whose title and rows are all built and managed by the BaseExpandAdapter
 * passed to setAdapter.
 */
package com.iflytek.report.ui.widget.expandview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可扩展的多选View,Ui操作,由BaseExpandAdapter完成
 * 1、设置Title、View是否需要延开、指定展开后显示行数、每行显示列数
 * 2、页面设置
 * 3、设置选择条目的回调
 */
public class ExpandSelectView extends LinearLayout {

    private BaseExpandAdapter adapter;

    public ExpandSelectView(Context context) {
        this(context, null);
    }

    public ExpandSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseExpandAdapter adapter) {
        this.adapter = adapter;
        // Binding throws if the adapter already has a view, so each adapter serves only one view.
        this.adapter.bindExpandSelectView(this);
    }
}
