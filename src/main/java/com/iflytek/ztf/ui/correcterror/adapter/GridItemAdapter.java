/*
 * Shows one toggleable text button per error-info entry and keeps each button's look in step with
 * that entry's checked flag. The list passed in is stored, not copied, so toggling a button writes
 * the new checked state straight into the caller's list. Binding sets the button's activated flag
 * and text colour from the entry. A tap flips the view and the entry together, then forwards the
 * click to the listener given at construction.
 */
package com.iflytek.ztf.ui.correcterror.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.ztf.R;
import com.iflytek.ztf.model.CorrectErrorDtoBean;

import java.util.List;

public class GridItemAdapter extends BaseAdapter {
    private Context context;
    View.OnClickListener clickListener;
    List<CorrectErrorDtoBean.ErrorInfo> errorInfos;

    public GridItemAdapter(Context context, List<CorrectErrorDtoBean.ErrorInfo> errorInfos, View.OnClickListener clickListener) {
        this.errorInfos = errorInfos;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the grid shows no buttons rather than failing.
        return errorInfos == null ? 0 : errorInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return errorInfos == null ? null : errorInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        // The view is inflated once and its TextView is cached in the tag through ViewHolder, so
        // reused views skip the lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_widget_errorinfoview, null);

            viewHolder = new ViewHolder();
            viewHolder.errorInfoBtn = (TextView) convertView.findViewById(R.id.error_info_btn);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //初始化ui相关
        viewHolder.errorInfoBtn.setText(errorInfos.get(position).getValue());
        // Both branches must run on every bind, because a reused view may still carry the
        // activated state and colour of a different entry.
        if (errorInfos.get(position).isChecked()) {
            viewHolder.errorInfoBtn.setActivated(true);
            viewHolder.errorInfoBtn.setTextColor(Color.parseColor("#05C1AE"));
        } else {
            viewHolder.errorInfoBtn.setActivated(false);
            viewHolder.errorInfoBtn.setTextColor(Color.parseColor("#57595b"));
        }

        //初始化点击事件
        viewHolder.errorInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toggle reads the view's activated flag, which the bind step set from the
                // entry's checked flag, so the view and the entry flip together. For example, an
                // unchecked entry becomes activated and checked with the checked colour.
                if (v.isActivated()) {
                    ((TextView) v).setTextColor(Color.parseColor("#57595b"));
                    v.setActivated(false);
                    errorInfos.get(position).setChecked(false);
                } else {
                    ((TextView) v).setTextColor(Color.parseColor("#05C1AE"));
                    v.setActivated(true);
                    errorInfos.get(position).setChecked(true);
                }
                // The outer listener runs only after the entry's flag is updated, so it sees the
                // new checked state.
                clickListener.onClick(v);
            }
        });

        return convertView;
    }

    /**
     * Caches the single button of a grid cell so it is looked up once per inflated view.
     */
    class ViewHolder {
        TextView errorInfoBtn;
    }
}
