/*
 * Supplies tag data and views to a flow layout and signals changes through one package-private
 * listener; notifyDataChanged and notifyRemoveChanged call it if one is set. Subclasses create
 * each tag's view and may override setSelected to let a tag switch to selected, which the default
 * refuses.
 */
package com.iflytek.report.ui.widget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据适配器
 */
public abstract class TagAdapter<T> {
    private List<T> data;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> data) {
        // A null list becomes an empty list, so getCount never fails; a given list is kept by
        // reference.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    interface OnDataChangedListener {
        void onChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public List<T> getData() {
        return data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    /**
     * 移除指定位置的数据并刷新
     */
    public void notifyRemoveChanged(int position) {
        // Removes by index through List.remove(int). An out-of-range position throws before the
        // listener is called.
        data.remove(position);
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * 标签被点击时调用，返回 true 表示切换为选中状态
     */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
