package com.iflytek.report.ui.interaction;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item点击事件监听器
 */
public interface ItemClickListener {

    /**
     * RecyclerViewItem点击事件
     *
     * @param adapter  item所在adapter
     * @param parent   item所在parent
     * @param view     item自身View对象
     * @param position item所在位置
     */
    void onItemClick(RecyclerView.Adapter adapter, ViewGroup parent, View view, int position);
}
