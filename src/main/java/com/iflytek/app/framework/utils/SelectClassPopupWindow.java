/*
 * Shows a full-height drop-down grid of grades, classes or subjects below an anchor view and
 * passes the tapped cell to the caller's listener. The layout, focus, outside-touch dismissal and
 * animation are set once in the constructor. show builds a new adapter for the given list each
 * time and marks one position as selected. The adapter reads a label from whichever model type
 * each item is.
 */
package com.iflytek.app.framework.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.app.framework.R;
import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.app.framework.model.ClassInfo;
import com.iflytek.app.framework.model.GradeInfo;
import com.iflytek.app.framework.model.PhaseAndSubject;
import com.iflytek.app.framework.model.Subject;

import java.util.List;

public class SelectClassPopupWindow extends PopupWindow {

    private Context context;

    private View contentView;

    private GridView gridView;

    /**
     * Grid position drawn with the highlighted background; -1 highlights nothing.
     */
    private int selectedPosition = -1;

    OnItemClickListener listener;

    public SelectClassPopupWindow(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_select_class, null);
        gridView = (GridView) contentView.findViewById(R.id.gv_select_class);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//选取对应项时
                // The popup closes before the callback runs, so the listener sees it already
                // dismissed.
                dismiss();
                SelectClassPopupWindow.this.listener.onItemClick(parent, view, position, id);
            }
        });

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable is set so that outside touches and the back key
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.MarkTopPopupWindow);
    }

    /**
     * Rebinds the grid to a new adapter on every call, so items and the highlight reflect only
     * this call. The list may mix the supported model types.
     */
    public void show(View view, List items, int selectPosition) {
        this.selectedPosition = selectPosition;
        ClassesAdapter adapter = new ClassesAdapter(context);
        adapter.setItems(items);
        gridView.setAdapter(adapter);
        showAsDropDown(view);
    }

    private class ClassesAdapter extends ListDataAdapter {

        private LayoutInflater inflater;

        public ClassesAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and caches its TextView in the tag; a recycled row
            // reuses the cached holder.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_class_grid_item, null);
                holder = new ViewHolder();
                holder.tvClassName = (TextView) convertView.findViewById(R.id.tv_class_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Object classInfo = items.get(position);

            // The background is set for every row, so a recycled row never keeps the highlight of
            // its old position.
            if (position == selectedPosition) {
                holder.tvClassName.setBackgroundResource(R.drawable.adapter_class_grid_item_choose_selector);
            } else {
                holder.tvClassName.setBackgroundResource(R.drawable.adapter_class_grid_item_normal_selector);
            }
            // The label comes from the item's concrete type. An item of another type gets no
            // setText call here.
            if (classInfo instanceof GradeInfo) {
                GradeInfo info = (GradeInfo) classInfo;
                holder.tvClassName.setText(info.getGradeName());
            } else if (classInfo instanceof ClassInfo) {
                ClassInfo info = (ClassInfo) classInfo;
                holder.tvClassName.setText(info.getName());
            } else if (classInfo instanceof Subject) {
                Subject subject = (Subject) classInfo;
                holder.tvClassName.setText(subject.getName());
            } else if (classInfo instanceof PhaseAndSubject) {
                PhaseAndSubject subject = (PhaseAndSubject) classInfo;
                holder.tvClassName.setText(subject.getPhaseAndSubjectName());
            }

            return convertView;
        }

    }

    /**
     * 选择某一项时的事件回调接口
     */
    public static interface OnItemClickListener {
        /**
         * Receives the same arguments as AdapterView.OnItemClickListener, after the popup has been
         * dismissed.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    private class ViewHolder {

        TextView tvClassName;
    }
}
