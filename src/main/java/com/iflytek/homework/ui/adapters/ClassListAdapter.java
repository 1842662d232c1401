/*
 * Backs a ListView of classes, styling each row as disallowed, selected or normal from its
 * ClassItem. getView reuses rows through the view tag and records every newly inflated holder in
 * holders. It stamps each holder with the position it currently shows. setItemSelected then uses
 * that stamp to find the on-screen row for a position and restyle it directly without rebinding.
 */
package com.iflytek.homework.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.framework.adapter.ListDataAdapter;
import com.iflytek.homework.R;
import com.iflytek.homework.model.ClassItem;

import java.util.ArrayList;
import java.util.List;

public class ClassListAdapter extends ListDataAdapter {

    private LayoutInflater inflater;
    private List<ClassItem> classes;

    /**
     * Holds one entry per inflated row, in the order the rows were created. setItemSelected
     * looks up the holder currently bound to a position.
     */
    private List<ViewHolder> holders = new ArrayList<ViewHolder>();

    /**
     * context is a field inherited from ListDataAdapter.
     */
    public ClassListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // classes comes only from setClasses, so that call must come before the list asks for a
        // count. setClasses itself triggers no refresh.
        return classes.size();
    }

    @Override
    public Object getItem(int position) {
        return getClassItem(position);
    }

    public ClassItem getClassItem(int position) {
        return classes.get(position);
    }

    /**
     * Restyles only the row currently bound to position; if no holder carries that position (e.g.
     * scrolled off), nothing happens. The ClassItem's own selected flag is not changed, so the
     * next getView restyles from the model.
     */
    public void setItemSelected(int position, boolean selected) {
        ViewHolder holder = findHolder(position);
        if (holder == null) {
            return;
        }
        if (selected) {
            holder.layoutClass.setBackgroundResource(R.color.report_tab_pre_color);
            holder.tvClassName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.layoutClass.setBackgroundResource(R.drawable.adapter_class_list_item_normal_selector);
            holder.tvClassName.setTextColor(Color.parseColor("#59565e"));
        }

    }

    /**
     * Linear scan over every holder created so far; returns the first whose stamped position
     * matches, or null.
     */
    private ViewHolder findHolder(int position) {
        for (ViewHolder h : holders) {
            if (h.position == position) {
                return h;
            }
        }
        return null;
    }

    public void setClasses(List<ClassItem> classes) {
        this.classes = classes;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_homework_class_list_item, null);
            holder = new ViewHolder();
            holder.tvClassName = (TextView) view.findViewById(R.id.tv_class_name);
            holder.tvSelectNum = (TextView) view.findViewById(R.id.txt_select_num);
            holder.layoutClass = (LinearLayout) view.findViewById(R.id.layout_class);
            view.setTag(holder);
            // Only fresh holders are added; recycled views reuse the holder already in the list.
            holders.add(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Clears any other holder still stamped with this position before claiming it, so
        // findHolder resolves a position to the holder bound last.
        ViewHolder previous = findHolder(position);
        if (previous != null) {
            previous.position = -1;
        }
        holder.position = position;
        holder.tvClassName.setText(getClassItem(position).getClassName());

        // The allowable check comes first: a disallowed class gets the grey style even if it is
        // marked selected.
        if (!getClassItem(position).isAllowable()) {
            holder.layoutClass.setBackgroundResource(R.color.btn_chooseclass_nor_color);
            holder.tvClassName.setTextColor(Color.parseColor("#d2d2d2"));
        } else {
            if (getClassItem(position).isSelected()) {
                holder.layoutClass.setBackgroundResource(R.color.report_tab_pre_color);
                holder.tvClassName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                holder.layoutClass.setBackgroundResource(R.drawable.adapter_class_list_item_normal_selector);
                holder.tvClassName.setTextColor(Color.parseColor("#59565e"));

            }
        }

        return view;
    }


    class ViewHolder {
        TextView tvClassName;
        TextView tvSelectNum;
        LinearLayout layoutClass;
        /**
         * -1 means the holder is not currently bound to any position.
         */
        int position = -1;
    }
}
